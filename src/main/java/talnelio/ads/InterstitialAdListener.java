/*
 * Reacts to interstitial ad events for one AdManager. On load, it shows the ad and, depending on
 * the mode, moves pending counters into the totals. On close, it flushes all pending counters,
 * counts the close and clears forceShow. On failure, it records the error code. The counters are
 * AdManager's static fields, so this listener and autoShowInterstitial() share them.
 */
package talnelio.ads;

import android.util.Log;

public final class InterstitialAdListener extends com.google.android.gms.ads.AdListener
{
    final AdManager adManager;

    public InterstitialAdListener(AdManager adManager)
    {
        super();
        this.adManager = adManager;
    }

    @Override
    public final void onAdLoaded()
    {
        adManager.interstitialLoaded = true;
        // Counted before the mode-specific flushes below, so in mode 2 this view goes straight
        // into totalInterstitialViews.
        AdManager.pendingInterstitialViews++;
        try
        {
            // Shows the ad as soon as it has loaded; the isLoaded() check guards against showing
            // an ad that is not ready.
            if(adManager.interstitial != null && adManager.interstitial.isLoaded())
            {
                adManager.interstitial.show();
            }
            // Example in mode 2: 30 pending banner views and the view just counted move to the
            // totals, so both pending counters read 0 and the next load needs 30 new banner views.
            if(AdManager.adMode == 2)
            {
                AdManager.totalBannerViews += AdManager.pendingBannerViews;
                AdManager.pendingBannerViews = 0L;
                AdManager.totalInterstitialViews += AdManager.pendingInterstitialViews;
                AdManager.pendingInterstitialViews = 0L;
            }
            // Mode 3 flushes only banner views and keeps pendingInterstitialViews for the weighted
            // sum in autoShowInterstitial.
            if(AdManager.adMode == 3)
            {
                AdManager.totalBannerViews += AdManager.pendingBannerViews;
                AdManager.pendingBannerViews = 0L;
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_AdPubli:MostrarAdInters", Log.getStackTraceString(ex));
        }
        // Runs after the try block, so the error code is cleared even if showing or flushing
        // threw.
        adManager.interstitialErrorCode = -1;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        adManager.interstitialErrorCode = errorCode;
        // Codes 0–3 clear interstitialLoaded. Any other code is only stored.
        if(errorCode == 0)
        {
            adManager.interstitialLoaded = false;
        }
        else if(errorCode == 1)
        {
            adManager.interstitialLoaded = false;
        }
        else if(errorCode == 2)
        {
            adManager.interstitialLoaded = false;
        }
        else if(errorCode == 3)
        {
            adManager.interstitialLoaded = false;
        }
    }

    @Override
    public final void onAdOpened()
    {
    }

    @Override
    public final void onAdLeftApplication()
    {
    }

    @Override
    public final void onAdClosed()
    {
        AdManager.totalBannerViews = AdManager.totalBannerViews + AdManager.pendingBannerViews;
        AdManager.pendingBannerViews = 0L;
        AdManager.totalInterstitialViews = AdManager.totalInterstitialViews + AdManager.pendingInterstitialViews;
        AdManager.pendingInterstitialViews = 0L;
        // Same flush as BannerAdListener.onAdClosed(), but it counts an interstitial close instead.
        AdManager.interstitialClosed += 1L;
        AdManager.forceShow = false;
    }
}
