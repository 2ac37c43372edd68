/*
 * A tap hides the help overlay and shows a long toast saying that effects are not available on
 * this device. No camera setting is touched.
 */
package app.mirror;

import android.view.View;
import android.widget.Toast;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class EffectsUnavailableListener implements View.OnClickListener {

    public final Mirror mirror;

    public EffectsUnavailableListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View v) {
        mirror.findViewById(R.id.helpImage).setVisibility(View.GONE);
        Toast.makeText(mirror.activity, "Effects are not available for your device", Toast.LENGTH_LONG).show();
    }

}
