/*
 * Timer job that downloads the version and promo text off the UI thread, parses the latest version
 * from it, and passes the text to PromoRunnable on the UI thread, where the dialogs can be built.
 * A NameNotFoundException for the app's own package or an unparsable version ends the run with no
 * dialog.
 */
package update.check;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lornevan.mirror.camera.mirror.Mirror;

import java.util.TimerTask;

/**
 * Version check task.
 * Reads the version data from the server and shows the dialogs on the UI thread.
 */
public class VersionCheckTask extends TimerTask {
    public final VersionChecker checker;
    public final Activity activity;

    public VersionCheckTask(VersionChecker checker, Activity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    public void run() {
        PackageInfo info;
        String data;
        String versionLine;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String url = "http://" + activity.getPackageName().replace("com.", "").replace(".", "_") + ".3";
            Log.v("VersionChecker", "Reading data from " + url);
            data = Mirror.downloadText(url);
            versionLine = data.split("\n")[0];
            Log.v("VersionChecker", "Data from server = " + versionLine);
        } catch (PackageManager.NameNotFoundException exception) {
            return;
        }
        try {
            // Field 0 of the first line must be an integer; otherwise NumberFormatException is
            // caught below and no dialog appears.
            checker.latestVersion = Integer.valueOf(versionLine.split("\\|")[0]);
            Log.v("VersionChecker", "Latest version = " + checker.latestVersion);
            Log.v("VersionChecker", "Current version = " + info.versionCode);
            // Dialogs are created through runOnUiThread because this method runs on the timer's
            // thread.
            activity.runOnUiThread(new PromoRunnable(checker, info, activity, versionLine, data));
        } catch (Exception exception) { /* DO NOTHING */ }
    }
}
