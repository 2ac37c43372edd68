/*
 * Each tap toggles the light frame and sets the light icon to match, after showing the controls
 * and hiding help.
 */
package app.mirror;

import android.view.View;
import android.widget.ImageView;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class LightToggleListener implements View.OnClickListener {

    public final Mirror mirror;

    public LightToggleListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        Mirror.showControls(mirror);
        mirror.findViewById(R.id.helpImage).setVisibility(View.GONE);

        // A GONE frame turns on: VISIBLE while the preview runs, or INVISIBLE while frozen so that
        // unfreezing can reveal it. A VISIBLE or INVISIBLE frame turns off to GONE. The icon is
        // chosen from the new state, so an INVISIBLE frame shows the lit icon.
        mirror.findViewById(R.id.lightFrame).setVisibility(
                mirror.findViewById(R.id.lightFrame).getVisibility() == View.GONE ? (mirror.previewRunning ? View.VISIBLE : View.INVISIBLE) : View.GONE
        );
        ((ImageView) mirror.findViewById(R.id.lightImage)).setImageResource(
                mirror.findViewById(R.id.lightFrame).getVisibility() == View.GONE ? R.drawable.light : R.drawable.light_on);
    }

}
