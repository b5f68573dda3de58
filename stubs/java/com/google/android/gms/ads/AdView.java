/*
 * Stand-in for the Google Mobile Ads SDK: the banner view. The SDK's own AdView needs an ad size
 * and an ad unit id, which the app's layout does not set. This one stays empty; a load reports a
 * network error to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.load(listener);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
