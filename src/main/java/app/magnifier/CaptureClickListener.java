/*
 * Forwards a capture tap to the magnifier activity's shared static handler as an empty message
 * with code 0, but only while the activity holds an open camera.
 */
package app.magnifier;

import android.view.View;

import com.lornevan.mirror.camera.magnifier.MagnifierActivity;

public class CaptureClickListener implements View.OnClickListener {
    public final MagnifierActivity activity;

    public CaptureClickListener(MagnifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera != null) {
            MagnifierActivity.handler.sendEmptyMessage(0);
        }
    }

}
