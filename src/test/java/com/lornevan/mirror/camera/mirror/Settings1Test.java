/*
 * Exercises the Settings1 preference screen. It checks the listed entries, shows that a rotation
 * choice reaches a Mirror started afterwards, shows that the photos folder comes back from
 * FolderSelectionActivity, and covers the contact, more-apps and about entries. tap and titles
 * walk the screen's root adapter, so entries are found by the title that is displayed. Activities
 * started by a tap are read from the shadow, and their results are handed back with receiveResult.
 */
package com.lornevan.mirror.camera.mirror;

import static com.lornevan.mirror.camera.Host.FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.lornevan.mirror.camera.Host;

import phone.Phone;
import com.lornevan.mirror.camera.R;
import com.lornevan.mirror.camera.mirror.folderselectionlibrary.FolderSelectionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Settings1Test {

    /**
     * Each test sets this before it calls tap or titles, since both read its preference screen.
     */
    private Settings1 settings;

    /** Taps the preference titled with the given string, as the settings list does. */
    private void tap(int title) {
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Positions come from the root adapter, so the index passed to onItemClick points at the
        // item whose title matched.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Preference preference = (Preference) screen.getRootAdapter().getItem(i);
            if (settings.getString(title).equals(String.valueOf(preference.getTitle()))) {
                // onItemClick with that position makes the screen handle the click as it would a
                // tap; the view arguments are left null.
                screen.onItemClick(null, null, i, i);
                // Idles the main looper so any dialog or activity the click posts exists before
                // the caller checks for it.
                Host.idle();
                return;
            }
        }
        // Fails the test when no entry has the title, so a missing preference is not skipped
        // silently.
        throw new AssertionError("no preference " + settings.getString(title));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            // String.valueOf turns a CharSequence title, or a null one as "null", into a string
            // the tests can compare.
            titles.add(String.valueOf(((Preference) screen.getRootAdapter().getItem(i)).getTitle()));
        }
        return titles;
    }

    @Test
    public void showsEveryPreferenceAndRotationReachesTheMirror() {
        // Only this test sets a front camera, because it later starts Mirror.
        Phone.cameras(FRONT);
        settings = Robolectric.buildActivity(Settings1.class).setup().get();
        for (int title : new int[] {R.string.camera_in_use, R.string.rotation, R.string.maximum_brightness,
                R.string.high_fps, R.string.photos_folder, R.string.more_free_apps, R.string.contact_dev, R.string.about}) {
            assertTrue(titles().contains(settings.getString(title)));
        }
        ListPreference rotation = (ListPreference) settings.findPreference("rotation");
        // Before any change, the rotation summary reads 90 degrees.
        assertEquals("90 degrees", rotation.getSummary());

        tap(R.string.rotation);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the list dialog is the 180 degrees entry, and choosing it updates the summary.
        assertEquals("180 degrees", dialog.getListView().getAdapter().getItem(2).toString());
        shadowOf(dialog).clickOnItem(2);
        Host.idle();
        assertEquals("180 degrees", rotation.getSummary());

        tap(R.string.high_fps);
        // A Mirror started after the changes picks them up: its preview uses 180 degree rotation.
        // Once the surface is sized to 480x640, the camera parameters hold recording-hint false
        // after the high fps entry was tapped.
        Mirror mirror = Robolectric.buildActivity(Mirror.class).setup().get();
        assertEquals(180, mirror.cameraPreview.displayRotation);
        Host.surface(mirror.cameraPreview.surfaceView, 480, 640);
        assertEquals("false", mirror.camera.getParameters().get("recording-hint"));
    }

    @Test
    public void photosFolderComesBackFromTheFolderPicker() {
        settings = Robolectric.buildActivity(Settings1.class).setup().get();
        File chosen = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Created so the chosen path is a real folder.
        chosen.mkdirs();
        tap(R.string.photos_folder);
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(FolderSelectionActivity.class.getName(), pick.getComponent().getClassName());

        FolderSelectionActivity picker = Robolectric.buildActivity(FolderSelectionActivity.class, pick).setup().get();
        // The folder is set on the picker directly rather than through its tree, and the OK button
        // then returns it.
        picker.selectedFolder = chosen.getPath();
        picker.findViewById(R.id.ok_button).performClick();
        // Hands the picker's result code and intent back to Settings1 as the answer to the request
        // it started.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The path is saved under photos_folder and shown as the entry's summary.
        assertEquals(chosen.getPath(), settings.prefs.getString("photos_folder", null));
        assertEquals(chosen.getPath(), settings.photosFolderPreference.getSummary());
    }

    @Test
    public void contactAboutAndMoreApps() {
        settings = Robolectric.buildActivity(Settings1.class).setup().get();
        tap(R.string.contact_dev);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject starts with the app name, the version and the device model. Passing the
        // subject as the failure message shows it when there is a mismatch.
        assertTrue(subject, subject.startsWith("Mirror Camera 1.0 (" + android.os.Build.MODEL + "/Android "));

        tap(R.string.more_free_apps);
        // More free apps opens a store search by publisher.
        assertEquals("market://search?q=pub:SamplePublisher", shadowOf(settings).getNextStartedActivity().getDataString());

        tap(R.string.about);
        assertEquals("Mirror Camera version 1.0 - by SamplePublisher.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
