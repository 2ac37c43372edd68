/*
 * Handles the "Never" button of the promo dialog. It stores -1 under
 * clickedSuggestPromo_<package>, which makes showPromoDialog skip that package unless
 * overrideNever is set, and reports NEVER to the checker's listener.
 */
package update.check;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lornevan.mirror.camera.mirror.Mirror;

/**
 * "Promo never" click listener:
 * - sets clickedSuggestPromo_<promopackage> parameter to -1 after "Never" answer
 * on promo dialog window only.
 */
public class PromoNeverListener implements DialogInterface.OnClickListener {
    public final VersionChecker checker;
    public final SharedPreferences preferences;
    public final String promoPackage;

    public PromoNeverListener(VersionChecker checker, SharedPreferences preferences, String promoPackage) {
        this.checker = checker;
        this.preferences = preferences;
        this.promoPackage = promoPackage;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor;

        editor = preferences.edit();
        editor.putInt("clickedSuggestPromo_" + promoPackage, -1);
        editor.commit();

        // The listener must be a Mirror.PreferenceCallback, otherwise this cast throws a
        // ClassCastException.
        if (checker.listener != null) ((Mirror.PreferenceCallback)checker.listener).onAnswer(PromptListener.Answer.NEVER);
    }
}
