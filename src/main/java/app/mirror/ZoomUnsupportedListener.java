/*
 * A tap hides the help image and shows a long toast saying that zoom is not supported by this
 * camera. No camera setting changes.
 */
package app.mirror;

import android.view.View;
import android.widget.Toast;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

public class ZoomUnsupportedListener implements View.OnClickListener {

    public final Mirror mirror;

    public ZoomUnsupportedListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        mirror.findViewById(R.id.helpImage).setVisibility(View.GONE);
        Toast.makeText(mirror.activity, "Zoom is not supported by this camera", Toast.LENGTH_LONG).show();
    }

}
