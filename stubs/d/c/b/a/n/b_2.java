package d.c.b.a.n;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in: the text recognizer's frame under its build name (Google's vision library is not
 * served). a is the metadata (a width, b height), b the image data, c the bitmap.
 */
public class b_2 {
    public final a a;
    public ByteBuffer b;
    public Bitmap c;

    public b_2(a metadata) {
        this.a = metadata == null ? new a() : metadata;
    }

    public static class a {
        public int a;
        public int b;
    }
}
