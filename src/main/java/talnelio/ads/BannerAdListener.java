/*
 * Keeps ad counters and a fallback banner image in step with the ad SDK's callbacks for one
 * AdManager. A load marks the banner loaded and adds to a static pending count. A failure with
 * codes 0 to 3 marks it not loaded and may rotate the background of bannerView through six
 * drawables, at most once per 15 s. A close folds the pending banner and interstitial counts into
 * their static totals. The instance fields it writes belong to one AdManager, while the counters
 * are static and shared by every AdManager.
 */
package talnelio.ads;

import android.util.Log;

import talnelio.core.DrawableIds;

/**
 * Callbacks that update the shared AdManager counters and the image state of the owning AdManager.
 */
public final class BannerAdListener extends com.google.android.gms.ads.AdListener
{
    /**
     * This is the owner whose bannerLoaded, bannerErrorCode, imageIndex, lastImageChange and
     * bannerView every callback reads or writes. It is set once here and never reassigned.
     */
    final AdManager adManager;

    /**
     * Only the reference is stored. No other work happens until the SDK calls one of the callbacks
     * below.
     */
    public BannerAdListener(AdManager adManager)
    {
        super();
        this.adManager = adManager;
    }

    @Override
    public final void onAdLoaded()
    {
        // Counts one pending view and clears the last error code back to -1.
        adManager.bannerLoaded = true;
        // pendingBannerViews is static, so loads reported to any listener add to one count.
        // onAdClosed moves it into totalBannerViews and zeroes it.
        AdManager.pendingBannerViews++;
        adManager.bannerErrorCode = -1;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        // The code is always stored. Codes 0–3 also clear bannerLoaded and may rotate the
        // banner background image. Other codes are only stored.
        adManager.bannerErrorCode = errorCode;
        // The four branches for codes 0 to 3 hold the same code, so a change to one has to be
        // repeated in the other three.
        if(errorCode == 0)
        {
            // bannerLoaded is cleared outside the try, so it changes even when the image update
            // below throws.
            adManager.bannerLoaded = false;
            try
            {
                // The image advances at most once per 15 s. The first call only stamps the time. A
                // later call more than 15000 ms after the stamp moves the index forward, wrapping
                // from 6 to 1, and restamps. For example, a stamp at t keeps the image at t+10 s
                // and moves it from 3 to 4 at t+16 s.
                if(adManager.lastImageChange != 0L && System.currentTimeMillis() - adManager.lastImageChange > 15000L)
                {
                    // imageIndex is wrapped only when it passes 6. A value below 1 is raised by
                    // one per rotation until it reaches the drawable range.
                    adManager.imageIndex++;
                    if(adManager.imageIndex > 6)
                    {
                        adManager.imageIndex = 1;
                    }
                    // The new stamp comes from a second clock read, so the next 15 s window counts
                    // from after the index change.
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                else if(adManager.lastImageChange == 0L)
                {
                    // On the first failure the index is left as it is, so the image shown is the
                    // one for the current imageIndex.
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                // The background is set on bannerView. If bannerView is null, for example after
                // destroyBanner, the NullPointerException is caught and logged, and the index and
                // time stamp have already changed.
                if(adManager.imageIndex == 1)
                {
                    // Indexes 1 to 6 map in order to the six imgautopubli drawables. Any other
                    // value matches no branch and sets no background.
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli01);
                }
                else if(adManager.imageIndex == 2)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli02);
                }
                else if(adManager.imageIndex == 3)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli03);
                }
                else if(adManager.imageIndex == 4)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli04);
                }
                else if(adManager.imageIndex == 5)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli05);
                }
                else if(adManager.imageIndex == 6)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli06);
                }
            }
            catch(Exception ex)
            {
                // All four branches log with the same tag, so only bannerErrorCode tells which
                // code occurred.
                SeguiLog.logError("ErrorMyLib_AdPubli:AutoPublic", Log.getStackTraceString(ex));
            }
        }
        else if(errorCode == 1)
        {
            // Same handling as code 0.
            adManager.bannerLoaded = false;
            // A failure inside this try is logged with the same tag as codes 0, 2 and 3.
            try
            {
                // The 15000 ms test is strict, so a failure exactly 15 s after the stamp still
                // keeps the image.
                if(adManager.lastImageChange != 0L && System.currentTimeMillis() - adManager.lastImageChange > 15000L)
                {
                    adManager.imageIndex++;
                    if(adManager.imageIndex > 6)
                    {
                        adManager.imageIndex = 1;
                    }
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                else if(adManager.lastImageChange == 0L)
                {
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                if(adManager.imageIndex == 1)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli01);
                }
                else if(adManager.imageIndex == 2)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli02);
                }
                else if(adManager.imageIndex == 3)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli03);
                }
                else if(adManager.imageIndex == 4)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli04);
                }
                else if(adManager.imageIndex == 5)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli05);
                }
                else if(adManager.imageIndex == 6)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli06);
                }
            }
            catch(Exception ex)
            {
                SeguiLog.logError("ErrorMyLib_AdPubli:AutoPublic", Log.getStackTraceString(ex));
            }
        }
        else if(errorCode == 2)
        {
            // Same handling as code 0.
            adManager.bannerLoaded = false;
            try
            {
                if(adManager.lastImageChange != 0L && System.currentTimeMillis() - adManager.lastImageChange > 15000L)
                {
                    adManager.imageIndex++;
                    if(adManager.imageIndex > 6)
                    {
                        adManager.imageIndex = 1;
                    }
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                else if(adManager.lastImageChange == 0L)
                {
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                // bannerView is read again on each failure, so a view assigned to adManager after
                // construction gets the image.
                if(adManager.imageIndex == 1)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli01);
                }
                else if(adManager.imageIndex == 2)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli02);
                }
                else if(adManager.imageIndex == 3)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli03);
                }
                else if(adManager.imageIndex == 4)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli04);
                }
                else if(adManager.imageIndex == 5)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli05);
                }
                else if(adManager.imageIndex == 6)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli06);
                }
            }
            catch(Exception ex)
            {
                SeguiLog.logError("ErrorMyLib_AdPubli:AutoPublic", Log.getStackTraceString(ex));
            }
        }
        else if(errorCode == 3)
        {
            // Same handling as code 0.
            adManager.bannerLoaded = false;
            // Codes other than 0 to 3 skip every branch, so bannerLoaded and the image keep their
            // state and only bannerErrorCode records the failure.
            try
            {
                if(adManager.lastImageChange != 0L && System.currentTimeMillis() - adManager.lastImageChange > 15000L)
                {
                    adManager.imageIndex++;
                    if(adManager.imageIndex > 6)
                    {
                        adManager.imageIndex = 1;
                    }
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                else if(adManager.lastImageChange == 0L)
                {
                    adManager.lastImageChange = System.currentTimeMillis();
                }
                if(adManager.imageIndex == 1)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli01);
                }
                else if(adManager.imageIndex == 2)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli02);
                }
                else if(adManager.imageIndex == 3)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli03);
                }
                else if(adManager.imageIndex == 4)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli04);
                }
                else if(adManager.imageIndex == 5)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli05);
                }
                else if(adManager.imageIndex == 6)
                {
                    adManager.bannerView.setBackgroundResource(DrawableIds.imgautopubli06);
                }
            }
            catch(Exception ex)
            {
                // The exception ends this callback. bannerErrorCode was already stored before the
                // branch was chosen.
                SeguiLog.logError("ErrorMyLib_AdPubli:AutoPublic", Log.getStackTraceString(ex));
            }
        }
    }

    /**
     * Opening the ad changes no counters or flags. Counting is settled in onAdClosed.
     */
    @Override
    public final void onAdOpened()
    {
    }

    /**
     * Leaving the application also changes no counters or flags.
     */
    @Override
    public final void onAdLeftApplication()
    {
    }

    @Override
    public final void onAdClosed()
    {
        // Pending counts are added into the totals before being reset. For example, totalBannerViews 10
        // with 4 pending becomes 14 with 0 pending.
        AdManager.totalBannerViews = AdManager.totalBannerViews + AdManager.pendingBannerViews;
        // Zeroing right after the add keeps each pending view from being counted twice if
        // onAdClosed runs again.
        AdManager.pendingBannerViews = 0L;
        // Interstitial views pending at this point are settled here too, in the same add-then-zero
        // order.
        AdManager.totalInterstitialViews = AdManager.totalInterstitialViews + AdManager.pendingInterstitialViews;
        AdManager.pendingInterstitialViews = 0L;
        // bannerClosed is static, so it counts closes over all AdManager instances.
        AdManager.bannerClosed += 1L;
        // Clearing forceShow makes modes 3 and 4 start again from zero pending counts.
        AdManager.forceShow = false;
    }
}
