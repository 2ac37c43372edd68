package d.c.b.a.f;

import android.os.IBinder;

/**
 * Stand-in: a wrapper of an IBinder under its build name; a_2.L1 wraps the binder read from a
 * parcel.
 */
public class a {
    public final IBinder binder;

    public a(IBinder binder) {
        this.binder = binder;
    }

    public static class a_2 {
        public static a L1(IBinder binder) {
            return binder == null ? null : new a(binder);
        }
    }
}
