/*
 * Sends one error report to a remote logging endpoint on a background thread. The first time they
 * are needed, the primary and fallback service URLs are resolved into SeguiLog's static fields. A
 * query string is built from the app name, version, message and trace. The primary endpoint is
 * asked first; the fallback is asked only when that answer is null, empty or starts with a dash.
 * Any exception is swallowed and printed only when verbose or debug logging is on.
 */
package talnelio.ads;

import android.os.AsyncTask;
import android.util.Log;

import talnelio.crypto.UrlBuilder;
import talnelio.sync.ServerSyncClient;

public final class ErrorLogTask extends AsyncTask<Void, Void, Void> {
    private String appName;
    private String message;
    private String trace;

    public ErrorLogTask(String appName, String message, String trace) {
        this.appName = appName;
        this.message = message;
        this.trace = trace;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try{
            String[] paramNames = {"App", "InfoExtra", "cadSegui", "pilaError"};
            String[] paramValues = {appName, SeguiLog.appVersion, this.message, this.trace};
            String paramStr = null;
            String resFetch = "";

            if( !SeguiLog.primaryServiceReady ) {
                SeguiLog.primaryServiceUrl = (new UrlBuilder()).decode(SeguiLog.gmtUrlKey, "7rLb1gm6nLpsJIH88FCAxyZXZYegefUA7rpA1UppnLpJJIH88vwBxyZ1Zc1eefUz7rpA1gO6noHHJIsD8Fx0xB0aZcXfe2307JIZ1gONnL6rJIHw8vEBxyYWZcX2efgC7r6A1gmonL6qJIHv8Fxzxy1bZc1WefUx7r611gOLno7GJIHF8vwyxBzaZcX2e23B7r6a1gOonLpJ");
                if( (SeguiLog.primaryServiceUrl != null) && SeguiLog.primaryServiceUrl.substring(0, 7).equals("http://") &&
                        SeguiLog.primaryServiceUrl.substring(SeguiLog.primaryServiceUrl.length() - 4, SeguiLog.primaryServiceUrl.length()).equals(".php")  )
                    SeguiLog.primaryServiceReady = true;
                else
                    SeguiLog.primaryServiceReady = false;
            }
            if( !SeguiLog.fallbackServiceReady ) {
                SeguiLog.fallbackServiceUrl = (new UrlBuilder()).decode(SeguiLog.gmtUrlKey, "7rLb1gm6nLpsJIH88FCAxyZXZYegefUA7rpA1UppnLpJJIH88vwBxyZ1Zc1TefUy7r6z1g5nnL6qJ78E8vEAxB0cZcXdefU07Jq11U6MnL6qJIsu8vwzxB0cZY2hefgC7r6b1gmNnLp7JIsG8vwBxyZXZYUVefU97rLZ1gmpnL6IJ7FD8vwyxBzYZcXWefgC7Jqc1gmnnL67JIH8");
                if( (SeguiLog.fallbackServiceUrl != null) && SeguiLog.fallbackServiceUrl.substring(0, 7).equals("http://") &&
                        SeguiLog.fallbackServiceUrl.substring(SeguiLog.fallbackServiceUrl.length() - 4, SeguiLog.fallbackServiceUrl.length()).equals(".php")  )
                    SeguiLog.fallbackServiceReady = true;
                else
                    SeguiLog.fallbackServiceReady = false;
            }
            // resFetch starts as an empty string, so when the primary is not ready the fallback
            // condition is already met and only the fallback is asked.
            paramStr = ServerSyncClient.buildQueryString(paramNames, paramValues, "Todo");
            if( SeguiLog.primaryServiceReady )
                resFetch = ServerSyncClient.fetchUrl(SeguiLog.primaryServiceUrl + paramStr);
            // Second server is only used when the first one gives no usable answer
            if( (resFetch == null || resFetch.equals("") || (resFetch.length() > 0 && resFetch.substring(0, 1).equals("-"))) && SeguiLog.fallbackServiceReady ) {
                ServerSyncClient.fetchUrl( SeguiLog.fallbackServiceUrl + paramStr);
            }
        }catch(Exception e){
            String msg = Log.getStackTraceString( e );
            if( SeguiLog.verboseEnabled || SeguiLog.debugMode )
                Log.i("MySegui", "ErrorMyLib_SeguiInfo:InfoServErrores\n" + "<< " + msg + " >>");
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) { }
}
