package d.c.b.a.i.i;

import android.content.Context;

import java.io.File;

import net.sourceforge.tess4j.Tesseract;

/**
 * Stand-in: the text recognizer's engine under its build name (Google's vision library is not
 * served). It hands the work on to Tesseract through tess4j; b() is null when Tesseract's data
 * for the language is missing.
 */
public class i {
    public final h options;
    public Tesseract tesseract;

    public i(Context context, h options) {
        this.options = options;
    }

    public Tesseract b() {
        if (tesseract == null
                && new File(options.datapath, options.language + ".traineddata").exists()) {
            tesseract = new Tesseract();
            tesseract.setDatapath(options.datapath);
            tesseract.setLanguage(options.language);
        }
        return tesseract;
    }
}
