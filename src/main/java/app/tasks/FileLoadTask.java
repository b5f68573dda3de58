/*
 * Shows a progress dialog while separate background work runs, polling the shared ProgressTracker
 * every 250 ms instead of receiving results directly. The constructor marks the tracker paused.
 * onPreExecute builds and shows the dialog and wires the cancel, exit and back-key listeners.
 * runInBackground loops, publishing refreshes until the work stops, and onProgressUpdate maps the
 * tracker's percent, byte counts and step number onto the views. Unless the user cancelled,
 * onPostExecute fills the bar, turns the step into a success or error message and swaps the cancel
 * button for exit.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.format.SizeFormatter;
import talnelio.stats.ProgressTracker;

public final class FileLoadTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Package-visible so that cancelDialog, called from listeners in this package, can dismiss it.
     */
    Dialog dialog = null;
    /**
     * True until the worker's started flag is seen or stopWaiting is called; it keeps the poll
     * loop alive before the worker has set running.
     */
    boolean waiting = true;
    /**
     * Once set, the poll loop exits at its next check and onPostExecute leaves the views as they
     * are.
     */
    boolean cancelled = false;
    private Activity activity;
    private int extraState = 0;
    private boolean showRate = false;
    /**
     * Set in the constructor and cleared in onPostExecute only when the run was not cancelled;
     * isRunning reports it.
     */
    private boolean running = false;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView titleText;
    private TextView percentText;
    private TextView sizeText;
    private TextView extrasText;
    private TextView errorText;
    private Button rateButton;
    private Button cancelButton;
    private Button exitButton;

    public FileLoadTask(Activity activity, boolean showRate) {

        try {

            this.activity = activity;
            running = true;

            // Raised before the worker starts; the back-key listener clears it again when it
            // cancels.
            ProgressTracker.setPaused(true);

            this.showRate = showRate;

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam", Log.getStackTraceString(ex));
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected final void onPreExecute() {

        try {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, which the SuppressLint annotation covers, because the
            // AlertDialog provides the window.
            View dialogLayout = inflater.inflate(R.layout.dialog_unugzipjam, null);

            progressBar = dialogLayout.findViewById(R.id.DialogUGZJ_BP);
            titleText = dialogLayout.findViewById(R.id.DialogUGZJ_TvTitulo);
            percentText = dialogLayout.findViewById(R.id.DialogUGZJ_TvPorcentaje);
            sizeText = dialogLayout.findViewById(R.id.DialogUGZJ_TvTam);
            extrasText = dialogLayout.findViewById(R.id.DialogUGZJ_TvExtras);
            errorText = dialogLayout.findViewById(R.id.DialogUGZJ_InfoError);

            rateButton = dialogLayout.findViewById(R.id.Dialog_BtValorarApp);
            // The rate button is only ever made visible, never hidden, so its layout default
            // applies when showRate is false.
            if (showRate) {
                rateButton.setVisibility(View.VISIBLE);
            }

            cancelButton = dialogLayout.findViewById(R.id.DialogUGZJ_BtCancelar);
            cancelButton.setOnClickListener(new FileLoadCancelListener(this));
            exitButton = dialogLayout.findViewById(R.id.DialogUGZJ_BtSalir);
            exitButton.setOnClickListener(new FileLoadExitListener(this));

            // Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogLayout);

            // Dismisses any dialog still referenced before the reference is replaced, so it is not
            // left on screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = builder.create();
            // The transparent window background lets the inflated layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            dialog.setOnKeyListener(new FileLoadKeyListener(this));

            progressLayout = dialogLayout.findViewById(R.id.DialogUGZJ_LL);
            // Keeps the screen on while the layout is visible; onPostExecute turns this off when
            // the run ends without a cancel.
            progressLayout.setKeepScreenOn(true);

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam:onPreExecute", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected final Void doInBackground(Void... code) {
        return runInBackground();
    }

    @Override
    protected final void onProgressUpdate(Integer... progress) {

        try {

            // Values are read fresh from the tracker on each tick; the published Integer is
            // ignored.
            progressBar.setProgress(ProgressTracker.getAutoPercent());

            percentText.setText(ProgressTracker.getAutoPercent() + "%");

            // The text reads done/total, each formatted by SizeFormatter.
            sizeText.setText(SizeFormatter.formatSize(ProgressTracker.getProgressDone())
                    + "/" + SizeFormatter.formatSize(ProgressTracker.getProgressTotal()));

            // Mensajes en pantalla
            if (ProgressTracker.getCurrentStep() == 1) {
                // Only steps 1 to 8 select a title. Any other value, including 0, negatives and
                // -10, leaves the previous title in place.
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloEncap));
            } else if (ProgressTracker.getCurrentStep() == 2) {
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloCompri));
            } else if (ProgressTracker.getCurrentStep() == 3) {
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloEncrip));
            } else if (ProgressTracker.getCurrentStep() == 4) {
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloDEncrip));
            } else if (ProgressTracker.getCurrentStep() == 5) {
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloDCompri));
            } else if (ProgressTracker.getCurrentStep() == 6) {
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloDEncap));
            } else if (ProgressTracker.getCurrentStep() == 7) {
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloInsert));
            } else if (ProgressTracker.getCurrentStep() == 8) {
                titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloExtrayendo));
            }

            // extraState stays 0 in this class, so with showRate on, the phrase is rewritten on
            // every tick.
            if (showRate && extraState == 0) {
                extrasText.setText(activity.getString(R.string.Frase_XSoftLibre01));
            }

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam:onProgressUpdate", Log.getStackTraceString(ex));
        }

    }

    @Override
    protected final void onPostExecute(Void result) {

        try {

            // A cancelled dialog was already dismissed by cancelDialog, so nothing here is
            // updated.
            if (!cancelled) {

                running = false;

                // Both sides use the total, so the text reads as complete whatever value done last
                // held.
                sizeText.setText(SizeFormatter.formatSize(ProgressTracker.getProgressTotal())
                        + "/" + SizeFormatter.formatSize(ProgressTracker.getProgressTotal()));

                progressBar.setProgress(100);

                percentText.setText("100%");

                // Final messages
                if (ProgressTracker.getCurrentStep() == 10) {
                    // Steps 10 and -10 share the success title and differ only in the info text;
                    // -10 is the value FileExtractTask sets on success.
                    titleText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalExitoso));
                    errorText.setText(activity.getString(R.string.DialogUGZJ_TextoInfo_Files));
                    errorText.setVisibility(View.VISIBLE);

                } else if (ProgressTracker.getCurrentStep() == -10) {
                    titleText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalExitoso));
                    errorText.setText(activity.getString(R.string.DialogUGZJ_TextoInfo_Downloads));
                    errorText.setVisibility(View.VISIBLE);

                    // Errors
                } else if (ProgressTracker.getCurrentStep() < 0) {
                    // Any negative step hides the bar and shows the error text. -7, -9 and values
                    // below -10 get no specific message, so the text keeps its layout default.
                    percentText.setText("--%");
                    progressBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);

                    if (ProgressTracker.getCurrentStep() == -1) {
                        errorText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalError01));
                    } else if (ProgressTracker.getCurrentStep() == -2) {
                        errorText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalError02));
                    } else if (ProgressTracker.getCurrentStep() == -3) {
                        errorText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalError03));
                    } else if (ProgressTracker.getCurrentStep() == -4) {
                        // -4 is the only error that also replaces the title.
                        titleText.setText(activity.getString(R.string.DialogUGZJ_TvTituloClaveIncorrecta));
                        errorText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalError04));
                    } else if (ProgressTracker.getCurrentStep() == -5) {
                        errorText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalError05));
                    } else if (ProgressTracker.getCurrentStep() == -6) {
                        errorText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalError06));
                    } else if (ProgressTracker.getCurrentStep() == -8) {
                        errorText.setText(activity.getString(R.string.DialogUGZJ_TextoFinalError08));
                    }
                }

                // Swaps cancel for exit once the run is over.
                cancelButton.setVisibility(View.GONE);
                exitButton.setVisibility(View.VISIBLE);

                progressLayout.setKeepScreenOn(false);

            }

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam:onPostExecute", Log.getStackTraceString(ex));
        }
    }

    /**
     * Returns the running field; both branches yield the same value.
     */
    public final boolean isRunning() {
        if (!running) {
            return false;
        }
        return running;
    }

    /**
     * Sets cancelled before dismissing, so the poll loop stops at its next check and onPostExecute
     * skips its updates.
     */
    public final void cancelDialog() {
        cancelled = true;

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clearing waiting lets the loop end as soon as the tracker stops reporting running, without
     * needing the started flag.
     */
    public final void stopWaiting() {
        if (waiting) {
            waiting = false;
        }
    }

    private Void runInBackground() {

        try {

            // Poll the shared progress state until the work ends or the dialog is cancelled
            while ((ProgressTracker.isRunning() || waiting) && !cancelled) {

                // The argument is unused; each call only schedules onProgressUpdate on the UI
                // thread, which rereads the tracker.
                publishProgress(1);

                // Consuming the started flag ends waiting and resets the flag. From then on only
                // ProgressTracker.isRunning keeps the loop going.
                if (ProgressTracker.isStarted()) {
                    waiting = false;
                    ProgressTracker.setStarted(false);
                }

                // With 250 ms between polls, the views refresh about four times a second, and the
                // loop notices a cancel or completion within that delay.
                SystemClock.sleep(250);
            }

        } catch (Exception ex) {
            SeguiLog.logError("Error_DialogHilo_UnuGZipJam:doInBackground", Log.getStackTraceString(ex));
        }

        return null;
    }
}
