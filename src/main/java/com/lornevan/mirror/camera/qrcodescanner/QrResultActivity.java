/*
 * Shows the scanned text passed in the "key" extra, loads a banner ad and wires the copy, share
 * and open-link buttons to listeners that each receive this activity. The open-link button is
 * enabled and wired only when the whole text matches Android's web URL pattern. Nothing is wired
 * when the extra is missing.
 */
package com.lornevan.mirror.camera.qrcodescanner;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.lornevan.mirror.camera.R;

import com.google.android.gms.ads.AdRequest;
import app.qrcode.listeners.CopyResultClickListener;
import app.qrcode.listeners.OpenLinkClickListener;
import app.qrcode.listeners.ShareClickListener;

public class QrResultActivity extends AppCompatActivity {

    public TextView resultView;
    public Button copyButton;
    public Button openUrlButton;
    public Button shareButton;
    public ClipboardManager clipboardManager;
    public String resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_result);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getSupportActionBar().setTitle(getString(R.string.QRcode));

        copyButton = findViewById(R.id.btnCopy);
        openUrlButton = findViewById(R.id.btnOpenUrl);
        shareButton = findViewById(R.id.btnShare);
        resultView = findViewById(R.id.tvResult);
        openUrlButton.setEnabled(false);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        Intent intent = getIntent();
        // This is null when the activity is started without the extra; the checks below branch on
        // that.
        resultText = intent.getStringExtra("key");
        if (resultText != null) {
            resultView.setText(resultText);
        } else {
            resultView.setText("Nothing Detect..!");
        }

        // matches() needs the whole text to be a URL, so "see example.org" leaves the button
        // disabled; the null check comes first so the matcher never gets null.
        openUrlButton.setEnabled(resultText != null && Patterns.WEB_URL.matcher(resultText).matches());
        if (resultText != null) {
            copyButton.setOnClickListener(new CopyResultClickListener(this));
            if (Patterns.WEB_URL.matcher(resultText).matches())
                openUrlButton.setOnClickListener(new OpenLinkClickListener(this));
            shareButton.setOnClickListener(new ShareClickListener(this));
        } else {
            // No listeners are set on this path, so the buttons do nothing.
            Toast.makeText(this, "Empty Result", Toast.LENGTH_SHORT).show();
        }
    }
}
