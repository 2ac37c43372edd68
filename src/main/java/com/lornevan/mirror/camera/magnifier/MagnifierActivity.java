/*
 * Ties one camera's lifetime to the activity: onResume opens the lowest-numbered back camera (or
 * id 0), sizes the slider to its zoom range and hands it to the camera view, and onPause stops and
 * releases it. The static main-looper handler lets any code ask for a freeze with message 0, which
 * only sets a flag on the live camera view. saveState.zoom is what every resume puts back into the
 * view, slider and label, so zoom survives the camera being reopened. frozenBitmap links capture
 * and save: it is null whenever nothing is frozen.
 */
package com.lornevan.mirror.camera.magnifier;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.magnifier.utils.CameraView;
import com.lornevan.mirror.camera.magnifier.utils.ZoomImageView;

import java.io.File;
import java.io.FileOutputStream;

import app.magnifier.CaptureClickListener;
import app.magnifier.ZoomSeekListener;

/**
 * Magnifier: the back camera's live preview with a zoom slider. Capture freezes the next frame
 * into a pinch-zoomable image; tapping it returns to the live view, and Save writes it into the
 * Magnifier folder that My collection lists.
 */
public class MagnifierActivity extends AppCompatActivity {

    /** Message 0 asks the camera view to freeze its next frame. */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives when no camera view exists is dropped.
            if (msg.what == 0 && CameraView.instance != null) {
                CameraView.instance.capturePending = true;
            }
        }
    };

    /**
     * Zoom to reapply on each resume; it starts at 0, the camera's unzoomed level.
     */
    public static class SaveState {
        public int zoom = 0;
    }

    /**
     * Null while paused or after a failed open; onPause and resumePreview check for that before
     * use.
     */
    public Camera camera;
    public CameraView cameraView;
    public SeekBar zoomSlider;
    public TextView zoomText;
    public ZoomImageView frozenImageView;
    /**
     * The frame now frozen on screen; null means Save has nothing to write.
     */
    public Bitmap frozenBitmap;
    public SaveState saveState = new SaveState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnifier);
        cameraView = findViewById(R.id.camera_view);
        zoomSlider = findViewById(R.id.zoom_slider);
        zoomText = findViewById(R.id.zoom_text);
        frozenImageView = findViewById(R.id.frozen_image);
        cameraView.set_main_activity(this);
        zoomSlider.setOnSeekBarChangeListener(new ZoomSeekListener(this));
        findViewById(R.id.capture_button).setOnClickListener(new CaptureClickListener(this));
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFrozenImage();
            }
        });
        frozenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumePreview();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop runs from the highest id down and overwrites cameraId at each back camera, so
        // the lowest back id wins. With ids 0 back and 1 front: i=1 is skipped, i=0 sets 0. With
        // no back camera it stays 0.
        int cameraId = 0;
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) cameraId = i;
        }
        // Camera.open throws when the camera is busy or not allowed; the activity then stays up
        // with camera null and skips all further setup.
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            camera = null;
            Toast.makeText(this, "Failed to access camera.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The slider's steps match the camera's zoom steps, e.g. max-zoom 10 gives progress 0 to
        // 10.
        zoomSlider.setMax(camera.getParameters().getMaxZoom());
        cameraView.set_view_zoom_only_value(saveState.zoom);
        cameraView.setCamera(camera);
        // A surface kept through the pause gets no new callbacks: the new camera starts on it here.
        if (cameraView.surfaceExists) {
            cameraView.surfaceCreated(cameraView.holder);
            cameraView.surfaceChanged(cameraView.holder, 0, cameraView.viewWidth, cameraView.viewHeight);
        }
        // Restoring progress also reaches the seek listener, as setProgress notifies it.
        zoomSlider.setProgress(saveState.zoom);
        setZoomText(saveState.zoom);
    }

    @Override
    public void onPause() {
        // The frame callback is cleared before stopping so no frame reaches the view during
        // release, and the view loses its camera before release; the guard covers a failed open in
        // onResume.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            cameraView.setCamera(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    public void setZoomText(int zoom) {
        zoomText.setText("Zoom " + zoom);
    }

    /**
     * Dropping the bitmap makes Save a no-op until the next capture; the preview restarts only
     * when a camera is open.
     */
    public void resumePreview() {
        frozenImageView.setVisibility(View.GONE);
        frozenBitmap = null;
        if (camera != null) camera.startPreview();
    }

    /** Saves the frozen frame as a .jpg into <external storage>/Magnifier and toasts its path. */
    public void saveFrozenImage() {
        if (frozenBitmap == null) return;
        // If the folder cannot be made, opening the stream fails below and the failure toast shows
        // instead.
        File dir = new File(Environment.getExternalStorageDirectory(), "Magnifier");
        dir.mkdirs();
        // The name is magnifier_<current millis>.jpg, so saves made at different milliseconds do
        // not overwrite each other.
        File file = new File(dir, "magnifier_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95; try-with-resources closes the stream on success and on failure.
            frozenBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            Toast.makeText(this, getString(R.string.picture_saved) + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.picture_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
