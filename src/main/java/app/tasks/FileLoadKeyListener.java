package app.tasks;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;

final class FileLoadKeyListener implements DialogInterface.OnKeyListener {
    final FileLoadTask dialogTask;

    FileLoadKeyListener(FileLoadTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        try {
            // Only back cancels the tracker and, through cancelDialog, the poll loop
            // and the dialog; any other key leaves the dialog up.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                ProgressTracker.cancel();
                ProgressTracker.setPaused(false);
                dialogTask.cancelDialog();
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam:onPreExecute 3", Log.getStackTraceString(ex));
        }

        return false;
    }
}
