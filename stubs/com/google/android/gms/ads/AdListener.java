package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (an ad service is not rebuilt): onAdClosed() is called
 * when a shown ad closes.
 */
public abstract class AdListener {
    /**
     * Only onAdClosed exists here; the library's listener has more callbacks.
     */
    public void onAdClosed() {
    }
}
