package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (an ad service is not rebuilt).
 */
public class AdRequest {
    public static class Builder {
        /**
         * The device id is ignored.
         */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
