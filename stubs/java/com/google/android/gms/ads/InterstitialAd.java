/*
 * Stand-in for the Google Mobile Ads SDK: the interstitial ad. The SDK's own needs Google Play
 * services on the device. No ad ever loads here, so it is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.load(listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
