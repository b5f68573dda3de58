/*
 * Stand-in for the Google Mobile Ads SDK (not served here): an ad request.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    AdRequest() {
    }

    /** With no ad network here, every load ends as the real SDK's does offline. */
    void load(final AdListener listener) {
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(2);
                }
            });
        }
    }
}
