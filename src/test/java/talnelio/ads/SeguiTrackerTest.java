/*
 * Tests SeguiTracker by reading the hits it sends from the "Analytics" log tag, where each hit's
 * parameters appear as an &key=value string. One test follows a session with events and checks the
 * per-category counters. The other checks that a tracker made for another app name still reports
 * the activity start.
 */
package talnelio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeguiTrackerTest {

    @Test
    public void screenViewsAndEventsAreSentAndCounted() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SeguiTracker tracker = new SeguiTracker(activity, "CryptApp", "6.7");
        // Starting a session sends a screenview hit that marks the session start, with the screen
        // named app_vversion_activity, here CryptApp_v6.7_CryptApp_Activity.
        tracker.startSession("CryptApp_Activity");
        tracker.trackEvent(3, "BtEncriptar");
        tracker.trackEvent(3, "BtEncriptar");
        // Category 99 is outside the counters.
        tracker.trackEvent(99, "FueraDeRango");
        tracker.endSession();

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        assertTrue(hits.stream().anyMatch(hit -> hit.msg.contains("&t=screenview")
                && hit.msg.contains("&sc=start") && hit.msg.contains("&cd=CryptApp_v6.7_CryptApp_Activity")));
        // Only the two events labelled BtEncriptar carry that action, so exactly two hits match.
        assertEquals(2, hits.stream().filter(hit -> hit.msg.contains("&ea=BtEncriptar")).count());
        String counters = tracker.describeCounters();
        // The counters are 45 values joined by ':', with index 3 holding the two events of
        // category 3.
        assertEquals(45, counters.split(":").length);
        assertTrue(counters.startsWith("0:0:0:2:0:"));
    }

    @Test
    public void anAppWithoutItsOwnTrackerStillReportsItsActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        SeguiTracker listed = new SeguiTracker(activity, "CryptApp", "6.7");
        listed.startSession("CryptApp_Activity");
        listed.endSession();
        // The log is cleared after the first session, so only hits from the second tracker's
        // session are checked.
        ShadowLog.clear();
        SeguiTracker unlisted = new SeguiTracker(activity, "CamTraductor", "1.0");
        unlisted.startSession("CamTraductor_Activity");
        unlisted.endSession();
        // The activity start reaches the trackers that follow activities.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(hit -> hit.msg.contains("&cd=android.app.Activity")));
    }
}
