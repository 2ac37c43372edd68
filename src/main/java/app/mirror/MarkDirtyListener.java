/*
 * When tapped, sets the mirror's leavingApp flag to true, and does nothing else.
 */
package app.mirror;

import android.view.View;

import com.lornevan.mirror.camera.mirror.Mirror;

public class MarkDirtyListener implements View.OnClickListener {

    public final Mirror mirror;

    public MarkDirtyListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        mirror.leavingApp = true;
    }

}
