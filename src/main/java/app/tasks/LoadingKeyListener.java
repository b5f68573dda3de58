/*
 * Back-key handler for LoadingDialogTask's dialog that cancels the shared tracker, clears paused
 * and dismisses the dialog through cancelDialog.
 */
package app.tasks;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;

final class LoadingKeyListener implements DialogInterface.OnKeyListener {
    final LoadingDialogTask dialogTask;

    LoadingKeyListener(LoadingDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // The listener fires for both key down and key up, so this sequence runs twice per
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {

                ProgressTracker.cancel();
                ProgressTracker.setPaused(false);
                dialogTask.cancelDialog();

            } catch (Exception ex) {
                SeguiLog.logError("Error_DialogHilo_Cargar:onPreExecute 1", Log.getStackTraceString(ex));
            }

        }

        // Returning false leaves every key unconsumed, so the dialog's own key handling still runs
        // after this listener.
        return false;
    }
}
