/*
 * Checks the launcher screen: the package's launch intent targets StartingActivity, it asks for
 * three permissions at once, builds its cards only after they are granted, and each card starts
 * its own screen. A request still pending when the screen is made again is answered to the new
 * instance, and a loaded interstitial is used up by a card tap while that card's screen still
 * opens.
 */
package com.lornevan.mirror.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.lornevan.mirror.camera.magnifier.MagnifierActivity;
import com.lornevan.mirror.camera.mirror.Mirror;
import com.lornevan.mirror.camera.ocrscanner.OcrActivity;
import com.lornevan.mirror.camera.qrcodescanner.QrCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    /**
     * Going through the package manager's launch intent also proves StartingActivity is the
     * launcher entry.
     */
    private ActivityController<StartingActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartingActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartingActivity.class, launcher).setup();
    }

    /**
     * Clicks a card and returns the class name of the activity it started; it throws
     * NullPointerException if nothing started.
     */
    private String opens(StartingActivity activity, int cardId) {
        activity.findViewById(cardId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void asksForPermissionsThenWiresTheCardsToTheirScreens() {
        StartingActivity activity = launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With no permissions it asks for three and builds no cards, yet the banner ad is still
        // requested.
        assertEquals(3, request.requestedPermissions.length);
        assertNull(activity.mirrorCard);
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);

        // a refusal is not asked again at once
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1, -1});
        // The same request object means no new request followed the denial; -1 is
        // PERMISSION_DENIED.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertNull(activity.mirrorCard);

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // new int[3] is all zeros, PERMISSION_GRANTED for each; the grant on the application comes
        // first so a recheck also passes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);

        assertEquals(Mirror.class.getName(), opens(activity, R.id.card_mirror));
        assertEquals(MagnifierActivity.class.getName(), opens(activity, R.id.card_zoomer));
        assertEquals(OcrActivity.class.getName(), opens(activity, R.id.card_ocr));
        assertEquals(QrCameraActivity.class.getName(), opens(activity, R.id.card_qr));
        assertEquals(MyCollectionActivity.class.getName(), opens(activity, R.id.card_collection));
    }

    @Test
    public void aRequestPendingWhileTheScreenIsMadeAgainIsAnsweredToTheNewScreen() {
        // recreate() discards the first instance while its request is pending; the result then
        // goes to the new instance, which must build its cards from it.
        StartingActivity activity = launch().recreate().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();

        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        assertEquals(Mirror.class.getName(), opens(activity, R.id.card_mirror));
    }

    @Test
    public void aClosedAdOpensTheCardTappedLast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        StartingActivity activity = launch().get();
        // With all three granted beforehand nothing is requested and the cards exist at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Marking the interstitial loaded makes the tap show it; isLoaded false afterwards shows
        // it was used, and the QR screen still opened.
        StartingActivity.mInterstitialAd.loaded = true;
        assertEquals(QrCameraActivity.class.getName(), opens(activity, R.id.card_qr));
        assertFalse(StartingActivity.mInterstitialAd.isLoaded());
    }
}
