/*
 * Opens the Settings1 screen from the mirror's activity, first setting the leavingApp flag, as the
 * other listeners in this package that start activities also do.
 */
package app.mirror;

import android.content.Intent;
import android.view.View;

import com.lornevan.mirror.camera.mirror.Mirror;
import com.lornevan.mirror.camera.mirror.Settings1;

public class SettingsClickListener implements View.OnClickListener {

    public final Mirror mirror;

    public SettingsClickListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View v) {
        mirror.leavingApp = true;
        mirror.activity.startActivity(new Intent(mirror.activity, Settings1.class));
    }

}
