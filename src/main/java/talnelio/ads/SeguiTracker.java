/*
 * Wraps Google Analytics for one activity and keeps a local array of per-event counters. The
 * constructor sizes that array from the app name. startSession gets the GoogleAnalytics instance
 * on first use, picks a tracker config by exact app name, reports the activity start and sends a
 * screen view named from name, version and suffix. trackEvent sends an event hit and bumps a
 * counter, and endSession dispatches queued hits. No hit is sent until startSession has built a
 * tracker, so it must run before trackEvent for events to reach the service. Every step catches
 * its own exceptions and reports them through SeguiLog.
 */
package talnelio.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;

import talnelio.core.AnalyticsResIds;

public final class SeguiTracker {
    /**
     * Holds the GoogleAnalytics instance from getInstance; the per-app Tracker that actually sends
     * hits is screenTracker.
     */
    private com.google.android.gms.analytics.GoogleAnalytics tracker = null;
    private Tracker screenTracker = null;
    private String appName = "";
    private String appVersion = "";
    private String sessionBase = "";
    private String screenSuffix = "";
    /**
     * False until the first screen view in this object's life, which is the only one sent with
     * setNewSession.
     */
    private boolean sessionStarted = false;
    private Activity activity = null;
    /**
     * One slot per event index. It is null until setupCounters runs, and trackEvent ignores
     * indexes outside its bounds.
     */
    private int[] counters = null;
    private long lastTime = 0;

    public SeguiTracker(Activity activity, String appName, String appVersion) {
        SeguiLog.logVerbose("IniConstruc");
        this.activity = activity;
        this.appName = appName;
        this.appVersion = appVersion;
        // For example, appName CryptApp and version 3.1 give CryptApp_v3.1; startSession appends
        // an underscore and a suffix to form the screen name.
        sessionBase = this.appName + "_v" + this.appVersion;

        try{
            // The plain name and its _Ext variant share a size, and any other name gets 50 slots.
            // A null appName throws here; the exception is caught and counters stays null, so
            // counting is off.
            if( this.appName.equals("CryptApp") || this.appName.equals("CryptApp_Ext") ) {
                setupCounters(45);
            } else if( this.appName.equals("XplorApp") || this.appName.equals("XplorApp_Ext")  ) {
                setupCounters(43);
            } else if( this.appName.equals("InstantTraductor") || this.appName.equals("InstantTraductor_Ext") ) {
                setupCounters(22);
            } else if( this.appName.equals("InstantTraductorLight") || this.appName.equals("InstantTraductorLight_Ext")  ) {
                setupCounters(22);
            } else if( this.appName.equals("CamTraductor") || this.appName.equals("CamTraductor_Ext") ) {
                setupCounters(10);
            } else if( this.appName.equals("CalendarNotes") || this.appName.equals("CalendarNotes_Ext") ) {
                setupCounters(15);
            } else if( this.appName.equals("FlashLight") || this.appName.equals("FlashLight_Ext") ) {
                setupCounters(9);
            } else {
                setupCounters(50);
            }
        }catch(Exception e){ SeguiLog.logError("ErrorMyLib_SeguiApp:SeguiApp", Log.getStackTraceString(e)); }
    }

    private void setupCounters(int size) {
        try{
            counters = new int[size];
            // The loop repeats the zero fill Java already gives a new int array.
            for( int i = 0; i < counters.length; i++ )
                counters[i] = 0;
        }catch(Exception e){ SeguiLog.logError("ErrorMyLib_SeguiApp:ActSeguiApp 1", Log.getStackTraceString(e)); }
        try{
            lastTime = System.currentTimeMillis();
        }catch(Exception e){
            SeguiLog.logError("ErrorMyLib_SeguiApp:ActSeguiApp 2", Log.getStackTraceString(e));
        }
    }

    /**
     * Appends every counter followed by a colon; for example, counters {2,0,1} give 2:0:1:. Null
     * counters give an empty string.
     */
    public final String describeCounters() {
        String str = "";
        try{
            if(counters != null) {
                for ( int i = 0; i < counters.length; i++ )
                    str += (counters[i] + ":");
            }
        }catch(Exception e){ SeguiLog.logError("ErrorMyLib_SeguiApp:ObtCad", Log.getStackTraceString(e)); }
        return str;
    }

