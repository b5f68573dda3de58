/*
 * Tests AdManager's banner fallback and its interstitial rule with the ad network offline. setUp
 * wires a fresh manager the way the activity does, with an AdView and an InterstitialAd each given
 * its listener class. It also resets the static mode, threshold, limit, pending counters and
 * forceShow, because those statics outlive each test. The tests idle the main looper so that the
 * failed loads reach the listeners, which store the error codes that are then checked.
 */
package talnelio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talnelio.core.DrawableIds;

/** The banner and the interstitial as CryptApp_Activity wires them, with the ad network offline. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AdManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        manager = new AdManager(activity);
        manager.bannerView = new AdView(activity);
        manager.bannerView.setAdListener(new BannerAdListener(manager));
        manager.interstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        manager.interstitial.setAdListener(new InterstitialAdListener(manager));
        // These setters write statics shared by every AdManager, so each test starts from mode 2,
        // threshold 30 and limit 300 whatever an earlier test left.
        AdManager.setAdMode(2);
        AdManager.setAdThreshold(30);
        AdManager.setAdLimit(300);
        AdManager.pendingBannerViews = AdManager.pendingInterstitialViews = 0;
        AdManager.forceShow = false;
    }

    /**
     * Reads back the resource id the banner's background drawable was created from, which is how
     * the test tells which house image is showing.
     */
    private int bannerImage() {
        return shadowOf(manager.bannerView.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bannerThatFailsShowsTheHouseAdsInTurn() {
        manager.loadBanner();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener stores the error code of the offline load, and the failure puts the first
        // house image on the banner.
        assertEquals(2, manager.bannerErrorCode);
        assertEquals(DrawableIds.imgautopubli01, bannerImage());

        // The next image comes once 15 s have passed since the last change.
        manager.loadBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DrawableIds.imgautopubli01, bannerImage());
        // Moving the last change 16 s into the past stands for the 15 s gap without sleeping, so
        // the next load advances to the second image.
        manager.lastImageChange -= 16000;
        manager.loadBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DrawableIds.imgautopubli02, bannerImage());
    }

    /**
     * Sets both pending counters and clears forceShow before each question, so every call to
     * autoShowInterstitial is judged only on the given counts.
     */
    private boolean requestedAt(long bannerViews, long interstitialViews) {
        AdManager.pendingBannerViews = bannerViews;
        AdManager.pendingInterstitialViews = interstitialViews;
        AdManager.forceShow = false;
        return manager.autoShowInterstitial();
    }

    @Test
    public void interstitialIsRequestedByTheRuleOfEachMode() {
        // In mode 1 the request comes only at the listed counts (80, 93, 116, 151), and the count
        // just after each is refused.
        AdManager.setAdMode(1);
        assertFalse(requestedAt(74, 0));
        assertTrue(requestedAt(80, 0));
        assertFalse(requestedAt(81, 0));
        assertTrue(requestedAt(93, 0));
        assertFalse(requestedAt(94, 0));
        assertTrue(requestedAt(116, 0));
        assertFalse(requestedAt(117, 0));
        assertTrue(requestedAt(151, 0));

        AdManager.setAdMode(2);
        // With threshold 30, 29 banner views are refused even with 5 interstitial views, while 30
        // alone is enough.
        assertFalse(requestedAt(29, 5));
        assertTrue(requestedAt(30, 0));

        for (int mode = 3; mode <= 4; mode++) {
            AdManager.setAdMode(mode);
            // In modes 3 and 4, 20 + 9 * 30 = 290 stays under the limit of 300, so no request is
            // made.
            assertFalse(requestedAt(20, 9));
            // 60 banner views and 8 interstitial views weigh 60 + 8 * 30 = 300, the limit.
            assertTrue(requestedAt(60, 8));
            // Reaching the threshold of 30 banner views is enough here too, with no interstitial
            // views.
            assertTrue(requestedAt(30, 0));
        }

        // Mode 7 turns at the same threshold of 30 as mode 2.
        AdManager.setAdMode(7);
        assertFalse(requestedAt(29, 0));
        assertTrue(requestedAt(30, 0));

        // The offline interstitial reports its failure to its listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.interstitialErrorCode);
    }
}
