/*
 * Drives Mirror against files that StandInServer returns, to check what the app does with remote
 * data. A newer version line brings an upgrade dialog. Promo lines and '#key=value' lines become
 * dialogs and preferences. A featured-apps list leads to a store page when the activity stops.
 * Each test writes its responses with serve, starts Mirror through startAndCheck, and then reads
 * the dialogs, started intents and default shared preferences. The server is built before each
 * test and stopped after it.
 */
package com.lornevan.mirror.camera.mirror;

import static com.lornevan.mirror.camera.Host.FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.lornevan.mirror.camera.Host;
import com.lornevan.mirror.camera.R;

import phone.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** The version check and the featured-apps list, read from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {
    /**
     * Host directory that holds the version index; the tests write an 'index' file under it.
     */
    private static final String VERSION_HOST = "lornevan_mirror_camera.3";
    private static final String FEATURED_HOST = "www.featured-apps.example";
    /**
     * Temporary root of the served tree; serve writes each response below it, and the server is
     * built over it.
     */
    private File served;
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        // The server is built over the same directory that serve fills, so each test sets its
        // responses by writing files before Mirror starts.
        server = new StandInServer(served).asProxy();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Phone.cameras(FRONT);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server made in setUp, so each test runs with its own.
        server.stop();
    }

    private void serve(String host, String path, String text) throws Exception {
        // Files are laid out as served/host/path, for example
        // served/lornevan_mirror_camera.3/index for the version check.
        File file = new File(served, host + "/" + path);
        // Creates the host directory and any nested path directories first, because writeString
        // fails when the parent is missing.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Starts the mirror and waits for the version check, 3 s after the start. */
    private Mirror startAndCheck() throws InterruptedException {
        // Clears dialogs from earlier starts, so getLatestAlertDialog reports only what this start
        // shows and stays null when it shows none.
        ShadowAlertDialog.reset();
        Mirror mirror = Robolectric.buildActivity(Mirror.class).setup().get();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A short pause and then an idle of the main looper run whatever the check posted after
        // the dialog, before the caller reads any state.
        Thread.sleep(200);
        Host.idle();
        return mirror;
    }

    @Test
    public void newerVersionShowsTheUpgradeDialog() throws Exception {
        // The served version is 99, and the '^' in the message turns into a line break, as the
        // next assertion shows.
        serve(VERSION_HOST, "index", "99|com.lornevan.mirror.camera.pro|!|Update|A new^version\n");
        Mirror mirror = startAndCheck();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new\nversion", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("market://details?id=com.lornevan.mirror.camera.pro",
                shadowOf(mirror).getNextStartedActivity().getDataString());
        // The click is recorded under a key built from the served version number, giving
        // clickedSuggestUpgrade_99.
        assertEquals(1, prefs.getInt("clickedSuggestUpgrade_99", 0));
        assertTrue(mirror.leavingApp);
    }

    @Test
    public void promoLinesShowOnTheirCountsAndSetLinesBecomePreferences() throws Exception {
        // The first line is a version line at version 1, the '#' lines are key=value settings, and
        // the last line is a promo for com.promo.app.
        serve(VERSION_HOST, "index", "1|com.lornevan.mirror.camera||Update|Old\n"
                + "#onstart_ads_interval=7\n"
                + "#hide_frames_btn=true\n"
                + "com.promo.app|2|x|Get|Later|Never again|Try it|A promo\n");
        // With the promo counter preset to 2, this start shows the promo dialog.
        prefs.edit().putInt("counter_com.promo.app", 2).commit();
        startAndCheck();
        // Setting values are stored as strings, so the interval reads back as "7".
        assertEquals("7", prefs.getString("onstart_ads_interval", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A promo", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        // Refusing the promo with the negative button stores -1 under its click key.
        assertEquals(-1, prefs.getInt("clickedSuggestPromo_com.promo.app", 0));

        // On the second start the counter is at 4 and the promo has been refused; no dialog shows,
        // and the counter steps up to 5.
        prefs.edit().putInt("counter_com.promo.app", 4).commit();
        Mirror next = startAndCheck();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The '#hide_frames_btn=true' line was stored on the first start, and it hides the frames
        // button on this one.
        assertEquals(View.GONE, next.findViewById(R.id.frameBtn).getVisibility());
        assertEquals(5, prefs.getInt("counter_com.promo.app", 0));
    }

    @Test
    public void featuredAppIsOpenedInTheStoreOnStop() throws Exception {
        // One listed package is installed below and one is not; only the missing one is expected
        // to be promoted.
        String list = "com.installed.app\ncom.missing.app\n";
        serve(FEATURED_HOST, "mirror_apps.txt", list);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ActivityManager.RunningTaskInfo store = new ActivityManager.RunningTaskInfo();
        store.baseActivity = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // The ActivityManager shadow reports one running task, whose base activity belongs to
        // com.android.vending.
        shadowOf(am).setTasks(Collections.singletonList(store));

        // no version data is served: the check shows nothing
        Mirror mirror = startAndCheck();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The fetched list is kept verbatim in preferences.
        assertEquals(list, prefs.getString("featured_apps_raw_data", null));
        ActivityController<Mirror> controller = Robolectric.buildActivity(Mirror.class).setup();
        // A second Mirror is built, and the test waits until it has loaded both listed packages
        // into featuredPackages.
        Host.await(() -> controller.get().featuredPackages.size() == 2);
        // Stopping the activity opens the store page for com.missing.app, skips the installed
        // package, and counts the promotion in promote_counter3.
        controller.pause().stop();
        assertEquals("market://details?id=com.missing.app",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertEquals(1, prefs.getInt("promote_counter3", 0));

        // With the counter raised to 10, another start and stop cycle opens nothing.
        prefs.edit().putInt("promote_counter3", 10).commit();
        controller.start().resume().pause().stop();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
