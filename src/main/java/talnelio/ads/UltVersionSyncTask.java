/*
 * Fetches a per-app XML config from a remote server in the background and applies it to the
 * AppManager and the ad settings. When the network is up, it asks the primary URL plus the app
 * name and .php. It falls back to the second URL when that answer is null, empty or starts with a
 * dash. A usable answer marks the app config as connected. Then the first record's five fields
 * drive, in order, a newer-version notice, the ad mode, threshold and limit, the logcat switch,
 * and owner.enabled. Each step has its own try, so a bad field skips only that step.
 */
package talnelio.ads;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import talnelio.bitmap.NumberChecker;
import talnelio.crypto.UrlBuilder;
import talnelio.sync.ServerSyncClient;

final class UltVersionSyncTask extends AsyncTask<Integer, Void, Void> {
    /**
     * AppManager whose activity, appName, versionRef, extraData, appConfig and enabled fields this
     * task reads and writes from the background thread.
     */
    final AppManager owner;

    UltVersionSyncTask(AppManager owner, byte unused) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        String[] fetchHeaderNames = {"Content-Type"};
        String[] fetchHeaderValues = {"text/xml; charset=utf-8"};

        // Field names looked up in the parsed record; valsCfg holds their values at the same index
        // and stays empty until a record fills it.
        String[] paramsCfg = {"UltVersApp", "FechaUltVersApp", "ConfigPubli", "ConfigInfoError", "FOLIT" };
        String[] valsCfg = {"", "", "", "", ""};

