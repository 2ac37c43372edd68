package d.c.b.a.n.d;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.awt.image.BufferedImage;

import d.c.b.a.i.i.i;
import net.sourceforge.tess4j.TesseractException;

/**
 * Stand-in: the text recognizer under its build name (Google's vision library is not served).
 * a(frame) reads the frame's bitmap with Tesseract; each recognised line is one block.
 */
public class b_2 {
    public final i a;

    public b_2(i engine, Object unused) {
        this.a = engine;
    }

    public SparseArray<a> a(d.c.b.a.n.b_2 frame) {
        SparseArray<a> blocks = new SparseArray<a>();
        Bitmap bitmap = frame.c;
        int width = frame.a.a;
        int height = frame.a.b;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        try {
            for (String line : a.b().doOCR(image).split("\n")) {
                if (!line.trim().isEmpty()) blocks.put(blocks.size(), new a(line.trim()));
            }
        } catch (TesseractException e) {
            e.printStackTrace();
        }
        return blocks;
    }
}
