/*
 * Static logging hub for the package. Verbose messages go to logcat when verbose or debug mode is
 * on. Errors go to logcat when logcat or debug mode is on, and to an ErrorLogTask when remote or
 * debug mode is on. It also holds the decoded service URLs and ready flags that ErrorLogTask fills
 * in; reset() clears them so the next report decodes them again.
 */
package talnelio.ads;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public final class SeguiLog {
    /**
     * Key passed to UrlBuilder.decode when ErrorLogTask resolves the service URLs.
     */
    static String gmtUrlKey = "urlGMT";
    static String appVersion = "";
    static String primaryServiceUrl = null;
    static String fallbackServiceUrl = null;
    static boolean primaryServiceReady = false;
    static boolean fallbackServiceReady = false;
    static boolean debugMode = false;
    static boolean verboseEnabled = false;
    private static boolean logcatEnabled = false;
    private static boolean remoteEnabled = false;
    private static String appName = "";

    public static void reset() {
        primaryServiceReady = false;
        fallbackServiceReady = false;
        primaryServiceUrl = null;
        fallbackServiceUrl = null;
        appName = "";
        appVersion = "";
    }

    public static void logVerbose(String msg) {
        if( verboseEnabled ||
            debugMode )
            Log.i("MySegui", msg);
    }

    public static void logError(String msg, String logMsg) {
        try{
            if( logcatEnabled ||
                debugMode )
                Log.e("MySegui", msg + "\n" + "<< " + logMsg + " >>");
            if( remoteEnabled ||
                debugMode ) {
                // From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread
                // pool executor lets reports run in parallel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ErrorLogTask(appName, msg, logMsg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ErrorLogTask(appName, msg, logMsg).execute();
                }
            }
        }catch(Exception e){
            Log.e("SeguiInfo:InfoError", Log.getStackTraceString( e ));
        }
    }

    public static void setLogcatEnabled(boolean enabled) {
        logcatEnabled = enabled;
    }

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }
}
