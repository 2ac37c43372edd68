/*
 * On a tap, asks Dexter to check camera and external-storage write permissions for the OCR
 * activity, and hands the outcome to an OcrPermissionListener built from that same activity.
 */
package app.scanner.listeners;

import android.Manifest;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.lornevan.mirror.camera.ocrscanner.OcrActivity;

public class CameraButtonListener implements View.OnClickListener {

    public final OcrActivity activity;

    public CameraButtonListener(OcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The throw null raises a NullPointerException when no activity was supplied, before
        // Dexter is touched.
        if (activity == null) throw null;
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new OcrPermissionListener(activity))
                .check();
    }
}
