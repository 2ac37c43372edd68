/*
 * Each tap shows or hides the zoom seek bar, hides the help image first, and leaves the tapped
 * view in the pressed state.
 */
package app.mirror;

import android.view.View;
import android.widget.SeekBar;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class ZoomToggleListener implements View.OnClickListener {

    public final Mirror mirror;

    public ZoomToggleListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        mirror.findViewById(R.id.helpImage).setVisibility(View.GONE);
        SeekBar zoomSeekbar = mirror.findViewById(R.id.zoomSeekBar);
        // need to flip the control
        boolean seekbarCurrentlyVisible = zoomSeekbar.getVisibility() == View.VISIBLE;
        // Hiding uses INVISIBLE, so the bar keeps its space in the layout. Any state other than
        // VISIBLE becomes VISIBLE.
        zoomSeekbar.setVisibility(seekbarCurrentlyVisible ? View.INVISIBLE : View.VISIBLE);
        view.setPressed(true);
    }

}
