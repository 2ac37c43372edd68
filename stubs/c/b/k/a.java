package c.b.k;

import androidx.appcompat.app.ActionBar;

/**
 * Stand-in: androidx's ActionBar under its build name; p sets the bar's title.
 */
public class a {
    public final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    public void p(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }
}