    /**
     * The analytics hit and the counter are independent: the hit needs startSession to have built
     * a tracker, while the counter needs only the constructor. eventDesc is passed as both
     * category and action.
     */
    public final void trackEvent(int countInd, String eventDesc) {
        SeguiLog.logVerbose("AsigValAnalytic ");
        try{
            // INICIO Google Analytics:
            if(tracker != null && screenTracker != null) {
                screenTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder(eventDesc, eventDesc).build());
            }
        }catch(Exception e){ SeguiLog.logError("ErrorMyLib_SeguiApp:AsigValAnalytic 1", Log.getStackTraceString(e)); }
        try{
            // An out-of-range index, such as 45 on a 45-slot array, is skipped silently rather
            // than throwing.
            if(counters != null && countInd < counters.length && countInd >= 0)
                counters[countInd] += 1;
        }catch(Exception e){
            try {
                SeguiLog.logError("ErrorMyLib_SeguiApp:Incremento", Log.getStackTraceString(e));
            } catch (Exception e2) { SeguiLog.logError("ErrorMyLib_SeguiApp:AsigValAnalytic 2", Log.getStackTraceString(e2)); }
        }
    }

    /**
     * Can be called repeatedly. The instance and tracker are created once and reused, while each
     * call reports the activity start again and sends another screen view.
     */
    public final void startSession(String sessionSuffix) {
        SeguiLog.logVerbose("InfoIniActAnalytic ");
        screenSuffix = "_" + sessionSuffix;
        SeguiLog.logVerbose("IniciarAnalytics ");
        try{
            if( tracker == null )
                tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity);
            // Only the twelve names below get a tracker. CamTraductor, which does get counters,
            // and any unlisted name leave screenTracker null, so no hits are sent for them.
            if( tracker != null && screenTracker == null ) {
                if( this.appName.equals("CryptApp") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_cryptapp);
                } else if( this.appName.equals("CryptApp_Ext") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_cryptapp_ext);
                } else if( this.appName.equals("XplorApp") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_xplorapp);
                } else if( this.appName.equals("XplorApp_Ext") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_xplorapp_ext);
                } else if( this.appName.equals("InstantTraductor") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_instanttraductor);
                } else if( this.appName.equals("InstantTraductor_Ext") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_instanttraductor_ext);
                } else if( this.appName.equals("InstantTraductorLight") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_instanttraductorlight);
                } else if( this.appName.equals("InstantTraductorLight_Ext") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_instanttraductorlight_ext);
                } else if( this.appName.equals("CalendarNotes") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_calendarnotes);
                } else if( this.appName.equals("CalendarNotes_Ext") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_calendarnotes_ext);
                } else if( this.appName.equals("FlashLight") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_flashlight);
                } else if( this.appName.equals("FlashLight_Ext") ) {
                    screenTracker = tracker.newTracker(AnalyticsResIds.analytics_flashlight_ext);
                }
                // Auto activity tracking lets the tracker record activity screens itself, in
                // addition to the manual screen views sent below.
                if( screenTracker != null )
                    screenTracker.enableAutoActivityTracking(true);
            }
            if (tracker != null) {
                // Runs even when no tracker config matched, since it needs only the
                // GoogleAnalytics instance.
                tracker.reportActivityStart(activity);
            }
        }catch(Exception e){ SeguiLog.logError("ErrorMyLib_SeguiApp:IniciarAnalytics", Log.getStackTraceString(e)); }
        SeguiLog.logVerbose("AsigNombSesion ");
        try{
            if( tracker != null && screenTracker != null ) {
                // For example, sessionBase CryptApp_v3.1 and suffix Main give the screen name
                // CryptApp_v3.1_Main.
                screenTracker.setScreenName(sessionBase + screenSuffix);
                if( !sessionStarted ) {
                    screenTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setNewSession().build());
                    sessionStarted = true;
                } else
                    screenTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            }
        }catch(Exception e){ SeguiLog.logError("ErrorMyLib_SeguiApp:IniciarAnalytics", Log.getStackTraceString(e)); }
    }

    /**
     * Only pushes queued local hits to the service; it neither reports an activity stop nor resets
     * sessionStarted.
     */
    public final void endSession() {
        SeguiLog.logVerbose("InfoFinActAnalytic ");
        try{
            if( tracker != null ) {
                tracker.dispatchLocalHits();
            }
        }catch(Exception e){
            SeguiLog.logError("ErrorMyLib_SeguiApp:InfoFinActAnalytic", Log.getStackTraceString(e));
        }
    }
}
