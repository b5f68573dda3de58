/*
 * Stand-in for the Google Mobile Ads SDK: an ad request and its builder.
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
                    listener.onAdFailedToLoad(2);
                }
            });
        }
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
