/*
 * Shows a small percent dialog while separate work runs, reading progress only from the shared
 * ProgressTracker. The constructor marks the tracker paused. onPreExecute shows the dialog with
 * its cancel button and back-key listener, and the background loop publishes a refresh every 250
 * ms. Unless the user cancelled, onPostExecute writes 100%, clears paused and dismisses the dialog
 * itself.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;

public final class LoadingDialogTask extends AsyncTask<Void, Integer, Void> {
    /**
     * True until the started flag is consumed or stopWaiting is called.
     */
    boolean waiting = true;
    /**
     * Set only by cancelDialog. It stops the loop and makes onPostExecute do nothing, since the
     * dialog is already gone.
     */
    boolean cancelled = false;
    private boolean running = false;
    private Activity activity;
    private Dialog dialog = null;
    private View progressLayout;
    private TextView percentText;
    private Button cancelButton;

    public LoadingDialogTask(Activity activity) {

        try {

            this.activity = activity;
            running = true;

            // Paused stays set for the whole run; onPostExecute or a cancel through either
            // listener clears it.
            ProgressTracker.setPaused(true);

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_Cargar", Log.getStackTraceString(ex));
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected final void onPreExecute() {

        try {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.dialog_cargar, null);

            percentText = dialogLayout.findViewById(R.id.DialogCargar_TvTam);
            cancelButton = dialogLayout.findViewById(R.id.DialogCargar_BtCancelar);
            cancelButton.setOnClickListener(new LoadingCancelListener(this));

            // Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            // Dismisses any dialog still referenced before a new one is created.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            dialog.setOnKeyListener(new LoadingKeyListener(this));

            // Runs before doInBackground, so the layout's default text is replaced before the
            // first refresh arrives.
            percentText.setText("0%");

            progressLayout = dialogLayout.findViewById(R.id.DialogCargar_LL);
            progressLayout.setKeepScreenOn(true);

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_Cargar:onPreExecute", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected final Void doInBackground(Void... code) {
        return runInBackground();
    }

    @Override
    protected final void onProgressUpdate(Integer... progress) {

        try {

            // Unlike FileLoadTask, this reads getPercent rather than getAutoPercent and shows only
            // the number.
            percentText.setText(ProgressTracker.getPercent() + "%");

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_Cargar:onProgressUpdate", Log.getStackTraceString(ex));
        }

    }

    @Override
    protected final void onPostExecute(Void result) {

        try {

            if (!cancelled) {

                // Writes 100% whatever percent was last read, because the loop ends only after the
                // work stops reporting running.
                percentText.setText("100%");

                progressLayout.setKeepScreenOn(false);

                running = false;
                // Clearing paused here matches what both cancel paths do, so the tracker is left
                // unpaused either way.
                ProgressTracker.setPaused(false);

                // End dialog
                if (dialog != null) {
                    dialog.dismiss();
                }

            }

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_Cargar:onPostExecute", Log.getStackTraceString(ex));
        }

    }

    public final boolean isRunning() {
        if (!running) {
            return false;
        }
        return running;
    }

    /**
     * cancelled is set first because dismissing alone does not stop the background loop; the flag
     * ends it at its next check.
     */
    public final void cancelDialog() {
        cancelled = true;

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Lets the poll loop end once the tracker stops reporting running, without waiting for the
     * flag.
     */
    public final void stopWaiting() {
        if (waiting) {
            waiting = false;
        }
    }

    /**
     * Polls every 250 ms. While waiting is true the loop runs until the worker's flag arrives.
     * After that it runs only while the tracker reports running, which the worker clears when it
     * ends.
     */
    private Void runInBackground() {

        try {

            // Poll the shared progress state until the work ends or the dialog is cancelled
            while ((ProgressTracker.isRunning() || waiting) && !cancelled) {
                // Each pass schedules onProgressUpdate on the UI thread; the argument is not read.
                publishProgress(1);

                // Seeing started ends waiting and resets the flag, so it is acted on once.
                if (ProgressTracker.isStarted()) {
                    waiting = false;
                    ProgressTracker.setStarted(false);
                }

                SystemClock.sleep(250);
            }

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_Cargar:doInBackground", Log.getStackTraceString(ex));
        }

        return null;
    }
}
