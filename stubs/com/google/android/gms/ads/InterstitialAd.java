package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad (an ad service is not rebuilt). It never loads an
 * ad on its own: isLoaded() answers false until a test's own call sets loaded; show() then shows
 * the ad and closes it at once, calling the listener's onAdClosed().
 */
public class InterstitialAd {
    public AdListener listener;
    public boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
