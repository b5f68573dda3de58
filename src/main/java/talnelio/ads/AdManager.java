/*
 * Holds the ad settings and view counters, loads interstitial and banner ads, and persists its
 * state as text. The settings and counters are static, so every AdManager instance and both
 * listeners share one set. loadConfig() and encodeConfig() read and write the same text layout.
 * autoShowInterstitial() compares the pending banner and interstitial counters against the current
 * mode's limits and requests an interstitial load. The listeners then show it and fold the pending
 * counters into the totals. The interstitial and bannerView fields must be set before their load
 * methods are called.
 */
package talnelio.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import talnelio.bitmap.NumberChecker;

public final class AdManager
{
    private static boolean initialized = false;
    /**
     * Selects the rule set in autoShowInterstitial(). Modes 1 to 4 have their own rules, and any
     * other value uses a fixed threshold of 30.
     */
    static int adMode = 2;
    /**
     * Pending banner views needed in modes 2 to 4. It also weights each pending interstitial view
     * in modes 3 and 4.
     */
    private static int adThreshold = 30;
    /**
     * Weighted total that sets forceShow in modes 3 and 4.
     */
    private static int adLimit = 300;
    /**
     * Parsed from the line after the bracketed settings and written back by encodeConfig(). No
     * shown code here uses it otherwise.
     */
    private static int configIndex = 0;
    public InterstitialAd interstitial;
    public AdView bannerView = null;
    public Activity activity;
    public boolean bannerLoaded = false;
    boolean interstitialLoaded = false;
    private boolean adsDisabled = false;
    private boolean bannerVisible = true;
    int imageIndex = 1;
    long lastImageChange = 0;
    int bannerErrorCode = -1;
    /**
     * Holds -1 after a successful interstitial load, otherwise the last failure code passed to
     * InterstitialAdListener.onAdFailedToLoad().
     */
    int interstitialErrorCode = -1;

    /**
     * The "pending" counters grow between flushes. The listeners add them into totalBannerViews
     * and totalInterstitialViews and then reset them to zero.
     */
    static long totalBannerViews = 0;
    static long bannerClosed = 0;
    static long pendingBannerViews = 0;
    static long totalInterstitialViews = 0;
    static long interstitialClosed = 0;
    static long pendingInterstitialViews = 0;
    /**
     * Set only in modes 3 and 4, when the weighted sum reaches adLimit. It stays set until a
     * listener's onAdClosed() clears it.
     */
    static boolean forceShow = false;

    /**
     * Accepts any value without a range check. Values outside 1 to 4 fall through to the default
     * rule.
     */
    public static void setAdMode(int mode)
    {
        adMode = mode;
    }

    public AdManager()
    {
    }

