package com.lornevan.mirror.camera.qrcodescanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.lornevan.mirror.camera.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrCameraActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.QRcode));
        scannerView = new ZXingScannerView(getApplicationContext());
        setContentView(scannerView);
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    /**
     * Opens the result screen with the decoded text under "key" and closes the scanner.
     */
    @Override
    public void handleResult(Result result) {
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
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview, releases the camera and quits the camera thread. A camera already
        // released, or never opened, is skipped.
        scannerView.stopCamera();
    }
}
