/*
 * Cancel-button handler for LoadingDialogTask that cancels the shared tracker, clears paused and
 * then calls cancelDialog.
 */
package app.tasks;

import android.view.View;

import talnelio.stats.ProgressTracker;

final class LoadingCancelListener implements View.OnClickListener {
    final LoadingDialogTask dialogTask;

    LoadingCancelListener(LoadingDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final void onClick(View v) {

        ProgressTracker.cancel();
        ProgressTracker.setPaused(false);
        dialogTask.cancelDialog();
    }
}
