/*
 * Tests the scan flow that starts at OcrActivity. A choice dialog picks camera or gallery,
 * ImagePickerActivity gets the image and sends it to UCropActivity, and the result returns to
 * OcrActivity, which shows the text it read and can share it. Activities are chained by hand: each
 * started intent is read from a shadow, the next activity is built from it, and its result is
 * passed back with receiveResult, as answer does. The last test follows the permission path
 * through DexterActivity when both permissions are denied.
 */
package com.lornevan.mirror.camera.ocrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;
import com.lornevan.mirror.camera.Host;
import com.lornevan.mirror.camera.R;
import com.yalantis.ucrop.UCropActivity;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OcrActivityTest {

    /**
     * source is the position in the choice dialog; these tests use 0 for the camera and 1 for the
     * gallery.
     */
    private OcrActivity startAndChoose(int source) {
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class).setup().get();
        // Also checks that the banner ad was requested during setup.
        assertNotNull(((com.google.android.gms.ads.AdView) ocr.findViewById(R.id.adView)).request);
        ocr.findViewById(R.id.btn_scan).performClick();
        Host.idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list item with both its position and its id set to source.
        choice.getListView().performItemClick(null, source, source);
        Host.idle();
        return ocr;
    }

    /** Runs the activity an intent asks for and hands its result back to the one that asked. */
    private static <T extends Activity> T answer(Activity asker, Class<T> type, Intent request) {
        // The answering activity is built from the request so it sees the same extras. Its result
        // code and intent are then delivered to the asker against that request.
        T answerer = Robolectric.buildActivity(type, request).setup().get();
        shadowOf(asker).receiveResult(request, shadowOf(answerer).getResultCode(), shadowOf(answerer).getResultIntent());
        return answerer;
    }

    @Test
    public void cameraPhotoIsCroppedReadAndShared() throws Exception {
        Host.clearFileProviderCache();
        // Permissions are granted here and in the gallery test, but not in the permission test,
        // which needs the request to happen.
        Host.grantAll();
        // A camera app that answers ACTION_IMAGE_CAPTURE is registered so the capture intent
        // resolves to an activity.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, capture);

        OcrActivity ocr = startAndChoose(0);
        Intent pick = shadowOf(ocr).getNextStartedActivityForResult().intent;
        ActivityController<ImagePickerActivity> first = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup();
        Intent shoot = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri photo = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a content URI from the app's own file provider.
        assertEquals("com.lornevan.mirror.camera.provider", photo.getAuthority());

        // the camera app writes its photo: a line of text
        Bitmap page = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        // A 900x200 white page gets black 72 px text at x 40 with baseline y 130, and is saved as
        // JPEG at quality 95 to the capture URI.
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        ink.setTextSize(72);
        ink.setAntiAlias(true);
        canvas.drawText("MIRROR 2026", 40, 130, ink);
        try (OutputStream out = first.get().getContentResolver().openOutputStream(photo)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // the process was killed meanwhile: the picker comes back from its saved state
        Bundle saved = new Bundle();
        // Saving the first picker's state and then nulling the static cameraFileName mimics a
        // killed process, so only the saved bundle still holds the photo's file name.
        first.saveInstanceState(saved);
        ImagePickerActivity.cameraFileName = null;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup(saved).get();
        // Once restored from saved state, the picker does not start a new capture request.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        // The camera result carries no data intent, so the picker has to work from the file name
        // it restored from the bundle.
        shadowOf(picker).receiveResult(shoot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        // UCropActivity is answered directly; its result reaches the picker, which then returns
        // RESULT_OK.
        answer(picker, UCropActivity.class, crop);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(ocr).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String text = ((EditText) ocr.findViewById(R.id.txt_result)).getText().toString();
        // The text read from the photo must contain the drawn line; the text itself is the failure
        // message.
        assertTrue(text, text.contains("MIRROR 2026"));
        ocr.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(ocr).getNextStartedActivity();
        // Share opens a chooser that wraps a text/plain intent, whose text is the result with
        // surrounding whitespace trimmed.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(text.trim(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryChoicePicksAnImageAndACancelReturnsNothing() {
        Host.grantAll();
        OcrActivity ocr = startAndChoose(1);
        Intent pick = shadowOf(ocr).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // The gallery request uses request code 1.
        assertEquals(1, gallery.requestCode);

        // an image whose provider answers with no row and no name is cropped all the same
        Uri image = Uri.parse("content://com.example.gallery/images/7");
        // A cursor with only an _id column and no rows. The BaseCursor forwards three calls to it,
        // so the provider query yields neither a row nor a display name.
        MatrixCursor noName = new MatrixCursor(new String[] {"_id"});
        shadowOf(picker.getContentResolver()).setCursor(image, new BaseCursor() {
            @Override public int getColumnIndex(String column) { return noName.getColumnIndex(column); }
            @Override public boolean moveToFirst() { return noName.moveToFirst(); }
            @Override public void close() { noName.close(); }
        });
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(image, crop.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        // The picker must close the cursor it queried.
        assertTrue(noName.isClosed());

        // A cancel from the gallery makes the picker return a cancel too and finish.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        shadowOf(ocr).receiveResult(pick, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());
        // With no image the result stays empty, and share then shows a toast instead of starting
        // anything.
        assertEquals("", ((EditText) ocr.findViewById(R.id.txt_result)).getText().toString());
        ocr.findViewById(R.id.btn_share).performClick();
        assertEquals("Nothing to share!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permanentlyDeniedPermissionsLeadToTheAppSettings() {
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class).setup().get();
        ocr.findViewById(R.id.btn_scan).performClick();
        Host.idle();
        // Without granted permissions, the scan click starts Dexter's own activity through the
        // application; that activity is built from the intent.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(ocr.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Both requested permissions are answered with -1, which is PERMISSION_DENIED.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
        Host.idle();

        // The dialog that follows the denial has a positive button, and it opens the app's details
        // page in the system settings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(ocr).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + ocr.getPackageName(), settings.getDataString());
    }
}
