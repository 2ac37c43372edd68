/*
 * Drives the magnifier through the Robolectric camera shadow: cameras and parameters set before
 * launch, a surface brought up by the test, and NV21 frames handed to the preview callback by
 * hand. The main test follows a slider touch into the camera zoom and label, freezes a frame,
 * saves it, unfreezes, survives a pause and resume on the kept surface, and ends with My
 * collection listing the saved file. A second test shows a fixed-focus camera keeps its focus mode
 * and still previews.
 */
package com.lornevan.mirror.camera.magnifier;

import static com.lornevan.mirror.camera.Host.BACK;
import static com.lornevan.mirror.camera.Host.FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornevan.mirror.camera.Host;

import phone.Phone;
import com.lornevan.mirror.camera.MyCollectionActivity;
import com.lornevan.mirror.camera.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagnifierActivityTest {

    /**
     * My collection loads thumbnails through Glide, so its singleton is reset after each test.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Touches at horizontal x on the view's vertical middle, through dispatchTouchEvent so the
     * view's own touch handling runs.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void zoomsCapturesSavesAndMyCollectionListsTheImage() throws Exception {
        // Camera 0 faces back and 1 front; parameters set on 0 stay for the activity's later open.
        Phone.cameras(BACK, FRONT);
        Host.cameraParameters(0, "zoom-supported", "true", "max-zoom", "10",
                "focus-mode-values", "auto,continuous-video");
        ActivityController<MagnifierActivity> controller = Robolectric.buildActivity(MagnifierActivity.class).setup();
        MagnifierActivity magnifier = controller.get();
        // The activity picked id 0, the back camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Phone.draw(magnifier, 480, 800);
        // Bringing up a 480x640 surface runs the callbacks that start the preview.
        Host.surface(magnifier.cameraView, 480, 640);
        assertTrue(shadowOf(magnifier.camera).isPreviewing());

        SeekBar slider = magnifier.findViewById(R.id.zoom_slider);
        // Slider max follows max-zoom 10.
        assertEquals(10, slider.getMax());
        // A tap at half the width lands inside the range, so progress is above 0; the exact value
        // is read back rather than assumed.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f);
        int zoom = slider.getProgress();
        assertTrue(zoom > 0);
        assertEquals(zoom, magnifier.camera.getParameters().getZoom());
        assertEquals("Zoom " + zoom, ((TextView) magnifier.findViewById(R.id.zoom_text)).getText().toString());

        // The looper is idled after capture so any posted freeze request is handled before the
        // frame arrives.
        magnifier.findViewById(R.id.capture_button).performClick();
        Host.idle();
        Camera.Size size = magnifier.camera.getParameters().getPreviewSize();
        // A uniform frame of luma 90 at the preview size, so the buffer length matches; the next
        // frame after capture becomes the frozen bitmap.
        shadowOf(magnifier.camera).invokePreviewCallback(Host.nv21(size.width, size.height, 90));
        assertNotNull(magnifier.frozenBitmap);
        assertEquals(View.VISIBLE, magnifier.frozenImageView.getVisibility());

        magnifier.findViewById(R.id.save_button).performClick();
        // Exactly one file in Magnifier, and the toast is the picture_saved text followed by that
        // path.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Magnifier").listFiles();
        assertEquals(1, saved.length);
        assertEquals("Picture saved: " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());

        // Tapping the frozen image hides it, drops the bitmap and restarts the preview.
        magnifier.frozenImageView.performClick();
        assertEquals(View.GONE, magnifier.frozenImageView.getVisibility());
        assertNull(magnifier.frozenBitmap);
        assertTrue(shadowOf(magnifier.camera).isPreviewing());

        // the surface outlives the pause: the new camera previews on it and captures
        controller.pause().resume();
        // Zoom comes back from saveState, so the view and the slider agree on the old value.
        assertEquals(zoom, magnifier.cameraView.get_view_zoom());
        assertEquals(zoom, slider.getProgress());
        // Previewing again with no new surface callbacks shows onResume started the new camera on
        // the kept surface.
        assertTrue(shadowOf(magnifier.camera).isPreviewing());
        magnifier.findViewById(R.id.capture_button).performClick();
        Host.idle();
        shadowOf(magnifier.camera).invokePreviewCallback(Host.nv21(size.width, size.height, 90));
        assertEquals(View.VISIBLE, magnifier.frozenImageView.getVisibility());

        // The collection lists the file saved earlier; the second freeze was never saved.
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Host.await(() -> collection.adapter != null);
        assertEquals(1, collection.adapter.getItemCount());
        assertEquals(saved[0], collection.imageFiles.get(0));
    }

    @Test
    public void aFixedFocusCameraKeepsItsFocusModeAndPreviews() {
        Phone.cameras(BACK);
        // The only supported focus mode is fixed, and it is already set.
        Host.cameraParameters(0, "focus-mode-values", "fixed", "focus-mode", "fixed");
        MagnifierActivity magnifier = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
        Host.surface(magnifier.cameraView, 480, 640);
        // The mode is left as fixed and the preview still starts.
        assertEquals("fixed", magnifier.camera.getParameters().getFocusMode());
        assertTrue(shadowOf(magnifier.camera).isPreviewing());
    }
}
