/*
 * Runs on the UI thread with the downloaded text and shows at most one dialog per run. The first
 * line is the version line: if its version is newer than the installed versionCode, the upgrade
 * dialog is tried first. Each later line is a blank or "//" comment line to skip, a "#key=value"
 * command forwarded to the listener, or a "|"-separated promo entry shown only for packages that
 * are not installed. Processing stops at the first dialog actually shown, and any parse error ends
 * the run silently.
 */
package update.check;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lornevan.mirror.camera.mirror.Mirror;

/**
 * Promo runnable class:
 * - runs "upgrade" and "promote" dialog construction interface.
 */
public class PromoRunnable implements Runnable {
    public final VersionChecker checker;
    public final PackageInfo info;
    public final Activity activity;
    public final String versionLine;
    public final String promoData;

    public PromoRunnable(VersionChecker checker, PackageInfo info, Activity activity, String versionLine, String promoData) {
        this.checker = checker;
        this.info = info;
        this.activity = activity;
        this.versionLine = versionLine;
        this.promoData = promoData;
    }

    public void run() {
        // Runs on the UI thread: shows the upgrade dialog first, then the promo dialogs.
        try {
            // Version line fields split on "|": 0 is the latest version, 1 the package name, 2 "!"
            // for important, 3 the title and 4 the description.
            if (checker.latestVersion > info.versionCode) {
                boolean exitDialog = VersionChecker.showUpgradeDialog(
                        checker,
                        activity,
                        versionLine.split("\\|")[3],
                        versionLine.split("\\|")[4],
                        versionLine.split("\\|")[1],
                        versionLine.split("\\|")[2].equals("!"));

                // showUpgradeDialog returns true only when it displayed the dialog, and in that
                // case no promo is shown in the same run.
                if (exitDialog) {
                    Log.v("VersionChecker", "exiting...");
                    return;
                }
            }

            Log.v("VersionChecker", "rawFileData.rowCount=" + promoData.split("\n").length);
            for (int j = 1; j < promoData.split("\n").length; j++) {
                String promo = promoData.split("\n")[j];
                Log.v("VersionChecker", "promo = " + promo);
                if (promo.equals("") || promo.startsWith("//")) {
                    continue;
                }
                // Version check resource commands handling:
                if (promo.startsWith("#")) {
                    promo = promo.substring(1);
                    if (checker.listener != null) {
                        Mirror.PreferenceCallback setPreference = (Mirror.PreferenceCallback)checker.listener;
                        // "#a=b" calls setPreference("a", "b"); only the text between the first
                        // and second "=" becomes the value.
                        setPreference.setPreference(promo.split("=")[0], promo.split("=")[1]);
                    }
                    continue;
                }
                boolean installed;
                try {
                    // getApplicationInfo throws NameNotFoundException for packages that are not
                    // installed, which is how installed status is detected.
                    activity.getPackageManager().getApplicationInfo(promo.split("\\|")[0], 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException exception) {
                    installed = false;
                }
                if (!installed) {
                    // Promo fields: 0 is the package, 1 the interval, 2 a flag, 3 to 5 the button
                    // texts and 6 and 7 the title and description. Flag "!" disables Never; "!!"
                    // disables Never and also ignores an earlier Never; any other flag allows
                    // Never.
                    if (VersionChecker.showPromoDialog(
                            checker,
                            activity,
                            promo.split("\\|")[6],
                            promo.split("\\|")[7],
                            promo.split("\\|")[3],
                            promo.split("\\|")[4],
                            promo.split("\\|")[5],
                            promo.split("\\|")[0],
                            Integer.valueOf(promo.split("\\|")[1]),
                            promo.split("\\|")[2].charAt(0) != '!',
                            promo.split("\\|")[2].equals("!!"))) {
                        // Stops after the first promo shown, so later promo lines wait for a later
                        // run.
                        return;
                    }
                }
            }
        } catch (Exception exception) { /* DO NOTHING */ }
    }
}
