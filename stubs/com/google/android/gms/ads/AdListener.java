/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves here. It only lets the
 * app's ad code run: every request is answered with a blank ad, and no server is asked.
 */
package com.google.android.gms.ads;

/**
 * Receives an ad's events on the main thread; every callback does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
