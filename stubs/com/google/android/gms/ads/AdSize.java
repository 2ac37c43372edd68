package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's banner size (an ad service is not rebuilt).
 */
public class AdSize {
    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Same empty size for any width.
        return new AdSize();
    }
}
