package c.i.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in: androidx's ContextCompat under its build name, handing on to the real one.
 */
public class a {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int b(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
