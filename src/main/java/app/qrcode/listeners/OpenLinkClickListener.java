/*
 * Opens the activity's result text as a URI with ACTION_VIEW, wrapped in an app chooser so the
 * user picks which installed app handles it.
 */
package app.qrcode.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lornevan.mirror.camera.qrcodescanner.QrResultActivity;

public class OpenLinkClickListener implements View.OnClickListener {
    public final QrResultActivity activity;

    public OpenLinkClickListener(QrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(activity.resultText);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        Intent chooser = Intent.createChooser(i, "Select Application!");
        // The chooser starts only if the package manager resolves it; otherwise the click silently
        // does nothing.
        if (chooser.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(chooser);
        }

    }
}
