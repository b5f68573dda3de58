/*
 * Reads the typed password, closes the fragment's dialog and starts two background tasks: an
 * extraction and a load task whose handle the fragment keeps in loadTask. From Honeycomb on, both
 * go to the shared thread pool, so they can run at the same time instead of queueing. Older
 * versions start them with execute. Any exception is logged, and the steps after it are skipped.
 */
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
 * starts the progress dialog for it.
 */
final class DownloadPasswordConfirmListener implements View.OnClickListener {
    final FileOptionDownloadListener downloadOptions;

    DownloadPasswordConfirmListener(FileOptionDownloadListener downloadOptions) {
        this.downloadOptions = downloadOptions;
    }

    public final void onClick(View view) {
        try {
            FileListFragment.hideKeyboard(downloadOptions.itemOptions.fragment, downloadOptions.itemOptions.fragment.passwordField);
            // The password is read before the dialog is dismissed and passed unchanged to the
            // extract task; an empty field gives an empty string.
            String password = downloadOptions.itemOptions.fragment.passwordField.getText().toString();
            if (downloadOptions.itemOptions.fragment.dialog != null) {
                downloadOptions.itemOptions.fragment.dialog.dismiss();
                downloadOptions.itemOptions.fragment.dialog = null;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The trailing null is the varargs params array; executeOnExecutor with
                // THREAD_POOL_EXECUTOR keeps the extraction off the serial default queue so the
                // load task below is not blocked behind it.
                new FileExtractTask(downloadOptions.itemOptions.fragment.activity, downloadOptions.itemOptions.fragment.selectedPath, downloadOptions.itemOptions.fragment.activity.getString(R.string.CarpDownloads), password).executeOnExecutor(FileExtractTask.THREAD_POOL_EXECUTOR,  null );
                // shouldShowRatingDialog is evaluated now and passed to the constructor;
                // executeOnExecutor returns the task itself, so the cast stores it for later use
                // by the fragment.
                downloadOptions.itemOptions.fragment.loadTask = (FileLoadTask) new FileLoadTask(
                        downloadOptions.itemOptions.fragment.activity,
                        downloadOptions.itemOptions.fragment.appSettings.shouldShowRatingDialog())
                        .executeOnExecutor(FileLoadTask.THREAD_POOL_EXECUTOR,null
                        );
            } else {
                // executeOnExecutor does not exist before Honeycomb, so the same two tasks are
                // started with execute and an empty params array.
                new FileExtractTask(
                        downloadOptions.itemOptions.fragment.activity,
                        downloadOptions.itemOptions.fragment.selectedPath,
                        downloadOptions.itemOptions.fragment.activity.getString(R.string.CarpDownloads),
                        password).execute(new Void[0]);
                downloadOptions.itemOptions.fragment.loadTask = (FileLoadTask) new FileLoadTask(downloadOptions.itemOptions.fragment.activity, downloadOptions.itemOptions.fragment.appSettings.shouldShowRatingDialog()).execute(new Void[0]);
            }

            // Set only after both tasks have started; if starting either one throws, this is
            // skipped.
            ProgressTracker.setPendingAction(4);
        } catch (Exception e) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 8", Log.getStackTraceString(e));
        }
    }
}
