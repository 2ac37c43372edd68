/*
 * Acts as the home screen: it loads a banner ad and an interstitial ad, then wires five feature
 * cards only when camera, read storage and write storage permissions are all granted, and requests
 * them otherwise. checkGrantedPermissions fills three static flags, which both onCreate and
 * onRequestPermissionsResult test before calling findCardViews and then setupClickListeners. That
 * order matters because the listeners are set on the card fields, which stay null until they are
 * looked up. A tap stores a number in selectedFeature and then either shows the interstitial,
 * whose close callback maps the number to a screen, or opens the screen directly.
 */
package com.lornevan.mirror.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.lornevan.mirror.camera.magnifier.MagnifierActivity;
import com.lornevan.mirror.camera.mirror.Mirror;
import com.lornevan.mirror.camera.ocrscanner.OcrActivity;
import com.lornevan.mirror.camera.qrcodescanner.QrCameraActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class StartingActivity extends AppCompatActivity  {

    //The first screen in which all options for users are shown

    public static boolean writeStoragePermissionGranted;
    /**
     * Written only by checkGrantedPermissions. Being static, they hold the result of the latest
     * check made by any instance.
     */
    public static boolean cameraPermissionGranted;
    public static boolean readStoragePermissionGranted;

    public CardView zoomerCard;
    public CardView mirrorCard;
    public CardView qrCard;
    public CardView ocrCard;
    public CardView collectionCard;
    /**
     * Static, but each onCreate replaces it with a new ad bound to the activity being created, so
     * the listeners installed later apply to that instance.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Which card was tapped last, from 1 to 5. The ad listener reads it to choose the screen to
     * open.
     */
    public int selectedFeature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);

        // Loading starts at creation so an ad may be ready by the first tap; until isLoaded() is
        // true, taps open screens directly.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intercitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        AdView adView = findViewById(R.id.adView);
        // The banner gets its own new request instead of reusing the one passed to the
        // interstitial.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        checkGrantedPermissions();
        // If any of the three is missing, the cards get no listeners here, and taps do nothing
        // until the permission result arrives.
        if(writeStoragePermissionGranted && cameraPermissionGranted && readStoragePermissionGranted){
            findCardViews();
            setupClickListeners();

        }else{
            // Below API 23 this does nothing, since those versions grant declared permissions at
            // install.
            requestAppPermissions();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again rather than read from grantResults, so partial grants or
        // refusals are judged by the current state. Nothing is asked again here: a request still
        // pending when the screen is made again answers the new screen by itself.
        checkGrantedPermissions();
        // If the user refuses any permission, the cards stay without listeners on this screen.
        if(writeStoragePermissionGranted && cameraPermissionGranted && readStoragePermissionGranted){
            findCardViews();
            setupClickListeners();

        }
    }

    /**
     * Each card sets selectedFeature before anything else. When mInterstitialAd.isLoaded() is true,
     * show() is called and the screen is opened later from the ad listener. Otherwise the screen is
     * opened at once.
     */
    public final void setupClickListeners() {

        mirrorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before show(), because the callback reads this value.
                selectedFeature = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent mirrorIntent = new Intent(getApplicationContext(), Mirror.class);
                    startActivity(mirrorIntent);
                }
            }
        });

        zoomerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFeature = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // loadAd() is called with a new request before the screen opens. The mirror card
                    // does not do this.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent magnifierIntent = new Intent(getApplicationContext(), MagnifierActivity.class);
                    startActivity(magnifierIntent);
                }

            }
        });
        // The OCR, QR and collection cards repeat the magnifier card's steps with the values 3, 4
        // and 5.
        ocrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFeature = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent ocrIntent = new Intent(getApplicationContext(), OcrActivity.class);
                    startActivity(ocrIntent);
                }
            }
        });
        qrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFeature = 4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent qrIntent = new Intent(getApplicationContext(), QrCameraActivity.class);
                    startActivity(qrIntent);
                }
            }
        });
        collectionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFeature = 5;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent collectionIntent = new Intent(getApplicationContext(), MyCollectionActivity.class);
                    startActivity(collectionIntent);
                }
            }
        });

        // One listener serves all five cards and is set after them. It runs when the user
        // dismisses a shown ad, so the tapped screen opens only then.
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                Intent intent;
                // For example, a tap on the QR card stores 4, the ad shows, and on closing, case 4
                // opens QrCameraActivity. The field starts at 0, so a close with no earlier tap
                // reaches default and opens nothing.
                switch (selectedFeature) {
                    case 1:
                        intent = new Intent(getApplicationContext(), Mirror.class);
                        break;
                    case 2:
                        intent = new Intent(getApplicationContext(), MagnifierActivity.class);
                        break;
                    case 3:
                        intent = new Intent(getApplicationContext(), OcrActivity.class);
                        break;
                    case 4:
                        intent = new Intent(getApplicationContext(), QrCameraActivity.class);
                        break;
                    case 5:
                        intent = new Intent(getApplicationContext(), MyCollectionActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for all three permissions in one dialog with request code 9090. The result handler does
     * not compare the code and simply checks the permissions again.
     */
    public void requestAppPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},
                    9090);
        }
    }

    /**
     * Each flag is written in both branches, so a permission revoked since the last check turns
     * its flag back to false.
     */
    public void checkGrantedPermissions(){

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED){
            writeStoragePermissionGranted = true;
        } else{
            writeStoragePermissionGranted = false;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED){
            readStoragePermissionGranted = true;
        } else{
            readStoragePermissionGranted = false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED){
            cameraPermissionGranted = true;
        } else{
            cameraPermissionGranted = false;
        }
    }

    /**
     * Needs setContentView to have run first, since the ids are looked up in the activity_starting
     * layout. Called earlier, it would leave the cards null, and setupClickListeners would throw a
     * NullPointerException.
     */
    public final void findCardViews() {
        zoomerCard = findViewById(R.id.card_zoomer);
        mirrorCard = findViewById(R.id.card_mirror);
        qrCard =(CardView)findViewById(R.id.card_qr);
        ocrCard =(CardView)findViewById(R.id.card_ocr);
        collectionCard =(CardView)findViewById(R.id.card_collection);
    }
}
