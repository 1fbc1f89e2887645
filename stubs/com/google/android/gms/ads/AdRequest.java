/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves here. It only lets the
 * app's ad code run: every request is answered with a blank ad, and no server is asked.
 */
package com.google.android.gms.ads;

/**
 * An ad request. Test devices are accepted and ignored, since the blank ad is the same for all.
 */
public final class AdRequest {
    /** How long a blank ad takes to "load"; the callers set their listener after loadAd. */
    static final long LOAD_DELAY_MILLIS = 500;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
