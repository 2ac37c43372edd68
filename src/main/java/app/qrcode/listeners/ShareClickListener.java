/*
 * Sends the result screen's resultText as a plain-text ACTION_SEND through a system chooser, so
 * the user picks the app that receives it.
 */
package app.qrcode.listeners;

import android.content.Intent;
import android.view.View;

import com.lornevan.mirror.camera.qrcodescanner.QrResultActivity;

/**
 * Shares the scan result as plain text through a chooser.
 */
public class ShareClickListener implements View.OnClickListener {

    public final QrResultActivity activity;

    public ShareClickListener(QrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.resultText);
        shareIntent.setType("text/plain");
        // A null title leaves the chooser with its default heading.
        activity.startActivity(Intent.createChooser(shareIntent, null));
    }
}
