package com.google.android.gms.ads;

import android.content.Context;

import d.c.b.a.a.j;

/**
 * Stand-in for the ad service's interstitial ad (an ad service is not rebuilt); the same thing as
 * j, under its public names.
 */
public class InterstitialAd extends j {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String unitId) {
        d(unitId);
    }

    public void loadAd(AdRequest request) {
        b(request);
    }
}
