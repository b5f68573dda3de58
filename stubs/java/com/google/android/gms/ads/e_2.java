/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the ad request builder.
 */
package com.google.android.gms.ads;

public final class e_2 {
    public AdRequest a() {
        return new AdRequest();
    }
}
