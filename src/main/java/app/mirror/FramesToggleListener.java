/*
 * Each tap toggles the frames grid between visible and gone, then invalidates the stored button so
 * it redraws.
 */
package app.mirror;

import android.view.View;
import android.widget.ImageButton;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class FramesToggleListener implements View.OnClickListener {

    public final Mirror mirror;
    public final ImageButton button;

    public FramesToggleListener(Mirror mirror, ImageButton button) {
        this.mirror = mirror;
        this.button = button;
    }

    @Override
    public void onClick(View v) {

        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        mirror.findViewById(R.id.framesGrid).setVisibility(
                (mirror.findViewById(R.id.framesGrid).getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
        (button).invalidate();
    }

}
