/*
 * Toggles the mirror between live preview and a frozen frame. While the preview runs, a tap only
 * requests a capture, by setting captureRequested and installing the preview callback. Otherwise
 * the tap resumes the preview. Afterwards, the button image and the other controls are set from
 * previewRunning and captureRequested.
 */
package app.mirror;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class FreezeToggleListener implements View.OnClickListener {

    public final Mirror mirror;

    public FreezeToggleListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View v) {

        Mirror.showControls(mirror);

        try {
            // This branch leaves previewRunning set. Setting captureRequested alone makes the
            // controls below switch to the frozen look at once.
            if (mirror.previewRunning) {
                mirror.captureRequested = true;
                mirror.camera.setPreviewCallback(mirror.cameraPreview);
            } else {
                mirror.shouldShowAd("onunfreeze");
                mirror.resumePreview();
                // The light frame is restored only if it is INVISIBLE. A GONE frame, which the
                // light toggle uses for off, stays hidden.
                if (mirror.findViewById(R.id.lightFrame).getVisibility() == View.INVISIBLE) {
                    mirror.findViewById(R.id.lightFrame).setVisibility(View.VISIBLE);
                }
                mirror.previewRunning = true;
            }
        } catch (Exception e) {
            // Any exception from the camera or ad call shows an error toast. The controls below
            // are still updated from the flags as they stand.
            Toast.makeText(mirror.activity, "Error. Please report.", Toast.LENGTH_LONG).show();
        }

        ((ImageView) v).setImageResource(mirror.previewRunning && !mirror.captureRequested ? R.drawable.freez : R.drawable.unfreez);
        // Live means previewRunning with no pending capture. In that state the rotate and light
        // controls and both seek bars are available and the camera image is hidden, and in every
        // other state it is the reverse.
        mirror.findViewById(R.id.rotateImage).setVisibility(
                mirror.previewRunning && !mirror.captureRequested ? View.VISIBLE : View.GONE);
        mirror.findViewById(R.id.cameraImage).setVisibility(
                !mirror.previewRunning || mirror.captureRequested ? View.VISIBLE : View.GONE);
        mirror.findViewById(R.id.lightImage).setVisibility(
                mirror.previewRunning && !mirror.captureRequested ? View.VISIBLE : View.INVISIBLE);
        mirror.findViewById(R.id.zoomSeekBar).setEnabled(mirror.previewRunning && !mirror.captureRequested);
        mirror.findViewById(R.id.exposureSeekBar).setEnabled(mirror.previewRunning && !mirror.captureRequested);

    }

}
