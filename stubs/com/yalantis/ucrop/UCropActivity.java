package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen (not served), without the interactive cropping: it crops the
 * input image to the given aspect ratio around its centre, scales it down to the given maximum
 * size, writes a JPEG at the given quality to the output URI and finishes with RESULT_OK; when it
 * can't read or write, it finishes with result code 96 and the error.
 */
public class UCropActivity extends Activity {
    public static final String EXTRA = "com.yalantis.ucrop.";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA + "InputUri");
        Uri output = intent.getParcelableExtra(EXTRA + "OutputUri");
        try (InputStream in = getContentResolver().openInputStream(input)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("Can't read " + input);
            float ratioX = intent.getFloatExtra(EXTRA + "AspectRatioX", 0);
            float ratioY = intent.getFloatExtra(EXTRA + "AspectRatioY", 0);
            if (ratioX > 0 && ratioY > 0) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int cw = Math.min(w, Math.round(h * ratioX / ratioY));
                int ch = Math.min(h, Math.round(cw * ratioY / ratioX));
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            }
            int maxX = intent.getIntExtra(EXTRA + "MaxSizeX", 0);
            int maxY = intent.getIntExtra(EXTRA + "MaxSizeY", 0);
            if (maxX > 0 && maxY > 0 && (bitmap.getWidth() > maxX || bitmap.getHeight() > maxY)) {
                float scale = Math.min((float) maxX / bitmap.getWidth(), (float) maxY / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // Always JPEG; a chosen compression format is ignored.
                bitmap.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(EXTRA + "CompressionQuality", 90), out);
            }
            // Only the output URI comes back, without the library's crop size, offsets and ratio.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA + "OutputUri", output));
        } catch (Exception ex) {
            setResult(96, new Intent().putExtra(EXTRA + "Error", ex));
        }
        finish();
    }
}
