/*
 * Applies zoom seek bar moves made by the user to the magnifier's camera, then copies the same
 * value into the zoom label, the saved state and the camera view.
 */
package app.magnifier;

import android.hardware.Camera;
import android.widget.SeekBar;

import com.lornevan.mirror.camera.magnifier.MagnifierActivity;

public class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MagnifierActivity activity;

    public ZoomSeekListener(MagnifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code arrive with fromUser false and are ignored, so setting the bar
        // programmatically does not feed back into the camera.
        if (fromUser && activity.camera != null) {
            try {
                // The progress value is used directly as the camera zoom index. If the camera
                // rejects it, the exception is swallowed, and the label, saved state and view
                // still take the new value.
                Camera.Parameters parameters = activity.camera.getParameters();
                parameters.setZoom(progress);
                activity.camera.setParameters(parameters);
            } catch (Exception e) {

            }
            activity.setZoomText(progress);
            activity.saveState.zoom = progress;
            activity.cameraView.set_view_zoom_only_value(progress);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
