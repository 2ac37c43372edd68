/*
 * Exercises the Mirror screen through Robolectric camera, sensor, dialog and toast shadows,
 * steering it with default preferences edited per test. Each test picks cameras, may set camera
 * parameters, starts the activity with setup() and drives it by clicks, key events, slider changes
 * and NV21 frames handed to the preview callback. A local server set up as proxy answers downloads
 * with nothing, so fetches started by the screen find empty content; it is stopped after each
 * test. controller keeps the last started activity so a test can pause, resume or destroy it
 * before starting another.
 */
package com.lornevan.mirror.camera.mirror;

import static com.lornevan.mirror.camera.Host.BACK;
import static com.lornevan.mirror.camera.Host.FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornevan.mirror.camera.Host;

import phone.Phone;
import com.lornevan.mirror.camera.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    private StandInServer server;
    private ActivityController<Mirror> controller;

    /**
     * Each test serves its own empty temp folder.
     */
    @Before
    public void setUp() throws Exception {
        // nothing is served: the featured-apps and version downloads come back empty
        server = new StandInServer(Files.createTempDirectory("served").toFile()).asProxy();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * setup() runs create, start and resume; calling start again replaces the kept controller.
     */
    private Mirror start() {
        controller = Robolectric.buildActivity(Mirror.class).setup();
        return controller.get();
    }

    private void click(Mirror mirror, int id) {
        mirror.findViewById(id).performClick();
    }

    /**
     * A uniform luma-200 frame sized to the current preview size, which the NV21 length must
     * match.
     */
    private void frame(Mirror mirror) {
        android.hardware.Camera.Size size = mirror.camera.getParameters().getPreviewSize();
        shadowOf(mirror.camera).invokePreviewCallback(Host.nv21(size.width, size.height, 200));
    }

    /**
     * Calls onKeyDown directly with a bare down event, skipping dispatch.
     */
    private void key(Mirror mirror, int code) {
        mirror.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * commit() writes at once, so the value is in place for the next start or frame.
     */
    private void prefs(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    @Test
    public void opensTheFrontCameraUnlessSettingsChoseAnother() {
        Phone.cameras(BACK, FRONT);
        Mirror mirror = start();
        // With both cameras the front one, id 1, opens by default; the preview is the layout's
        // first child and starts at display rotation 90.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertSame(mirror.cameraPreview, ((RelativeLayout) mirror.findViewById(R.id.mainLayout)).getChildAt(0));
        assertEquals(90, mirror.cameraPreview.displayRotation);
        assertNotNull(mirror.bannerAd.request);
        // A full teardown so the next start reads the preference afresh and opens a new camera.
        controller.pause().stop().destroy();

        // camera_in_use is kept as a string; 0 selects the back camera.
        prefs("camera_in_use", "0");
        start();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void warnsOnceWhenTheOnlyCameraFacesBack() {
        // With only a back camera a warning shows on start, but not again on a later resume.
        Phone.cameras(BACK);
        start();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void softwareZoomCropsTheFramesBySliderAndVolumeKeys() {
        Phone.cameras(FRONT);
        Mirror mirror = start();
        // The surface must exist before frames turn into the zoom image.
        Host.surface(mirror.cameraPreview.surfaceView, 480, 640);
        VerticalSeekBar zoomBar = mirror.findViewById(R.id.zoomSeekBar);
        // Without hardware zoom the slider offers 8 software steps.
        assertEquals(8, zoomBar.getMax());

        // Any progress above 0 shows the software zoom image over the preview.
        zoomBar.setProgress(2);
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.softwareZoomImage).getVisibility());
        frame(mirror);
        Bitmap shown = ((BitmapDrawable) ((ImageView) mirror.findViewById(R.id.softwareZoomImage)).getDrawable()).getBitmap();
        // zoom 2 keeps half of each side, turned a quarter
        android.hardware.Camera.Size size = mirror.camera.getParameters().getPreviewSize();
        // For a 640 by 480 preview this gives a 240 wide, 320 high bitmap.
        assertEquals(size.height / 2, shown.getWidth());
        assertEquals(size.width / 2, shown.getHeight());

        // Volume up adds one step; five volume downs from 3 stop at 0 rather than going negative,
        // and zoom 0 hides the software image.
        key(mirror, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(3, zoomBar.getProgress());
        for (int i = 0; i < 5; i++) key(mirror, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0f, mirror.softwareZoom, 0f);
        assertEquals(View.INVISIBLE, mirror.findViewById(R.id.softwareZoomImage).getVisibility());

        // rotation 2 turns by 0 but still crops and mirrors: a dark left half shows on the right
        prefs("rotation", "2");
        zoomBar.setProgress(2);
        byte[] halves = Host.nv21(size.width, size.height, 200);
        // The left half of each luma row becomes 20 while the right half stays 200; chroma is left
        // at 128.
        for (int y = 0; y < size.height; y++) Arrays.fill(halves, y * size.width, y * size.width + size.width / 2, (byte) 20);
        shadowOf(mirror.camera).invokePreviewCallback(halves);
        shown = ((BitmapDrawable) ((ImageView) mirror.findViewById(R.id.softwareZoomImage)).getDrawable()).getBitmap();
        // With no quarter turn, width and height stay the preview's halves in their own order.
        assertEquals(size.width / 2, shown.getWidth());
        assertEquals(size.height / 2, shown.getHeight());
        // The frame is grey, chroma 128, so the red channel measures brightness.
        assertTrue(Color.red(shown.getPixel(0, 0)) > Color.red(shown.getPixel(shown.getWidth() - 1, 0)));
    }

    @Test
    public void cameraZoomAndExposureFollowTheirSliders() {
        Phone.cameras(FRONT);
        // Hardware zoom up to 10 replaces the software steps, so the slider max becomes 10.
        Host.cameraParameters(0, "zoom-supported", "true", "max-zoom", "10");
        Mirror mirror = start();
        VerticalSeekBar zoomBar = mirror.findViewById(R.id.zoomSeekBar);
        assertEquals(10, zoomBar.getMax());
        zoomBar.setProgress(4);
        assertEquals(4, mirror.camera.getParameters().getZoom());
        // Eight volume ups from 4 would pass 10; the zoom stops at the camera maximum.
        for (int i = 0; i < 8; i++) key(mirror, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(10, mirror.camera.getParameters().getZoom());

        VerticalSeekBar exposureBar = mirror.findViewById(R.id.exposureSeekBar);
        // The exposure slider starts in the middle, 6 of 12, meaning compensation 0; progress 9
        // gives 9 - 6 = 3.
        assertEquals(12, exposureBar.getMax());
        assertEquals(6, exposureBar.getProgress());
        exposureBar.setProgress(9);
        assertEquals(3, mirror.camera.getParameters().getExposureCompensation());
    }

    @Test
    public void effectsButtonCyclesTheCameraEffectsOrSaysThereAreNone() {
        Phone.cameras(FRONT);
        Mirror mirror = start();
        // With no effect-values parameter there is no effect list, so the button only toasts.
        click(mirror, R.id.effectsBtn);
        assertEquals("Effects are not available for your device", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        // With none, mono and sepia each click moves to the next and wraps: mono, sepia, none.
        Host.cameraParameters(0, "effect-values", "none,mono,sepia");
        mirror = start();
        click(mirror, R.id.effectsBtn);
        assertEquals("mono", mirror.camera.getParameters().getColorEffect());
        click(mirror, R.id.effectsBtn);
        click(mirror, R.id.effectsBtn);
        assertEquals("none", mirror.camera.getParameters().getColorEffect());
    }

    @Test
    public void freezeCapturesTheNextFrameThenSavesAndOpensIt() throws Exception {
        Phone.cameras(FRONT);
        File folder = new File(Environment.getExternalStorageDirectory(), "Chosen");
        // photos_folder sends saves to this folder.
        prefs("photos_folder", folder.getPath());
        Mirror mirror = start();
        Host.surface(mirror.cameraPreview.surfaceView, 480, 640);
        click(mirror, R.id.galleryBtn);
        // Before any save the gallery button has nothing to open.
        assertEquals("No Image", ShadowToast.getTextOfLatestToast());

        // Freeze only sets the request; the next frame becomes capturedBitmap and stops the
        // preview.
        click(mirror, R.id.freezeImage);
        assertTrue(mirror.captureRequested);
        frame(mirror);
        assertNotNull(mirror.capturedBitmap);
        assertFalse(mirror.previewRunning);
        assertFalse(shadowOf(mirror.camera).isPreviewing());
        assertEquals(View.VISIBLE, mirror.findViewById(R.id.cameraImage).getVisibility());

        // Tapping the frozen image saves it as a non-empty .jpg, toasts its path and broadcasts a
        // media scan.
        click(mirror, R.id.cameraImage);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Picture saved: " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // Now the gallery button opens the saved file with ACTION_VIEW.
        click(mirror, R.id.galleryBtn);
        Intent view = shadowOf(mirror).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved[0].getPath(), view.getData().getPath());

        // A second freeze click unfreezes and restarts the preview.
        click(mirror, R.id.freezeImage);
        assertTrue(mirror.previewRunning);
        assertTrue(shadowOf(mirror.camera).isPreviewing());
    }

    @Test
    public void rotateStepsThePreviewAQuarterTurn() {
        Phone.cameras(FRONT);
        Mirror mirror = start();
        // Each click adds 90 degrees: 90 to 180, then 270, then 0; the value is stored as the
        // string preference rotation and applied to the camera's display orientation.
        click(mirror, R.id.rotateImage);
        assertEquals(180, mirror.cameraPreview.displayRotation);
        assertEquals(180, shadowOf(mirror.camera).getDisplayOrientation());
        click(mirror, R.id.rotateImage);
        click(mirror, R.id.rotateImage);
        assertEquals("0", mirror.prefs.getString("rotation", null));
        assertEquals(0, shadowOf(mirror.camera).getDisplayOrientation());
    }

    @Test
    public void lightFramesHelpAndSliderToggle() {
        Phone.cameras(FRONT);
        Mirror mirror = start();
        // Pairs of a button and the view it toggles between VISIBLE and GONE.
        int[][] toggles = {{R.id.lightImage, R.id.lightFrame}, {R.id.frameBtn, R.id.framesGrid}, {R.id.helpBtn, R.id.helpImage}};
        for (int[] toggle : toggles) {
            click(mirror, toggle[0]);
            assertEquals(View.VISIBLE, mirror.findViewById(toggle[1]).getVisibility());
            click(mirror, toggle[0]);
            assertEquals(View.GONE, mirror.findViewById(toggle[1]).getVisibility());
        }
        click(mirror, R.id.showSliderBtn);
        // Without zoom support the slider button only toasts.
        assertEquals("Zoom is not supported by this camera", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        Host.cameraParameters(0, "zoom-supported", "true", "max-zoom", "10");
        mirror = start();
        click(mirror, R.id.showSliderBtn);
        // With zoom support the button toggles the slider instead, here to INVISIBLE on the first
        // click.
        assertEquals(View.INVISIBLE, mirror.findViewById(R.id.zoomSeekBar).getVisibility());
    }

    @Test
    public void controlsHideAfterFiveSecondsAndATouchBringsThemBack() throws Exception {
        Phone.cameras(FRONT);
        Mirror mirror = start();
        // A touch at 2.5 s restarts the 5 s hide timer: at 6 s the controls still show, 3.5 s
        // after the touch; by 8.5 s, 6 s after it, they are hidden, and a new touch shows them at
        // once.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        Thread.sleep(2500);
        mirror.findViewById(R.id.mainLayout).dispatchTouchEvent(touch);
        Thread.sleep(3500);
        Host.idle();
        assertTrue(mirror.controlsVisible);
        Thread.sleep(2500);
        Host.idle();
        assertFalse(mirror.controlsVisible);
        mirror.findViewById(R.id.mainLayout).dispatchTouchEvent(touch);
        assertTrue(mirror.controlsVisible);
    }

    @Test
    public void settingsButtonAndMenuOpenSettings() {
        Phone.cameras(FRONT);
        Mirror mirror = start();
        click(mirror, R.id.settingsBtn);
        // leavingApp is set when Settings1 is started; menu item 0 opens the same screen.
        assertTrue(mirror.leavingApp);
        assertEquals(Settings1.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
        shadowOf(mirror).clickMenuItem(0);
        assertEquals(Settings1.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullBrightnessAndTheOrientationSensorWhileShownHandedBackOnPause() throws Exception {
        Phone.cameras(FRONT);
        // Automatic brightness is set first so the test can see it switched to manual while shown
        // and restored on pause.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // An accelerometer must exist for the screen to register its one listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Mirror mirror = start();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertEquals(1f, mirror.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(
                mirror.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        controller.pause();
        assertEquals(0, shadowOf(sensors).getListeners().size());
        // -1 is BRIGHTNESS_OVERRIDE_NONE, handing brightness back to the system.
        assertEquals(-1f, mirror.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
                mirror.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void rateDialogOnTheSixthStartAndOnBack() {
        Phone.cameras(FRONT);
        // With rate_counter at 4 the threshold is one resume away: no dialog on this start, one
        // after the next resume.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("rate_counter", 4).commit();
        Mirror mirror = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button opens the store page for this package and records
        // clickedSendFeedback 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent store = shadowOf(mirror).getNextStartedActivity();
        assertEquals("market://details?id=" + mirror.getPackageName(), store.getDataString());
        assertEquals(1, mirror.prefs.getInt("clickedSendFeedback", 0));

        // Reset to 0 so the back key asks again; the negative answer stores -1 and the activity
        // finishes.
        mirror.prefs.edit().putInt("clickedSendFeedback", 0).commit();
        ShadowAlertDialog.reset();
        key(mirror, KeyEvent.KEYCODE_BACK);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(-1, mirror.prefs.getInt("clickedSendFeedback", 0));
        assertTrue(mirror.isFinishing());
    }

    @Test
    public void adCountersFollowTheirIntervals() {
        Phone.cameras(FRONT);
        Mirror mirror = start();
        StringBuilder shown = new StringBuilder();
        // With default counters onexit gives no ad on calls 1 to 4, then one on every third call:
        // calls 5 and 8.
        for (int i = 0; i < 8; i++) shown.append(mirror.shouldShowAd("onexit") ? 'x' : '.');
        assertEquals("....x..x", shown.toString());
        // onunfreeze is off by default.
        assertFalse(mirror.shouldShowAd("onunfreeze"));

        // Settings arrive as strings; turned on with a no-ads counter of 1 and interval 2,
        // onunfreeze shows an ad on calls 1 and 3.
        mirror.new PreferenceCallback().setPreference("onunfreeze", "true");
        mirror.new PreferenceCallback().setPreference("onunfreeze_noads_counter", "1");
        mirror.new PreferenceCallback().setPreference("onunfreeze_ads_interval", "2");
        shown.setLength(0);
        for (int i = 0; i < 4; i++) shown.append(mirror.shouldShowAd("onunfreeze") ? 'x' : '.');
        assertEquals("x.x.", shown.toString());
    }
}
