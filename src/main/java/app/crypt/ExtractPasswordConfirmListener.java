/*
 * Confirms the open option's password dialog. It reads the typed password from the fragment's
 * passwordField and closes the dialog. It then starts a load task and an extract task, giving the
 * extract task the fragment's selectedPath, the CarpExtraer folder string and that password. Last,
 * it sets the pending action to -1 and starts the wait thread on the fragment. All state comes
 * from the shared fragment, which the open option filled in before this dialog appeared.
 */
package app.crypt;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import app.tasks.FileExtractTask;
import app.tasks.FileLoadTask;
import talnelio.stats.ProgressTracker;
import talnelio.ads.SeguiLog;
import talnelio.CryptApp.R;

final class ExtractPasswordConfirmListener implements View.OnClickListener {
    final FileOptionExtractListener extractOptions;

    ExtractPasswordConfirmListener(FileOptionExtractListener opts) {
        this.extractOptions = opts;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        try {
            FileListFragment currentFrag = this.extractOptions.itemOptions.fragment;

            //Cerrar Teclado
            FileListFragment.hideKeyboard(currentFrag, currentFrag.passwordField);

            // The text is read while the dialog still exists. An empty box passes an empty string,
            // just as the no-password route does.
            String clavext = currentFrag.passwordField.getText().toString();

            if (currentFrag.dialog != null) {
                currentFrag.dialog.dismiss();
                currentFrag.dialog = null;
            }

            // From Honeycomb on, both tasks go to the shared thread pool, so they run side by side
            // instead of queueing one after the other on the default serial executor.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                new FileLoadTask(currentFrag.activity, currentFrag.appSettings.shouldShowRatingDialog()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                new FileExtractTask(currentFrag.activity, currentFrag.selectedPath, currentFrag.activity.getString(R.string.CarpExtraer), clavext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            } else {
                new FileLoadTask(currentFrag.activity, currentFrag.appSettings.shouldShowRatingDialog()).execute();
                new FileExtractTask(currentFrag.activity, currentFrag.selectedPath, currentFrag.activity.getString(R.string.CarpExtraer), clavext).execute();
            }
            ProgressTracker.setPendingAction(-1);
            //Espera a que el proceso finalize
            FileListFragment.startOpenWaitThread(currentFrag);
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 3", Log.getStackTraceString(ex));
        }
    }
}
