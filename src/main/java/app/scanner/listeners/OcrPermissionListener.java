/*
 * Handles the outcome of the OCR screen's permission check. When every permission is granted, it
 * shows the image-source dialog with an ImagePickerCallback for the activity. When any permission
 * is permanently denied, it builds an alert whose positive button opens the app's settings. The
 * two checks are separate ifs, so each is tested on every report.
 */
package app.scanner.listeners;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.ocrscanner.ImagePickerActivity;
import com.lornevan.mirror.camera.ocrscanner.OcrActivity;

import java.util.List;

public class OcrPermissionListener implements MultiplePermissionsListener {
    public final OcrActivity activity;

    public OcrPermissionListener(OcrActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            ImagePickerActivity.showSourceDialog(activity.activityContext, new ImagePickerCallback(activity));
        }
        // After a permanent denial the system prompt no longer appears, so the settings screen
        // reached from the positive button is the route left to the user.
        if (report.isAnyPermissionPermanentlyDenied()) {
            // show alert dialog navigating to Settings
            AlertDialog.Builder permissionDialog = new AlertDialog.Builder(
                    activity.activityContext
                    )
                    .setTitle(activity.getString(R.string.dialog_permission_title))
                    .setMessage(activity.getString(R.string.dialog_permission_message))
                    .setPositiveButton(activity.getString(R.string.go_to_settings), activity::openAppSettings)
                    .setNegativeButton(activity.getString(android.R.string.cancel), OcrActivity::dismissDialog);

            permissionDialog.create().show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing straight away skips any custom explanation and lets the system dialog show.
        token.continuePermissionRequest();
    }
}
