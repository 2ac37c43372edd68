package update.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.lornevan.mirror.camera.mirror.Mirror;

/**
 * Version checker and promo suggestion handler.
 * - suggesting the app update if a new version is available;
 * - promoting other applications that are not installed.
 */
public class VersionChecker {
    /**
     * This is set only when a Never button is offered.
     */
    public String promoPackage;        // Current processing promoting package.
    /**
     * The value stays 0 until VersionCheckTask parses the version line.
     */
    public int latestVersion = 0;
    /**
     * The listener must be a Mirror.PreferenceCallback, because every answer handler casts it.
     */
    public PromptListener listener = null;

    /**
     * Upgrade dialog window handling.
     * @param checker version checker instance.
     * @param activity current app UI context.
     * @param title upgrade dialog window title.
     * @param description upgrade dialog window text.
     * @param packageName update package name.
     * @param important if important, don't skip dialogs
     */
    public static boolean showUpgradeDialog(VersionChecker checker, Activity activity, String title, String description, String packageName, boolean important) {
        final SharedPreferences.Editor editor;
        boolean result = false;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        editor = preferences.edit();
        // The commit happens before the count is read back, so the check sees the new value.
        editor.putInt("counter_" + checker.latestVersion, preferences.getInt("counter_" + checker.latestVersion, 0) + 1);
        editor.commit();
        Log.v("VersionChecker", "counter = " + preferences.getInt("counter_" + checker.latestVersion, 0));
        Log.v("VersionChecker", "important = " + important);
        if (important || preferences.getInt("counter_" + checker.latestVersion, 0) % 5 == 1) {
            // Suggest to start package from Google Play.
            Log.v("VersionChecker", "Suggesting upgrade" + " (package=" + packageName + "...");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            // The dialog is not cancelable, so only its buttons dismiss it.
            builder.setCancelable(false);
            // A '^' in the server text becomes a line break.
            builder.setMessage(description.replace("^", "\n")).
                setPositiveButton(android.R.string.yes, new UpgradeClickListener(checker, preferences, activity, packageName)).
                setNeutralButton(android.R.string.no, checker.new UpgradeDeclineListener());
            builder.create().show();
            result = true;
        }
        return result;
    }

    /**
     * Promo dialog window handling.
     * @param checker version checker instance.
     * @param activity current app UI context.
     * @param title promo dialog window title.
     * @param description promo dialog window text.
     * @param positiveText "Yes" button text.
     * @param neutralText "No" button text.
     * @param negativeText "Never" button text.
     * @param packageName package name to show promo dialog window.
     * @param intervals promo dialog interval (one after number of intervals).
     * @param allowNever enable/disable >> NEVER << button in dialog box.
     * @param overrideNever ignore if the user clicked >> NEVER << button and show dialog anyway.
     * @return TRUE if promo dialog was shown, otherwise false.
     */
    public static boolean showPromoDialog(VersionChecker checker, Activity activity, String title, String description, String positiveText, String neutralText, String negativeText, String packageName, int intervals, boolean allowNever, boolean overrideNever) {
        final SharedPreferences.Editor editor;
        boolean result;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        result = false;
        Log.v("VersionChecker", "counter_" + packageName + " = " + preferences.getInt("counter_" + packageName, 0));
        Log.v("VersionChecker", "intervals = " + intervals);
        Log.v("VersionChecker", "allowNever = " + allowNever);
        Log.v("VersionChecker", "overrideNever = " + overrideNever);
        // Decided on the counter value before it is incremented.
        boolean suggest = preferences.getInt("counter_" + packageName, 0) % intervals == 0 && preferences.getInt("counter_" + packageName, 0) != 0;
        editor = preferences.edit();
        editor.putInt("counter_" + packageName, preferences.getInt("counter_" + packageName, 0) + 1);
        editor.commit();
        if (suggest) {
            // The counter still advances when a Never answer suppresses the dialog.
            if (overrideNever || preferences.getInt("clickedSuggestPromo_" + packageName, 0) != -1) {
                // Suggest to start package from Google Play.
                Log.v("VersionChecker", "Suggesting promo" + " (package=" + packageName + "...");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setCancelable(false);
                // A description starting with "http" is loaded into a WebView instead of shown as
                // text.
                if (description.startsWith("http")) {
                    WebView web = new WebView(activity);
                    web.loadUrl(description);
                    builder.setView(web);
                } else builder.setMessage(description.replace("^", "\n"));
                // Empty button texts fall back to the system yes/no strings.
                builder.setPositiveButton(positiveText.equals("") ? activity.getResources().getString(android.R.string.yes) : positiveText, new PromoClickListener(checker, preferences, packageName, activity)).
                    setNeutralButton(neutralText.equals("") ? activity.getResources().getString(android.R.string.no) : neutralText, checker.new PromoDeclineListener());
                if (allowNever) {
                    if (negativeText.equals("")) negativeText = "Never";
                    // This records the last package that was offered a Never button.
                    checker.promoPackage = packageName;
                    builder.setNegativeButton(negativeText, new PromoNeverListener(checker, preferences, packageName));
                }
                builder.create().show();
                result = true;
            }
        }
        return result;
    }

    /**
     * "Upgrade" declined click listener:
     * - calls onAnswer(NO) when the "No" button of the upgrade dialog is clicked.
     */
    public class UpgradeDeclineListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) ((Mirror.PreferenceCallback)listener).onAnswer(PromptListener.Answer.NO);
        }
    }

    /**
     * "Promo declined" click listener:
     * calls onAnswer(NO) when the "No" button of the promo dialog is clicked.
     */
    public class PromoDeclineListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) ((Mirror.PreferenceCallback)listener).onAnswer(PromptListener.Answer.NO);
        }
    }
}
