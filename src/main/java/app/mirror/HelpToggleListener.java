/*
 * Each tap toggles the help image between visible and gone, and raises it above its siblings so it
 * draws over the other views.
 */
package app.mirror;

import android.view.View;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class HelpToggleListener implements View.OnClickListener {

    public final Mirror mirror;

    public HelpToggleListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        mirror.findViewById(R.id.helpImage).setVisibility(
                (mirror.findViewById(R.id.helpImage).getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
        // bringToFront runs even when the image is being hidden, and it changes only drawing
        // order.
        mirror.findViewById(R.id.helpImage).bringToFront();
    }

}
