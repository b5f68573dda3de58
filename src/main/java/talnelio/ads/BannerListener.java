package talnelio.ads;

import android.util.Log;

public final class BannerListener extends com.google.android.gms.ads.AdListener
{
    final AdManager adManager;

    public BannerListener(AdManager adManager1)
    {
        super();
        adManager = adManager1;
    }

    @Override
    public final void onAdLoaded()
    {
        adManager.bannerShowing = true;
        // Counted before the mode-specific flushes below, so in mode 2 this view goes straight
        // into accumulatedBannerViews.
        AdManager.pendingBannerViews++;
        try
        {
            if(adManager.interstitial != null && adManager.interstitial.isLoaded())
            {
                adManager.interstitial.show();
            }
            // Mode 2 flushes both pending counters on every call.
            if(AdManager.adMode == 2)
            {
                AdManager.totalViews += AdManager.pendingViews;
                AdManager.pendingViews = 0L;
                AdManager.accumulatedBannerViews += AdManager.pendingBannerViews;
                AdManager.pendingBannerViews = 0L;
            }
            // Mode 3 flushes only interstitial views and keeps pendingBannerViews for the weighted
            // sum in autoShowInterstitial.
            if(AdManager.adMode == 3)
            {
                AdManager.totalViews += AdManager.pendingViews;
                AdManager.pendingViews = 0L;
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_AdPubli:MostrarAdInters", Log.getStackTraceString(ex));
        }
        adManager.bannerErrorCode = -1;
    }

    @Override
    public final void onAdFailedToLoad(int i)
    {
        adManager.bannerErrorCode = i;
        // Codes 0–3 clear bannerShowing. Any other code is only stored.
        if(i == 0)
        {
            adManager.bannerShowing = false;
        }
        else if(i == 1)
        {
            adManager.bannerShowing = false;
        }
        else if(i == 2)
        {
            adManager.bannerShowing = false;
        }
        else if(i == 3)
        {
            adManager.bannerShowing = false;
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
        AdManager.totalViews = AdManager.totalViews + AdManager.pendingViews;
        AdManager.pendingViews = 0L;
        AdManager.accumulatedBannerViews = AdManager.accumulatedBannerViews + AdManager.pendingBannerViews;
        AdManager.pendingBannerViews = 0L;
        // Same flush as InterstitialListener.onAdClosed(), but it counts a banner close instead.
        AdManager.bannerClosed += 1L;
        AdManager.forceShow = false;
    }
}
