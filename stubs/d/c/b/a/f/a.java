package d.c.b.a.f;

import android.os.IBinder;

/**
 * Stand-in: a wrapper of an IBinder under its build name; a_2.L1 gives one for a binder read from
 * a parcel, null for none.
 */
public class a {
    public static class a_2 {
        public static a L1(IBinder binder) {
            return binder == null ? null : new a();
        }
    }
}
