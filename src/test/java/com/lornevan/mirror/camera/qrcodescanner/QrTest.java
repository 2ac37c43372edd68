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
import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornevan.mirror.camera.Host;

import phone.Phone;
import com.lornevan.mirror.camera.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrTest {

    /** An NV21 frame of the given size showing a QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(y + 60) * width + x + 150] = 0;
            }
        }
        return frame;
    }

    private static QrResultActivity result(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrResultActivity.class);
        if (text != null) intent.putExtra("key", text);
        return Robolectric.buildActivity(QrResultActivity.class, intent).setup().get();
    }

    @Test
    public void scannerDecodesAPreviewFrameAndOpensTheResult() throws Exception {
        Phone.cameras(BACK);
        ActivityController<QrCameraActivity> controller = Robolectric.buildActivity(QrCameraActivity.class).setup();
        QrCameraActivity scanner = controller.get();
        assertEquals(scanner.getString(R.string.QRcode), scanner.getSupportActionBar().getTitle());
        Host.await(() -> scanner.scannerView.b != null);
        Camera camera = scanner.scannerView.b.a;
        assertTrue(shadowOf(camera).isPreviewing());

        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(Host.nv21(size.width, size.height, 120));
        shadowOf(camera).invokePreviewCallback(qrFrame("https://example.com/qr", size.width, size.height));
        Host.idle();
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/qr", opened.getStringExtra("key"));
        assertTrue(scanner.isFinishing());

        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(scanner.scannerView.f);
    }

    @Test
    public void webAddressCanBeOpenedCopiedAndShared() {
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
        assertNotNull(((com.google.android.gms.ads.AdView) words.findViewById(R.id.adView)).request);

        QrResultActivity empty = result(null);
        assertEquals("Nothing Detect..!", ((TextView) empty.findViewById(R.id.tvResult)).getText().toString());
        assertEquals("Empty Result", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.btnShare).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
