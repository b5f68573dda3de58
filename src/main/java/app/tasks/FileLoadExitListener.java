/*
 * Handles the dialog's exit button the same way as the cancel button: ProgressTracker is cancelled
 * and unpaused before cancelDialog runs on the task, and exceptions are logged with a separate
 * tag.
 */
package app.tasks;

import android.util.Log;
import android.view.View;

import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;

final class FileLoadExitListener implements View.OnClickListener {
    final FileLoadTask dialogTask;

    FileLoadExitListener(FileLoadTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final void onClick(View v) {

        try {

            ProgressTracker.cancel();
            ProgressTracker.setPaused(false);
            dialogTask.cancelDialog();

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam:onPreExecute 2", Log.getStackTraceString(ex));
        }
    }
}
