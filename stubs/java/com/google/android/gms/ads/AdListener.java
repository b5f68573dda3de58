/*
 * Stand-in for the Google Mobile Ads SDK: the ad listener. Its callbacks are empty until
 * overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** 0 internal error, 1 invalid request, 2 network error, 3 no fill. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
