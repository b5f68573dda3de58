package app.tasks;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;

final class UnzipKeyListener implements DialogInterface.OnKeyListener {
    final FileLoadTask dialogTask;

    UnzipKeyListener(FileLoadTask paramUnugZipJam) {
        dialogTask = paramUnugZipJam;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        try {
            // Only back (code 4) cancels the tracker; any other key just dismisses. cancelDialog
            // is not called, so the poll loop's cancelled flag stays false.
            if (keyCode == 4) {

                ProgressTracker.cancel();
                ProgressTracker.setPaused(false);
            }

            if (dialogTask.dialog != null) {
                dialogTask.dialog.dismiss();
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam:onPreExecute 3", Log.getStackTraceString(ex));
        }

        return false;
    }
}
