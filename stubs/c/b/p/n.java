package c.b.p;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in: androidx's AppCompatImageView under its build name.
 */
public class n extends AppCompatImageView {
    public n(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
