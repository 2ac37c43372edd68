/*
 * Reacts to a Dexter permission check for the image picker. Once every requested permission is
 * granted, it names a new photo file, asks the activity for a URI for that name, and starts a
 * camera capture intent for a result. The file name goes into a static field on
 * ImagePickerActivity, where it stays after this listener returns.
 */
package app.scanner.listeners;

import android.content.Intent;
import android.provider.MediaStore;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lornevan.mirror.camera.ocrscanner.ImagePickerActivity;

import java.util.List;

public class ImageCaptureListener implements MultiplePermissionsListener {
    public final ImagePickerActivity activity;

    public ImageCaptureListener(ImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // The name is the current millisecond clock plus .jpg, e.g. a reading of 123456789
            // gives 123456789.jpg; two captures in the same millisecond would get the same name.
            ImagePickerActivity.cameraFileName = System.currentTimeMillis() + ".jpg";
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.createCameraUri(ImagePickerActivity.cameraFileName));
            // If no camera app resolves the intent, nothing starts, but the file name stored above
            // stays set.
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(takePictureIntent, 0);
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing at once, without showing a rationale, lets the system permission prompt
        // appear straight away.
        token.continuePermissionRequest();
    }
}
