/*
 * Handles the "Yes" button of the promo dialog. It records the acceptance in preferences, reports
 * YES to the checker's listener, and opens the store page for the promoted package.
 */
package update.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lornevan.mirror.camera.mirror.Mirror;

/**
 * "Promo accepted" click listener:
 * - sets clickedSuggestPromo_<promoPackage> parameter to 1 after
 * "Yes" answer on promo dialog window only;
 * - starts Google Play market with promo app page.
 */
public class PromoClickListener implements DialogInterface.OnClickListener {
    public final VersionChecker checker;
    public final SharedPreferences preferences;
    public final String promoPackage;
    public final Activity activity;

    public PromoClickListener(VersionChecker checker, SharedPreferences preferences, String promoPackage, Activity activity) {
        this.checker = checker;
        this.preferences = preferences;
        this.promoPackage = promoPackage;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor;

        editor = preferences.edit();
        editor.putInt("clickedSuggestPromo_" + promoPackage, 1);
        // commit writes synchronously, so the flag is stored before the store activity is started.
        editor.commit();

        // The listener must be a Mirror.PreferenceCallback, otherwise this cast throws a
        // ClassCastException.
        if (checker.listener != null) ((Mirror.PreferenceCallback)checker.listener).onAnswer(PromptListener.Answer.YES);

        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promoPackage)));
    }
}
