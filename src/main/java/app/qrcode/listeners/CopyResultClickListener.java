/*
 * Copies the result activity's scanned text to the system clipboard as a plain-text clip when
 * tapped, then shows a short toast; when that text is null nothing happens.
 */
package app.qrcode.listeners;

import android.content.ClipData;
import android.view.View;
import android.widget.Toast;

import com.lornevan.mirror.camera.qrcodescanner.QrResultActivity;

public class CopyResultClickListener implements View.OnClickListener {

    public final QrResultActivity activity;

    public CopyResultClickListener(QrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty string is not null, so it passes this check and an empty clip is still copied.
        if (activity.resultText != null) {
            ClipData clip = ClipData.newPlainText("Scan Result", activity.resultText);
            activity.clipboardManager.setPrimaryClip(clip);
            Toast.makeText(activity.getApplicationContext(), "Copied To Clipboard... ", Toast.LENGTH_SHORT).show();
        }
    }
}
