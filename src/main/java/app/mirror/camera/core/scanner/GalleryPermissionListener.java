package app.mirror.camera.core.scanner;

import android.content.Intent;
import android.provider.MediaStore;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lornevan.mirror.camera.ocrscanner.ImagePickerActivity;

import java.util.List;

/**
 * Opens the gallery pick once the requested permissions come back; nothing happens unless every
 * one was granted.
 */
public class GalleryPermissionListener implements MultiplePermissionsListener {
    public final ImagePickerActivity activity;

    public GalleryPermissionListener(ImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // If any permission is refused the gallery is not opened and nothing is shown.
        if (report.areAllPermissionsGranted()) {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 is the gallery case of the result handler.
            activity.startActivityForResult(pickPhoto, 1);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // No rationale is shown. The request goes straight on to the system prompt, because Dexter
        // waits on the token before it continues.
        token.continuePermissionRequest();
    }
}
