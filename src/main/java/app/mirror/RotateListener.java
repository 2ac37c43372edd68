/*
 * Each tap steps the stored preview rotation through four quarter turns, saves it as a string
 * preference, and applies it to the camera preview in degrees.
 */
package app.mirror;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.lornevan.mirror.camera.mirror.Mirror;

public class RotateListener implements View.OnClickListener {

    public final Mirror mirror;

    public RotateListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        try {
            Mirror.showControls(mirror);

            int rotation = Integer.valueOf(mirror.prefs.getString("rotation", "1"));

            // For example, a stored 3 becomes 4, wraps to 0, and the preview gets 0 degrees. A
            // stored 1 gives 2 and 180 degrees.
            rotation++;
            if (rotation > 3) {
                rotation = 0;
            }

            SharedPreferences.Editor editor = mirror.prefs.edit();
            editor.putString("rotation", "" + rotation);
            editor.commit();

            mirror.cameraPreview.setPreviewRotation(rotation * 90, true);
        } catch (Exception ex) {
            // A non-numeric stored value makes Integer.valueOf throw. The failure is only logged,
            // and nothing is saved.
            Log.v("Mirror", "Rotation failed.");
        }
    }

}
