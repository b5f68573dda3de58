package app.crypt;

import android.util.Log;

import talnelio.ads.SeguiLog;

final class ReloadImageRunnable implements Runnable {
    final CryptAppFragment host;

    ReloadImageRunnable(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    /**
     * Catches everything, so a failure in reloadImage is logged instead of escaping
     * into the handler's looper.
     */
    public final void run() {
        try {
            // COMPROBACIÓN DE CARGA COMPLETA
            host.reloadImage();
        } catch (Exception e) {
            // SEGUIMIENTO
            SeguiLog.logError("Error_CryptApp_Fragment:HiloEsperar->Runnable", Log.getStackTraceString(e));
        }
    }
}
