/*
 * Robolectric tests run the QR scanner from camera frame to result screen, then check the result
 * screen's buttons. The scanner test registers one back camera and runs the scanner's camera
 * thread and then the main looper, because the camera opens on the first and is shown on the
 * second. It feeds frames through the camera's preview callback. Then it expects a started intent
 * for the result activity, carrying the decoded text under "key". The other two tests build the
 * result activity directly from such an intent, with or without text, and click its buttons.
 */
package com.lornevan.mirror.camera.qrcodescanner;

import static com.lornevan.mirror.camera.Host.BACK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornevan.mirror.camera.Host;

import phone.Phone;
import com.lornevan.mirror.camera.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrTest {

    /** An NV21 frame of the given size showing a QR code of the text in the box. */
    private static byte[] qrFrame(String text, int width, int height, Rect box) throws Exception {
        // The code is square so it fits the shorter side of the box; for example, a 300x200 box
        // gives a 200x200 code.
        int side = Math.min(box.width(), box.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luma bytes followed by interleaved chroma at half resolution, so
        // 640x480 needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Chroma 128 means no colour, so the frame is grey-scale with a white luma background.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules become luma 0, shifted by the box's top-left corner so the code
                // lands inside the rectangle the scanner reads.
                if (code.get(x, y)) frame[(y + box.top) * width + x + box.left] = 0;
            }
        }
        return frame;
    }

    /** The scanner library's view keeps its camera, preview and thread to itself. */
    private static Object scannerField(QrCameraActivity scanner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only BarcodeScannerView itself, so the name must be declared
        // there; otherwise NoSuchFieldException is thrown.
        Field field = BarcodeScannerView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(scanner.scannerView);
    }

    private static QrResultActivity result(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrResultActivity.class);
        // A null text leaves the extra out, which is the empty-result case.
        if (text != null) intent.putExtra("key", text);
        return Robolectric.buildActivity(QrResultActivity.class, intent).setup().get();
    }

    @Test
    public void scannerDecodesAPreviewFrameAndOpensTheResult() throws Exception {
        // Registers a single camera with id 0 so the scanner has a camera to open.
        Phone.cameras(BACK);
        ActivityController<QrCameraActivity> controller = Robolectric.buildActivity(QrCameraActivity.class).setup();
        QrCameraActivity scanner = controller.get();
        assertEquals(scanner.getString(R.string.QRcode), scanner.getSupportActionBar().getTitle());
        // The camera is opened on the scanner's thread and shown on the main one.
        shadowOf(((HandlerThread) scannerField(scanner, "mCameraHandlerThread")).getLooper()).idle();
        Host.idle();
        // Read only after both loopers have run, since the camera is opened there.
        Camera camera = ((CameraWrapper) scannerField(scanner, "mCameraWrapper")).mCamera;
        CameraPreview preview = (CameraPreview) scannerField(scanner, "mPreview");
        // Robolectric's holder has no Surface, on which the library's surfaceChanged would show it.
        Host.surface(preview, preview.getWidth(), preview.getHeight());
        preview.showCameraPreview();
        assertTrue(shadowOf(camera).isPreviewing());

        Camera.Size size = camera.getParameters().getPreviewSize();
        // The box is in preview coordinates, which makes qrFrame place the code where the scanner
        // crops.
        Rect box = scanner.scannerView.getFramingRectInPreview(size.width, size.height);
        // The test expects a result only after the second frame, which holds the code.
        shadowOf(camera).invokePreviewCallback(Host.nv21(size.width, size.height, 120));
        shadowOf(camera).invokePreviewCallback(qrFrame("https://example.com/qr", size.width, size.height, box));
        Host.idle();
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/qr", opened.getStringExtra("key"));
        // After handing the text on, the scanner finishes itself.
        assertTrue(scanner.isFinishing());

        // Pausing must release the camera and drop the scanner's camera thread.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(scannerField(scanner, "mCameraHandlerThread"));
    }

    @Test
    public void webAddressCanBeOpenedCopiedAndShared() {
        // Registers a system chooser that accepts ACTION_CHOOSER with CATEGORY_DEFAULT, so chooser
        // intents resolve; each started intent is then the chooser, and the real intent sits in
        // its EXTRA_INTENT.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, choose);

        QrResultActivity activity = result("https://example.com/qr");
        assertEquals("https://example.com/qr", ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnOpenUrl).isEnabled());
        activity.findViewById(R.id.btnOpenUrl).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/qr", open.getDataString());

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://example.com/qr", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The trailing space is part of the expected toast text.
        assertEquals("Copied To Clipboard... ", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.com/qr", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void plainTextCannotBeOpenedAndNoTextSaysSo() {
        QrResultActivity words = result("just some words");
        assertFalse(words.findViewById(R.id.btnOpenUrl).isEnabled());
        // The banner's request is set only once the activity has called loadAd.
        assertNotNull(((com.google.android.gms.ads.AdView) words.findViewById(R.id.adView)).request);

        QrResultActivity empty = result(null);
        assertEquals("Nothing Detect..!", ((TextView) empty.findViewById(R.id.tvResult)).getText().toString());
        assertEquals("Empty Result", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.btnShare).performClick();
        // With no result, Share must start nothing.
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
