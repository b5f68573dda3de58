package app.crypt;

import android.os.Build;
import android.util.Log;
import android.view.View;

import app.tasks.FileExtractTask;
import app.tasks.FileLoadTask;
import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;

/**
 * Starts extracting the selected file into the downloads folder with the typed password, and
 * starts reloading the list for the current path.
 */
final class StartTaskClickListener implements View.OnClickListener {
    final FileOptionDownloadListener fileOptionDownloadListener;

    StartTaskClickListener(FileOptionDownloadListener fileOptionDownloadListener) {
        this.fileOptionDownloadListener = fileOptionDownloadListener;
    }

    public final void onClick(View view) {
        try {
            FileListFragment.hideKeyboard(fileOptionDownloadListener.itemOptions.fragment, fileOptionDownloadListener.itemOptions.fragment.passwordField);
            String password = fileOptionDownloadListener.itemOptions.fragment.passwordField.getText().toString();
            // The dialog is dismissed and cleared before either task starts.
            if (fileOptionDownloadListener.itemOptions.fragment.dialog != null) {
                fileOptionDownloadListener.itemOptions.fragment.dialog.dismiss();
                fileOptionDownloadListener.itemOptions.fragment.dialog = null;
            }

            // From API 11 both tasks go to the shared thread pool, so the load is not queued
            // behind the extraction. Older releases use plain execute.
            if (Build.VERSION.SDK_INT >= 11) {
                new FileExtractTask(fileOptionDownloadListener.itemOptions.fragment.activity, fileOptionDownloadListener.itemOptions.fragment.selectedPath, fileOptionDownloadListener.itemOptions.fragment.activity.getString(R.string.CarpDownloads), password).executeOnExecutor(FileExtractTask.THREAD_POOL_EXECUTOR,  null );
                // Only the load task is kept on the fragment. Nothing keeps a reference to the
                // extraction task once it is started.
                fileOptionDownloadListener.itemOptions.fragment.extractTask = (FileLoadTask) new FileLoadTask(
                        fileOptionDownloadListener.itemOptions.fragment.activity,
                        fileOptionDownloadListener.itemOptions.fragment.appSettings.shouldShowRatingDialog())
                        .executeOnExecutor(FileLoadTask.THREAD_POOL_EXECUTOR,null
                        );
            } else {
                new FileExtractTask(
                        fileOptionDownloadListener.itemOptions.fragment.activity,
                        fileOptionDownloadListener.itemOptions.fragment.selectedPath,
                        fileOptionDownloadListener.itemOptions.fragment.activity.getString(R.string.CarpDownloads),
                        password).execute(new Void[0]);
                fileOptionDownloadListener.itemOptions.fragment.extractTask = (FileLoadTask) new FileLoadTask(fileOptionDownloadListener.itemOptions.fragment.activity, fileOptionDownloadListener.itemOptions.fragment.appSettings.shouldShowRatingDialog()).execute(new Void[0]);
            }

            ProgressTracker.setStepCount(4);
        } catch (Exception e) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 8", Log.getStackTraceString(e));
        }
    }
}