    public AdManager(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Parses the saved configuration in the form "[mode,threshold,limit]\nindex:stats...".
     */
    public static void loadConfig(String adData)
    {
        // An exception in the outer block is logged under a different tag than one in the inner
        // block. A null argument, for example, fails at split() and is caught here.
        try
        {
            // An empty string leaves every setting and counter unchanged.
            if(!"".equals(adData))
            {
                // encodeConfig() with default values yields "[2,30,300]\n0:0,0,0\n0,0,0".
                // Splitting on ':' gives the settings-plus-index part and the six-counter part.
                String adParts[] = adData.split(":");
                int partsLen = adParts.length;
                try
                {
                    if(partsLen > 0)
                    {
                        int bracketStart = adParts[0].indexOf('[');
                        int bracketEnd = adParts[0].indexOf(']');
                        // A missing ']' makes substring() throw, so the inner catch logs it and
                        // skips the rest of the parse. Values assigned before the failure are
                        // kept.
                        String configStr = adParts[0].substring(bracketStart + 1, bracketEnd);
                        String configElements[] = configStr.split(",");
                        int elemLen = configElements.length;
                        if(elemLen > 0)
                        {
                            // Each field is assigned only when NumberChecker.classifyNumber()
                            // returns a positive result; otherwise the current value stays. These
                            // assignments skip the range checks in setAdThreshold() and
                            // setAdLimit().
                            if(NumberChecker.classifyNumber(configElements[0]) > 0)
                            {
                                adMode = Integer.valueOf(configElements[0]);
                            }
                        }
                        if(elemLen >= 2)
                        {
                            if(NumberChecker.classifyNumber(configElements[1]) > 0)
                            {
                                adThreshold = Integer.valueOf(configElements[1]);
                            }
                        }
                        if(elemLen >= 3)
                        {
                            if(NumberChecker.classifyNumber(configElements[2]) > 0)
                            {
                                adLimit = Integer.valueOf(configElements[2]);
                            }
                        }
                        // The index is the text after the first newline, for example "0" from
                        // "[2,30,300]\n0".
                        int newlineIdx = adParts[0].indexOf('\n');
                        String indexStr = adParts[0].substring(newlineIdx + 1);
                        if(NumberChecker.classifyNumber(indexStr) > 0)
                        {
                            configIndex = Integer.valueOf(indexStr);
                        }
                    }
                    if(partsLen >= 2)
                    {
                        // The counters are written as two lines of three, so turning the newline
                        // into a comma gives one list of six in fixed order. For example,
                        // "5,1,7\n2,0,1" becomes six values, with pendingBannerViews = 7 and
                        // pendingInterstitialViews = 1.
                        String statsStr = adParts[1].replace("\n", ",");
                        String statsParts[] = statsStr.split(",");
                        int statsLen = statsParts.length;
                        if(statsLen > 0)
                        {
                            if(NumberChecker.classifyNumber(statsParts[0]) > 0)
                            {
                                totalBannerViews = Long.valueOf(statsParts[0]);
                            }
                        }
                        if(statsLen >= 2)
                        {
                            if(NumberChecker.classifyNumber(statsParts[1]) > 0)
                            {
                                bannerClosed = Long.valueOf(statsParts[1]);
                            }
                        }
                        if(statsLen >= 3)
                        {
                            if(NumberChecker.classifyNumber(statsParts[2]) > 0)
                            {
                                pendingBannerViews = Long.valueOf(statsParts[2]);
                            }
                        }
                        if(statsLen >= 4)
                        {
                            if(NumberChecker.classifyNumber(statsParts[3]) > 0)
                            {
                                totalInterstitialViews = Long.valueOf(statsParts[3]);
                            }
                        }
                        if(statsLen >= 5)
                        {
                            if(NumberChecker.classifyNumber(statsParts[4]) > 0)
                            {
                                interstitialClosed = Long.valueOf(statsParts[4]);
                            }
                        }
                        if(statsLen >= 6)
                        {
                            if(NumberChecker.classifyNumber(statsParts[5]) > 0)
                            {
                                pendingInterstitialViews = Long.valueOf(statsParts[5]);
                            }
                        }
                    }
                }
                catch(Exception ex)
                {
                    SeguiLog.logError("ErrorMyLib_AdPubli:CargarDatPubli 1", Log.getStackTraceString(ex));
                }
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_AdPubli:CargarDatPubli", Log.getStackTraceString(ex));
        }
    }

    /**
     * Values outside 1 to 200, including zero and negatives, are silently ignored.
     */
    public static void setAdThreshold(int threshold)
    {
        if(threshold > 0 && threshold <= 200)
        {
            adThreshold = threshold;
        }
    }

    /**
     * Values outside 1 to 1000 are silently ignored.
     */
    public static void setAdLimit(int limit)
    {
        if(limit > 0 && limit <= 1000)
        {
            adLimit = limit;
        }
    }

    /**
     * Produces the exact layout that loadConfig() parses, so a saved string restores all three
     * settings, the index and the six counters.
     */
    public static String encodeConfig()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(String.valueOf(adMode));
        sb.append(",");
        sb.append(String.valueOf(adThreshold));
        sb.append(",");
        sb.append(String.valueOf(adLimit));
        sb.append("]");
        sb.append("\n");
        sb.append(String.valueOf(configIndex));
        sb.append(":");
        sb.append(String.valueOf(totalBannerViews));
        sb.append(",");
        sb.append(String.valueOf(bannerClosed));
        sb.append(",");
        sb.append(String.valueOf(pendingBannerViews));
        sb.append("\n");
        sb.append(String.valueOf(totalInterstitialViews));
        sb.append(",");
        sb.append(String.valueOf(interstitialClosed));
        sb.append(",");
        sb.append(String.valueOf(pendingInterstitialViews));
        return sb.toString();
    }

    /**
     * Requires interstitial to be assigned. If it is null, the exception is caught and logged. The
     * ad is shown later, by InterstitialAdListener.onAdLoaded().
     */
    private void loadInterstitial()
    {
        try
        {
            if(!adsDisabled)
            {
                AdRequest request = new AdRequest.Builder().build();
                interstitial.loadAd(request);
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_AdPubli:IniciarAdInters", Log.getStackTraceString(ex));
        }
    }

    /**
     * With no bannerView and ads enabled, this does nothing. With ads disabled, it only hides the
     * banner.
     */
    public final void loadBanner()
    {
        try
        {
            if(bannerView == null || adsDisabled)
            {
                if(adsDisabled)
                {
                    setBannerVisible(false);
                }
            }
            else
            {
                AdRequest request = new AdRequest.Builder().build();
                bannerView.loadAd(request);
                setBannerVisible(true);
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_AdPubli:IniciarAdView", Log.getStackTraceString(ex));
        }
    }

    /**
     * Hiding always applies. Showing is refused while adsDisabled is set, so the view and
     * bannerVisible keep their previous state.
     */
    public final void setBannerVisible(boolean visible)
    {
        try
        {
            if(bannerView != null)
            {
                if(visible && !adsDisabled)
                {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerVisible = true;
                }
                else if(!visible)
                {
                    bannerView.setVisibility(View.GONE);
                    bannerVisible = false;
                }
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_AdPubli:VerPubli", Log.getStackTraceString(ex));
        }
    }

    /**
     * Clearing the field turns later loadBanner() and setBannerVisible() calls into no-ops until a
     * new view is assigned.
     */
    public final void destroyBanner()
    {
        if(bannerView != null)
        {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Requests an interstitial when the pending view counters reach the limits of the current mode.
     */
    public final boolean autoShowInterstitial()
    {
        // Returns true when an interstitial load was requested, false otherwise or on exception.
        // pendingBannerViews is reset only by the listeners, so repeated calls keep returning true
        // until then.
        try
        {
            if(adMode == 1)
            {
                // Mode 1 loads on a growing fraction of counts: every 5th view from 75 to 90 (75,
                // 80, 85, 90), every 3rd from 93 to 114, every even count from 116 to 148, then
                // every call from 150 up.
                if(pendingBannerViews >= 75L && pendingBannerViews < 91L && pendingBannerViews % 5L == 0L)
                {
                    loadInterstitial();
                    return true;
                }
                if(pendingBannerViews >= 91L && pendingBannerViews < 115L && pendingBannerViews % 3L == 0L)
                {
                    loadInterstitial();
                    return true;
                }
                if(pendingBannerViews >= 115L && pendingBannerViews < 150L && pendingBannerViews % 2L == 0L)
                {
                    loadInterstitial();
                    return true;
                }
                if(pendingBannerViews >= 150L)
                {
                    loadInterstitial();
                    return true;
                }
            }
            else if(adMode == 2)
            {
                // With the default threshold of 30, a count of 30 or more loads.
                if(pendingBannerViews >= (long)adThreshold)
                {
                    loadInterstitial();
                    return true;
                }
            }
            else if(adMode == 3 || adMode == 4)
            {
                // Each pending interstitial view weighs as adThreshold banner views. For example,
                // with threshold 30 and limit 300, 240 banner views plus 2 interstitial views reach 300
                // and force a load.
                if(pendingBannerViews + pendingInterstitialViews * (long)adThreshold >= (long)adLimit)
                {
                    forceShow = true;
                }
                // Once forceShow is set, a load is requested even when banner views are below the
                // threshold.
                if(pendingBannerViews >= (long)adThreshold || forceShow)
                {
                    loadInterstitial();
                    return true;
                }
            }
            else if(pendingBannerViews >= 30L)
            {
                loadInterstitial();
                return true;
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_AdPubli:AutoIniciarAdInters", Log.getStackTraceString(ex));
        }
        return false;
    }
}
