package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.awt.image.BufferedImage;
import java.io.File;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

/**
 * Stand-in: Google's vision text recognizer, which needs Google Play services' own recognizer. It
 * hands the work on to Tesseract through tess4j: isOperational() is false when Tesseract's data
 * for the language is missing, and detect(frame) reads the frame's bitmap, each recognised line
 * one block.
 */
public class TextRecognizer {
    private static final String DATAPATH = "/usr/share/tesseract-ocr/5/tessdata";
    private static final String LANGUAGE = "eng";

    private Tesseract tesseract;

    private TextRecognizer() {
        if (new File(DATAPATH, LANGUAGE + ".traineddata").exists()) {
            tesseract = new Tesseract();
            tesseract.setDatapath(DATAPATH);
            tesseract.setLanguage(LANGUAGE);
        }
    }

    public boolean isOperational() {
        return tesseract != null;
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<TextBlock>();
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        try {
            for (String line : tesseract.doOCR(image).split("\n")) {
                // Keys run 0, 1, 2 in reading order, one line per block, where the library's
                // blocks group lines.
                if (!line.trim().isEmpty()) blocks.put(blocks.size(), new TextBlock(line.trim()));
            }
        } catch (TesseractException e) {
            e.printStackTrace();
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
