package c.b.k;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in: androidx's AppCompatActivity under the name an obfuscated build gave it.
 */
public class h extends AppCompatActivity {

    /** The support action bar, under its build name. */
    public a r() {
        return new a(getSupportActionBar());
    }
}
