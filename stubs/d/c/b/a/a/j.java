package d.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad, under its build name (an ad service is not
 * rebuilt). It never loads an ad on its own: a() answers false until a test's own call sets
 * loaded; f() then shows the ad and closes it at once, calling the listener's a().
 */
public class j {
    public c_2 listener;
    public boolean loaded = false;

    public j(Context context) {
    }

    public void d(String unitId) {
    }

    public void b(e_2 request) {
    }

    public boolean a() {
        return loaded;
    }

    public void f() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.a();
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }
}
