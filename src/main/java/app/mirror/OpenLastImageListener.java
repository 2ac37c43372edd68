/*
 * Opens the image path stored under last_image in preferences in an external image viewer, or
 * shows a short No Image toast when no path is stored.
 */
package app.mirror;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.Mirror;

import java.io.File;

public class OpenLastImageListener implements View.OnClickListener {

    public final Mirror mirror;

    public OpenLastImageListener(Mirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onClick(View view) {
        mirror.findViewById(R.id.helpImage).setVisibility(View.GONE);
        String last = mirror.prefs.getString("last_image", "");
        // A missing key returns the default passed above, so an unset preference takes this
        // branch.
        if (last.equals("")) {
            Toast.makeText(mirror.activity, "No Image", Toast.LENGTH_SHORT).show();
        } else {
            // leavingApp is set before the viewer starts, and the data is a plain file URI, not a
            // content URI.
            mirror.leavingApp = true;
            Intent i = new Intent();
            i.setAction(android.content.Intent.ACTION_VIEW);
            File file = new File(last);
            i.setDataAndType(Uri.fromFile(file), "image/*");
            mirror.startActivity(i);
        }
    }

}
