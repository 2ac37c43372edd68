/*
 * Shares the OCR activity's recognised text as plain text through a system chooser, or shows a
 * toast instead when the trimmed text is empty.
 */
package app.scanner.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lornevan.mirror.camera.ocrscanner.OcrActivity;

public class ShareClickListener implements android.view.View.OnClickListener {

    public final OcrActivity activity;

    public ShareClickListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means text made only of whitespace counts as empty, so three spaces give
        // the toast rather than a share.
        if (TextUtils.isEmpty(activity.resultText.getText().toString().trim())) {
            Toast.makeText(activity, "Nothing to share!", Toast.LENGTH_SHORT).show();
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.resultText.getText().toString().trim());
            shareIntent.setType("text/plain");
            // A null title makes the chooser use its default heading.
            Intent chooser = Intent.createChooser(shareIntent, null);
            activity.startActivity(chooser);
        }
    }
}
