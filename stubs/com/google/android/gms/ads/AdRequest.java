package com.google.android.gms.ads;

import d.c.b.a.a.e_2;

/**
 * Stand-in for the ad service's request (an ad service is not rebuilt); the same thing as e_2.
 */
public class AdRequest extends e_2 {
    public static class Builder {
        /** The request being built; its d holds the test devices. */
        public final AdRequest a = new AdRequest();

        public AdRequest build() {
            return a;
        }
    }
}
