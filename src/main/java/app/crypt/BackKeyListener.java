/*
 * Handles key events on a dialog so that two quick releases of the Back key close the dialog and
 * exit the app. Each Back release either stores its down time in the host fragment's
 * lastBackPressTime or, if the stored time is less than 500 ms earlier, dismisses currentDialog
 * and calls exitApp. Any exception is logged through SeguiLog.
 */
package app.crypt;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import talnelio.ads.SeguiLog;

final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
    final CryptAppFragment host;

    BackKeyListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        float downTime;
        try {
            // Detectar evento
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Doble pulsación BACK
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Example: a first release with down time 10000 stores 10000; a second at
                    // 10300 differs by 300, under 500, and exits; a second at 10700 instead
                    // becomes the new stored time.
                    downTime = keyEvent.getDownTime();
                    // DOBLE PULSACIÓN
                    if (host.lastBackPressTime != 0.0F && downTime - host.lastBackPressTime < 500.0F) {
                        // DETENER DIALOGO
                        if (host.currentDialog != null) {
                            host.currentDialog.dismiss();
                            host.currentDialog = null;
                        }
                        // CERRAR APLICACIÓN
                        host.exitApp();
                    } else {
                        // A stored value of zero means there was no earlier press, so a first
                        // press, or a press that came too late, becomes the new reference time.
                        host.lastBackPressTime = downTime;
                    }

                }
            }
        } catch (Exception e) {
            // SEGUIMIENTO
            SeguiLog.logError("Error_CryptApp_Fragment:DialogSalir 1", Log.getStackTraceString(e));
        }
        // Returning true consumes every key event, including ACTION_DOWN and non-Back keys, so the
        // dialog's own key handling does not run.
        return true;
    }
}
