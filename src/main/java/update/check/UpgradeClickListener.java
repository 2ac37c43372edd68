/*
 * Handles the "Yes" button of the upgrade dialog. It records the acceptance for the current latest
 * version, reports YES to the checker's listener, and opens the store page for the package.
 */
package update.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lornevan.mirror.camera.mirror.Mirror;

/**
 * "Upgrade" accepted click listener:
 * - sets clickedSuggestUpgrade_<latestVersion> parameter to 1 after "Yes" answer
 * on upgrade dialog window only;
 * - starts Google Play market with upgrade app page.
 */
public class UpgradeClickListener implements DialogInterface.OnClickListener {
    public final VersionChecker checker;
    public final SharedPreferences preferences;
    public final Activity activity;
    public final String packageName;

    public UpgradeClickListener(VersionChecker checker, SharedPreferences preferences, Activity activity, String packageName) {
        this.checker = checker;
        this.preferences = preferences;
        this.activity = activity;
        this.packageName = packageName;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor;

        editor = preferences.edit();
        // The key depends on latestVersion, so with latestVersion 42 it is
        // "clickedSuggestUpgrade_42" and a newer version starts unflagged.
        editor.putInt("clickedSuggestUpgrade_" + checker.latestVersion, 1);
        editor.commit();

        // The listener must be a Mirror.PreferenceCallback, otherwise this cast throws a
        // ClassCastException.
        if (checker.listener != null) ((Mirror.PreferenceCallback)checker.listener).onAnswer(PromptListener.Answer.YES);

        // packageName comes from field 1 of the server's version line.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
