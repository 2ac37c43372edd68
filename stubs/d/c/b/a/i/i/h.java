package d.c.b.a.i.i;

/**
 * Stand-in: the text recognizer's options under their build name (Google's vision library is
 * not served). Tesseract's data and language for the engine i.
 */
public class h {
    public String datapath = "/usr/share/tesseract-ocr/5/tessdata";
    public String language = "eng";
}