        String resFetch = null;
        try {
            if( AppManager.isNetworkConnected(owner.activity) ) {
                // Both decoded URLs are prefixes; the app name and .php are appended for each
                // request.
                String primaryUrl = new UrlBuilder().decode("ICXML", "0xgWcO5pM6KHrstuuvyaCBbdbcVTVUEa0xh1clKKM6KrrstuuE90CBbXb1XVVUEA0xh1cOmpMLttrsHxuvCzC0zZb1dUVfxz0Dj2cONnMLIsrstuuE9CC0A1bcUWVUEA0xh1cl6LMLttrsHxuvCACB1Yb1dWVUEx0xT1clLKM6KJrstGuEwCC0z1b1X2VfzB");
                String fallbackUrl = new UrlBuilder().decode("ICXML", "0xgWcO5pM6KHrstuuvyaCBbdbcVTVUEa0xh1clKKM6KrrstuuE90CBbXb1XhVUEB0xTccONMM6pJrIuwuEwaC0z1b1dWVUEz0DS2cl6KM6qJrIvEuE9CC0Abb1dUVfB90xgfcONnMLsIrI99uEwZCBbdbcU2VUw90xgXcO5nMLItrst8uE9DC0zbb1XUVUEC0D4e");

                if( (primaryUrl != null && !primaryUrl.equals("") && primaryUrl.substring(0, 7).equals("http://")) ||
                    (fallbackUrl != null && !fallbackUrl.equals("") && fallbackUrl.substring(0, 7).equals("http://")) ) {
                    try{
                        // Both requests send a Content-Type header of text/xml with UTF-8.
                        resFetch = ServerSyncClient.fetchUrlWithHeaders(primaryUrl + owner.appName + ".php", fetchHeaderNames, fetchHeaderValues, 5000, 5000);
                        // Second server is only asked when the first one gives no usable answer
                        if( resFetch == null || resFetch.equals("") || (resFetch.length() > 0 && resFetch.substring(0, 1).equals("-")) ) {
                            resFetch = ServerSyncClient.fetchUrlWithHeaders(fallbackUrl + owner.appName + ".php", fetchHeaderNames, fetchHeaderValues, 5000, 5000);
                        }
                    }catch(Exception e){
                        SeguiLog.logError("ErrorMyLib__GestorApp:SincroServUltVersApp", Log.getStackTraceString(e));
                    }
                    try{
                        // A null or empty reply, or one starting with a dash, runs nothing below,
                        // so owner.enabled, appConfig and the ad settings keep their current
                        // values.
                        if( resFetch != null && resFetch.length() > 0 && !resFetch.substring(0, 1).equals("-") ) {
                            // Si hay conexion:
                            if( owner.appConfig != null ) {
                                owner.appConfig.connected = true;
                            } else {
                                // createAppConfig may still leave appConfig null, hence the second
                                // null check.
                                owner.createAppConfig();
                                if( owner.appConfig != null )
                                    owner.appConfig.connected = true;
                            }
                            HashMap[] listResPublis = null;
                            try{
                                // Only the first returned map is read, and the keys used end in 0;
                                // for example, the field UltVersApp is read under UltVersApp0.
                                listResPublis = ServerSyncClient.parseXmlRecords(resFetch, "ICXML", paramsCfg);
                            }catch(Exception e){
                                SeguiLog.logError("ErrorMyLib__GestorApp:SincroServUltVersApp 1", Log.getStackTraceString(e));
                            }
                            if( listResPublis != null && listResPublis.length > 0 ) {
                                try{
                                    // A missing key yields null, which the checks below treat like
                                    // an empty value. A value of another type throws
                                    // ClassCastException and falls back to empty.
                                    valsCfg[0] = (String)listResPublis[0].get(paramsCfg[0] + "0");
                                }catch(Exception e){
                                    valsCfg[0] = "";
                                    SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp 2", Log.getStackTraceString(e));
                                }
                                try{
                                    valsCfg[1] = (String)listResPublis[0].get(paramsCfg[1] + "0");
                                }catch(Exception e){
                                    valsCfg[1] = "";
                                    SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp 3", Log.getStackTraceString(e));
                                }
                                try{
                                    valsCfg[2] = (String)listResPublis[0].get(paramsCfg[2] + "0");
                                }catch(Exception e){
                                    valsCfg[2] = "";
                                    SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp 4", Log.getStackTraceString(e));
                                }
                                try{
                                    valsCfg[3] = (String)listResPublis[0].get(paramsCfg[3] + "0");
                                }catch(Exception e){
                                    valsCfg[3] = "";
                                    SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp 5", Log.getStackTraceString(e));
                                }
                                try{
                                    valsCfg[4] = (String)listResPublis[0].get(paramsCfg[4] + "0");
                                }catch(Exception e){
                                    valsCfg[4] = "";
                                    SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp 6", Log.getStackTraceString(e));
                                }
                            }
                            if( valsCfg[0] != null && !valsCfg[0].equals("") ) {
                                // Only classification result 1 goes on to the numeric comparison;
                                // any other result skips the version update.
                                int typeNumb = NumberChecker.classifyNumber(valsCfg[0]);
                                if( typeNumb == 1 ) {
                                    // For example, versionRef 12 with a reply of 15 and date field
                                    // D stores 15;D in lastVersion before calling
                                    // updateLastVersion. A reply of 12 or lower changes nothing.
                                    if( owner.versionRef < Integer.valueOf(valsCfg[0]) ) {
                                        owner.lastVersion = valsCfg[0] + ";" + valsCfg[1];
                                        owner.updateLastVersion();
                                    }
                                }
                            }

                            if( valsCfg[2] != null && !valsCfg[2].equals("") ) {
                                // Semicolon-separated parts set mode, threshold and limit by
                                // position; for example, 2;5;10 sets all three. Fewer parts leave
                                // the later settings unchanged. A non-numeric part skips only its
                                // own setting, so 2;;10 sets mode and limit but not threshold.
                                String[] cfgVals = valsCfg[2].split(";");
                                if( cfgVals.length > 0 ) {
                                    try{
                                        AdManager.setAdMode(Integer.valueOf(cfgVals[0]));
                                    }catch(Exception e){
                                        SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp 1", Log.getStackTraceString(e));
                                    }
                                }
                                if( cfgVals.length >= 2 ) {
                                    try{
                                        AdManager.setAdThreshold(Integer.valueOf(cfgVals[1]));
                                    }catch(Exception e){
                                        SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp 2", Log.getStackTraceString(e));
                                    }
                                }
                                if( cfgVals.length >= 3 ) {
                                    try{
                                        AdManager.setAdLimit(Integer.valueOf(cfgVals[2]));
                                    }catch(Exception e){
                                        SeguiLog.logError("ErrorMyLib_GestorApp:ProviSincroServUltVersAppJson 3", Log.getStackTraceString(e));
                                    }
                                }
                            }
                            if( valsCfg[3] != null && !valsCfg[3].equals("") ) {
                                // Only the exact text true turns logcat output on, and any other
                                // non-empty value turns it off. An empty or missing value leaves
                                // the current setting.
                                if( valsCfg[3].equals("false") ) {
                                    SeguiLog.setLogcatEnabled(false);
                                } else if( valsCfg[3].equals("true") ) {
                                    SeguiLog.setLogcatEnabled(true);
                                } else {
                                    SeguiLog.setLogcatEnabled(false);
                                }
                            }
                            // owner.enabled becomes false only when the FOLIT value equals the
                            // first semicolon-separated part of extraData. Every other case sets
                            // it true, including a missing FOLIT value or empty extraData. For
                            // example, extraData abc;x with FOLIT abc disables; with FOLIT abd it
                            // enables.
                            if( valsCfg[4] != null && !valsCfg[4].equals("") ) {
                                if( owner.extraData != null && !owner.extraData.equals("") ) {
                                    String[] dataVals = owner.extraData.split(";");
                                    if( dataVals != null && dataVals[0] != null && !dataVals[0].equals("") ) {
                                        if( dataVals[0].equals( valsCfg[4] ) ) {
                                            owner.enabled = false;
                                        } else {
                                            owner.enabled = true;
                                        }
                                    } else {
                                        owner.enabled = true;
                                    }
                                } else {
                                    owner.enabled = true;
                                }
                            } else {
                                owner.enabled = true;
                            }
                        }
                    }catch(Exception e){
                        SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp", Log.getStackTraceString(e));
                    }
                }
            }
        }catch(Exception e){
            SeguiLog.logError("ErrorMyLib_GestorApp:SincroServUltVersApp", Log.getStackTraceString(e));
        }
        return null;
    }
}
