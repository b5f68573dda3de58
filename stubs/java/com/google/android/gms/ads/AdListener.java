/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the ad listener, under the name the
 * app calls. Its callbacks are empty until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad loaded. */
    public void a() {
    }

    /** The ad failed to load: 0 internal error, 1 invalid request, 2 network error, 3 no fill. */
    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    /** The ad was closed. */
    public void d() {
    }
}
