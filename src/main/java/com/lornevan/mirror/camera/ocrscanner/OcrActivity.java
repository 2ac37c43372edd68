/*
 * Screen that turns a picked image into text: the scan button's listener leads to the picker, the
 * cropped image that comes back is shown and run through the Mobile Vision text recognizer, and
 * the recognized blocks fill an editable text field, with a separate share button listener. Both
 * picker launchers start ImagePickerActivity with request code 100 and differ only in the source
 * option and the size cap. Camera capture files left in the external cache are deleted each time
 * the screen is created.
 */
package com.lornevan.mirror.camera.ocrscanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.lornevan.mirror.camera.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import app.scanner.listeners.CameraButtonListener;
import app.scanner.listeners.ShareClickListener;

import java.io.IOException;

public class OcrActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the Context for intents, toasts and the content
     * resolver.
     */
    public Context activityContext;
    public EditText resultText;
    public Button scanButton;
    public Button shareButton;
    public ImageView imageView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ocr);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        this.activityContext = this;

        this.resultText = this.findViewById(R.id.txt_result);
        this.scanButton = this.findViewById(R.id.btn_scan);
        this.shareButton = this.findViewById(R.id.btn_share);
        this.imageView = this.findViewById(R.id.ImageIv);
        // Removes capture files from earlier picks before any new one starts.
        ImagePickerActivity.clearCameraCache(this.activityContext);
        this.scanButton.setOnClickListener(new CameraButtonListener(this));
        this.shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Camera picks set the size flag, so the cropper is asked for at most 1000 by 1000 pixels; the
     * 1:1 ratio is sent but not applied, because lock_aspect_ratio is false.
     */
    public static void launchCameraPicker(final OcrActivity activity) {
        final Intent intent = new Intent(activity.activityContext, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Uses the same request code 100 as the camera, so onActivityResult handles both alike;
     * without the size flag, no cap is passed to the cropper.
     */
    public static void launchGalleryPicker(final OcrActivity activity) {
        final Intent intent = new Intent(activity.activityContext, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can serve as a dialog button
     * handler. It opens this app's details page in system settings, and onActivityResult ignores
     * its request code 101.
     */
    public void openAppSettings(final DialogInterface dialog, final int which) {
        dialog.cancel();
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        final Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        this.startActivityForResult(intent, 101);
    }

    /**
     * Static counterpart with the same listener shape, for a dialog button that only closes the
     * dialog.
     */
    public static void dismissDialog(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker puts the cropped image's URI under "path".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            final Uri uri = data.getParcelableExtra("path");
            try {
                // The decoded bitmap is not kept. If this throws IOException, the image view and
                // text are left unchanged and an error is shown.
                MediaStore.Images.Media.getBitmap(activityContext.getContentResolver(), uri);
                this.imageView.setImageURI(uri);

                // The bitmap is read back from the view's drawable, which requires setImageURI to
                // have produced a BitmapDrawable; any other drawable type makes this cast throw.
                Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();

                final TextRecognizer textRecognizer = new TextRecognizer.Builder(this.getApplicationContext()).build();

                // When the recognizer is not operational, only a toast is shown and the previous
                // text stays in the field.
                if (!textRecognizer.isOperational()) {
                    Toast.makeText(this.activityContext, "Error!", Toast.LENGTH_SHORT).show();
                }
                else {
                    final Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    final SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);
                    final StringBuilder stringBuilder = new StringBuilder();
                    // Each block's text is followed by a newline, e.g. blocks "Total" and "12.50"
                    // give "Total\n12.50\n"; with no blocks, the field is set to empty.
                    for (int i = 0; i < textBlocks.size(); ++i) {
                        final TextBlock textBlock = textBlocks.valueAt(i);
                        stringBuilder.append(textBlock.getValue());
                        stringBuilder.append("\n");
                    }
                    this.resultText.setText(stringBuilder.toString());
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.activityContext, "Error!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
