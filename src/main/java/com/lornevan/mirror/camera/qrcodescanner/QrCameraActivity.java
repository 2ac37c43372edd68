package com.lornevan.mirror.camera.qrcodescanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.lornevan.mirror.camera.R;

import e.a.a.a.d_2;

public class QrCameraActivity extends AppCompatActivity implements e.a.a.b.a.b_2 {

    public e.a.a.b.a scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.QRcode));
        scannerView = new e.a.a.b.a(getApplicationContext());
        setContentView(scannerView);
        scannerView.setResultHandler(this);
        scannerView.a();
    }

    /**
     * Opens the result screen with the decoded text under "key" and closes the scanner.
     */
    @Override
    public void a(Result result) {
        Intent intent = new Intent(this, QrResultActivity.class);
        intent.putExtra("key", result.getText());
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts scanning each time the activity returns to the foreground, because onPause
        // released the camera and quit its thread.
        scannerView.a();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop the preview, release the camera and quit the camera thread
        e.a.a.a.a scanner = scannerView;
        // A null field means the camera was already released, so a second pause skips the release
        // and never touches a freed camera.
        if (scanner.b != null) {
            scanner.c.f();
            d_2 preview = scanner.c;
            // Clearing the preview's references before release keeps it from reaching the camera
            // once release has run.
            preview.b = null;
            preview.h = null;
            scanner.b.a.release();
            scanner.b = null;
        }
        // The thread is quit and cleared on its own check, so pausing still works when the camera
        // was never opened.
        HandlerThread cameraThread = scanner.f;
        if (cameraThread != null) {
            cameraThread.quit();
            scanner.f = null;
        }
    }
}
