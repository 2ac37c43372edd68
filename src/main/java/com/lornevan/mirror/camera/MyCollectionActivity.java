/*
 * Shows a screen with a banner ad and a vertical list, then starts ImageScanTask on the Magnifier
 * folder under external storage and hands it this activity. The public fields are filled before
 * the task starts, so code that reaches them through the activity finds the list, its layout
 * manager, an empty file list and the indicator. No adapter is attached to the list in this
 * method.
 */
package com.lornevan.mirror.camera;

import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ImageScanTask;
import app.magnifier.imagelist.ImageListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

public class MyCollectionActivity extends AppCompatActivity{


    public RecyclerView imagesRecyclerView;
    public ImageListAdapter adapter;
    public ArrayList<File> imageFiles;
    public AVLoadingIndicatorView progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // For example, a storage root of /storage/emulated/0 gives /storage/emulated/0/Magnifier;
        // the folder is neither created nor checked for here.
        String path = Environment.getExternalStorageDirectory()+"/Magnifier";
        File directory = new File(path);

        progressBar = findViewById(R.id.AVProgressBar);
        imageFiles  = new ArrayList<>();
        imagesRecyclerView = findViewById(R.id.imagesRV);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        imagesRecyclerView.setLayoutManager(mLayoutManager);
        new ImageScanTask(MyCollectionActivity.this, directory).execute();
    }
}
