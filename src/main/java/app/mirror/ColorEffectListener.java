/*
 * Each tap moves the mirror camera to the next color effect in its list, wrapping to the first
 * after the last, and hides the help overlay.
 */
package app.mirror;

import android.hardware.Camera;
import android.view.View;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class ColorEffectListener implements View.OnClickListener {

    public final Mirror mirror;

    public ColorEffectListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        mirror.findViewById(R.id.helpImage).setVisibility(View.GONE);
        // Any failure is swallowed, including an empty effect list or a camera that rejects the
        // effect, so a tap may only advance the index.
        try {
            mirror.effectIndex++;
            // With three effects, the index goes 0, 1, 2, then back to 0.
            if (mirror.effectIndex > mirror.colorEffects.size() - 1) {
                mirror.effectIndex = 0;
            }

            Camera.Parameters params = mirror.camera.getParameters();
            params.setColorEffect(mirror.colorEffects.get(mirror.effectIndex));
            mirror.camera.setParameters(params);
        } catch (Exception e) {
        }
    }

}
