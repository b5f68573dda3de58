/*
 * Stand-in for the Google Mobile Ads SDK (not served here): an ad request.
 */
package com.google.android.gms.ads;

public final class d_2 {
    d_2() {
    }

    /** With no ad network here, every load ends as the real SDK's does offline. */
    void load(final a_2 listener) {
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
