/*
 * Runs a pick-then-crop flow and hands the cropped image back to its caller. onCreate reads crop
 * settings from intent extras and, unless it is being restored mid-capture, starts a Dexter
 * permission check with a camera or gallery listener chosen by "image_picker_option".
 * onActivityResult routes the camera or gallery result into startCrop, which launches
 * UCropActivity with an output file in the cache dir, and the crop result goes back to the caller
 * under "path". The camera file name lives in a static field shared by every instance and survives
 * recreation through the saved state bundle.
 */
package com.lornevan.mirror.camera.ocrscanner;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.lornevan.mirror.camera.R;
import com.yalantis.ucrop.UCropActivity;

import app.mirror.camera.core.scanner.GalleryPermissionListener;
import app.scanner.listeners.ImageCaptureListener;
import app.scanner.listeners.ImagePickerCallback;

import java.io.File;

/**
 * Launches camera to take a picture or opens gallery to choose a picture and crops the selected/
 * taken image to the given dimensions
 *
 */
public class ImagePickerActivity extends AppCompatActivity {
    public static final String TAG = ImagePickerActivity.class.getSimpleName();
    /**
     * Name of the capture file inside the external cache "camera" folder; createCameraUri turns it
     * into a content URI when the camera result arrives.
     */
    public static String cameraFileName;
    /**
     * These are defaults, each replaced in onCreate from the launching intent; lockAspectRatio and
     * setBitmapMaxSize decide whether the ratio and the size cap are passed to the cropper at all.
     */
    public boolean lockAspectRatio = false;
    public boolean setBitmapMaxSize = false;
    public int aspectRatioX = 16;
    public int aspectRatioY = 9;
    public int maxWidth = 1000;
    public int maxHeight = 1000;
    public int compressionQuality = 80;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 are camera and gallery, and 69 is the code startCrop uses for
        // UCropActivity; any code not listed cancels the picker.
        switch (requestCode) {
            case 0: // Open camera
                if (resultCode == Activity.RESULT_OK) {
                    // The camera photo is found through the static cameraFileName, not through the
                    // returned intent, so that name must already be set when the camera result
                    // arrives; onCreate restores it when the process was killed meanwhile.
                    final Uri uri = ImagePickerActivity.this.createCameraUri(ImagePickerActivity.cameraFileName);
                    ImagePickerActivity.this.startCrop(uri);
                }
                else {
                    ImagePickerActivity.this.finishWithCancel();
                }
                break;
            case 1: // Open gallery
                if (resultCode == Activity.RESULT_OK) {
                    // For a gallery pick the image URI comes from the returned intent's data and
                    // goes to the cropper unchanged.
                    final Uri selectedUri = data.getData();
                    ImagePickerActivity.this.startCrop(selectedUri);
                }
                else {
                    ImagePickerActivity.this.finishWithCancel();
                }
                break;
            case 69:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        ImagePickerActivity.this.finishWithCancel();
                        return;
                    }
                    // The output URI that startCrop put into the crop request, returned by the
                    // cropper and passed on to the caller.
                    final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    final Intent intent = new Intent();
                    intent.putExtra("path", resultUri);
                    // -1 here and 0 in finishWithCancel are RESULT_OK and RESULT_CANCELED, which
                    // the caller checks before it reads "path".
                    ImagePickerActivity.this.setResult(-1, intent);
                    ImagePickerActivity.this.finish();
                }
                else {
                    ImagePickerActivity.this.finishWithCancel();
                }
                break;
            case 96:
                // Request code 96 logs the cropper's error extra and cancels.
                final Throwable cropError = (Throwable)data.getSerializableExtra("com.yalantis.ucrop.Error");
                Log.e(ImagePickerActivity.TAG, "Crop error: " + cropError);
                ImagePickerActivity.this.finishWithCancel();
                break;
            default:
                ImagePickerActivity.this.finishWithCancel();
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        if (intent == null) {
            Toast.makeText(this.getApplicationContext(), "image intent null", Toast.LENGTH_LONG).show();
            return;
        }

        this.aspectRatioX = intent.getIntExtra("aspect_ratio_x", this.aspectRatioX);
        // The key is "aspect_ratio_Y" with a capital Y; callers must use that exact spelling, or
        // the default 9 is kept.
        this.aspectRatioY = intent.getIntExtra("aspect_ratio_Y", this.aspectRatioY);
        this.compressionQuality = intent.getIntExtra("compression_quality", this.compressionQuality);
        // Both flags fall back to false when absent, while the numeric settings fall back to the
        // field defaults.
        this.lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);
        this.setBitmapMaxSize = intent.getBooleanExtra("set_bitmap_max_width_height", false);
        this.maxWidth = intent.getIntExtra("max_width", this.maxWidth);
        this.maxHeight = intent.getIntExtra("max_height", this.maxHeight);
        // Recreated while the camera app was in front: its result is still to come.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file_name") != null) {
            ImagePickerActivity.cameraFileName = savedInstanceState.getString("camera_file_name");
            return;
        }
        // 0 selects the camera listener; any other value, including a missing extra read as -1,
        // selects the gallery listener, and both ask for the same two permissions.
        final int option = intent.getIntExtra("image_picker_option", -1);
        if (option == 0) {
            final ImageCaptureListener listener = new ImageCaptureListener(this);
            Dexter.withActivity(this).withPermissions(new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" }).withListener(listener).check();
        }
        else {
            final GalleryPermissionListener listener = new GalleryPermissionListener(this);
            Dexter.withActivity(this).withPermissions(new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" }).withListener(listener).check();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; onCreate treats a null name as a fresh start and not a restored
        // capture.
        outState.putString("camera_file_name", ImagePickerActivity.cameraFileName);
    }

    public final void startCrop(final Uri uri) {
        final File outputDir = this.getCacheDir();
        // The cropped copy is written to the cache dir under the source's "_display_name". A source
        // that answers with no row or no name gets a time-stamped name, as camera captures do.
        final Cursor returnCursor = this.getContentResolver().query(uri, null, null, null, null);
        final int nameIndex = returnCursor.getColumnIndex("_display_name");
        // getName keeps only the last segment of the display name, e.g. "dir/scan.jpg" gives
        // "scan.jpg", so two sources with the same name write to the same cache file.
        final String outputFileName = nameIndex >= 0 && returnCursor.moveToFirst()
                ? new File(returnCursor.getString(nameIndex)).getName() : System.currentTimeMillis() + ".jpg";
        returnCursor.close();
        final Uri outputUri = Uri.fromFile(new File(outputDir, outputFileName));
        // The options and the two URIs are merged into one extras bundle, which is where
        // UCropActivity reads its settings.
        final Bundle optionsBundle = new Bundle();
        optionsBundle.putInt("com.yalantis.ucrop.CompressionQuality", this.compressionQuality);
        optionsBundle.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.colorPrimary));
        optionsBundle.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(this, R.color.colorPrimary));
        // The ratio is sent as floats, e.g. 16 and 9 give a fixed 16:9 crop box; with the flag
        // off, no ratio is sent.
        if (this.lockAspectRatio) {
            final float aspectRatioX = (float)this.aspectRatioX;
            final float aspectRatioY = (float)this.aspectRatioY;
            optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioX", aspectRatioX);
            optionsBundle.putFloat("com.yalantis.ucrop.AspectRatioY", aspectRatioY);
        }
        // Caps the pixel size of the result, e.g. 1000 by 1000 for camera captures started from
        // OcrActivity.
        if (this.setBitmapMaxSize) {
            final int maxWidth = this.maxWidth;
            final int maxHeight = this.maxHeight;
            optionsBundle.putInt("com.yalantis.ucrop.MaxSizeX", maxWidth);
            optionsBundle.putInt("com.yalantis.ucrop.MaxSizeY", maxHeight);
        }
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
        bundle.putAll(optionsBundle);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(bundle);
        // The result comes back to onActivityResult under request code 69.
        this.startActivityForResult(intent, 69);
    }

    public final Uri createCameraUri(final String cameraFilePath) {
        // This is the folder that clearCameraCache empties. The FileProvider authority is the
        // package name plus ".provider", which must match the provider declared for this app, and
        // getUriForFile throws if the file lies outside that provider's configured paths.
        final File cameraDir = new File(this.getExternalCacheDir(), "camera");
        if (!cameraDir.exists()) {
            // Created when absent, so the returned URI points into an existing folder.
            cameraDir.mkdirs();
        }
        final File file = new File(cameraDir, cameraFilePath);
        return FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
    }

    public final void finishWithCancel() {
        // An empty intent with result 0, so the caller receives no "path" extra.
        this.setResult(0, new Intent());
        this.finish();
    }

    public static void clearCameraCache(final Context context) {
        final File cacheDir = new File(context.getExternalCacheDir(), "camera");
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            // Only entries directly in the folder are removed, and File.delete fails on a
            // subfolder that still holds files, so such a subfolder stays.
            for (final File file : cacheDir.listFiles()) {
                file.delete();
            }
        }
    }

    public static void showSourceDialog(final Context context, final PickerTarget target) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final String[] array = {"Camera", "Gallery"};
        // Item index 0 is "Camera" and 1 is "Gallery", matching the cases in handleSourceChoice.
        final DialogInterface.OnClickListener onClickListener = (dialog, checkedItemId) -> handleSourceChoice(target, dialog, checkedItemId);
        builder.setItems(array, onClickListener);
        builder.create().show();
    }

    /**
     * target must really be an ImagePickerCallback, because it is cast to reach its activity; any
     * item index other than 0 or 1 does nothing.
     */
    public static void handleSourceChoice(final PickerTarget target, final DialogInterface dialog, final int checkedItemId) {
        switch (checkedItemId) {
            case 0: {
                OcrActivity.launchCameraPicker(((ImagePickerCallback)target).activity);
                break;
            }
            case 1: {
                OcrActivity.launchGalleryPicker(((ImagePickerCallback)target).activity);
                break;
            }
        }
    }

    /**
     * Declares no methods, so handleSourceChoice depends on the runtime type of the object passed
     * in.
     */
    public interface PickerTarget {
    }
}
