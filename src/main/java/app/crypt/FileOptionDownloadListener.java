/*
 * Handles the extract option of the file dialog, sending the output to the CarpDownloads folder.
 * It closes the option dialog and builds selectedPath from the list item at selectedIndex. It then
 * picks a route from the path's last four characters or from ArchiveFile.detectArchiveType. A file
 * matched as .unu or type 1 starts an extract task with an empty password, plus a load task that
 * is kept in the fragment's loadTask. A file matched as .jam or type 2 gets a password dialog
 * whose buttons go to DownloadDialogCancelListener and DownloadPasswordConfirmListener. Any other
 * file leaves nothing open after the option dialog closes.
 */
package app.crypt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.tasks.FileExtractTask;
import app.tasks.FileLoadTask;
import talnelio.archive.ArchiveFile;
import talnelio.stats.ProgressTracker;
import talnelio.ads.SeguiLog;
import talnelio.CryptApp.R;

final class FileOptionDownloadListener implements View.OnClickListener {
    final FileOptionsItemClickListener itemOptions;

    FileOptionDownloadListener(FileOptionsItemClickListener opts) {
        this.itemOptions = opts;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The two null checks let the click go on without settings or a tracker; only the event is
        // skipped.
        if (itemOptions.fragment.appSettings != null) {
            if (itemOptions.fragment.appSettings.tracker != null) {
                itemOptions.fragment.appSettings.tracker.trackEvent(36, "BtExtArch");
            }
        }

        try {
            if (itemOptions.fragment.dialog != null) {
                itemOptions.fragment.dialog.dismiss();
                itemOptions.fragment.dialog = null;
            }

            // The item's toString is appended to the folder string: folder string F and item a.jam
            // give Fa.jam, whose last four characters below are .jam.
            itemOptions.fragment.selectedPath = itemOptions.fragment.activity.getString(R.string.CarpFiles) + itemOptions.fragment.fileList.getItem(itemOptions.fragment.selectedIndex).toString();

            int tipoArchT = ArchiveFile.detectArchiveType(itemOptions.fragment.selectedPath);
            // substring(length - 4) keeps the last four characters, dot included. A path shorter
            // than four characters throws, and the outer catch logs it.
            String tipoArch = itemOptions.fragment.selectedPath.substring((itemOptions.fragment.selectedPath.length() - 4));

            // The .unu test runs first, so a path ending in .unu takes this branch even when
            // detection returned 2.
            if (tipoArch.equals(".unu") || tipoArchT == 1) {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        new FileExtractTask(itemOptions.fragment.activity, itemOptions.fragment.selectedPath, itemOptions.fragment.activity.getString(R.string.CarpDownloads), "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                        // The extract task is started first and its reference is dropped; only the
                        // load task is kept in the fragment.
                        itemOptions.fragment.loadTask = (FileLoadTask) new FileLoadTask(itemOptions.fragment.activity, itemOptions.fragment.appSettings.shouldShowRatingDialog()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    } else {
                        new FileExtractTask(itemOptions.fragment.activity, itemOptions.fragment.selectedPath, itemOptions.fragment.activity.getString(R.string.CarpDownloads), "").execute();
                        itemOptions.fragment.loadTask = (FileLoadTask) new FileLoadTask(itemOptions.fragment.activity, itemOptions.fragment.appSettings.shouldShowRatingDialog()).execute();
                    }
                    // A pending action of 4 lets onStart start a new load task when the fragment comes
                    // back.
                    ProgressTracker.setPendingAction(4);
                } catch (Exception ex) {
                    SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 7", Log.getStackTraceString(ex));
                }
            } else {
                if (tipoArch.equals(".jam") || tipoArchT == 2) {
                    try {
                        LayoutInflater inflater = (LayoutInflater) itemOptions.fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.dialog_clavextraer_unugzipjam, (ViewGroup) itemOptions.fragment.activity.findViewById(R.id.DialogCE_LL));

                        //Botones cuadro de dialogo
                        Button btCancelar = (Button) layout.findViewById(R.id.DialogCE_BtCancel);
                        Button btAceptar = (Button) layout.findViewById(R.id.DialogCE_BtAceptar);

                        // passwordField now points at this dialog's box, replacing any earlier
                        // one, so the confirm listener reads the right field.
                        itemOptions.fragment.passwordField = (EditText) layout.findViewById(R.id.DialogCE_EtExtClave);

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(itemOptions.fragment.activity);
                        dialogBuilder.setView(layout);

                        if (itemOptions.fragment.dialog != null) {
                            itemOptions.fragment.dialog.dismiss();
                            itemOptions.fragment.dialog = null;
                        }

                        itemOptions.fragment.dialog = dialogBuilder.create();
                        itemOptions.fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        itemOptions.fragment.dialog.show();

                        //------BtCancelar------
                        btCancelar.setOnClickListener(new DownloadDialogCancelListener(this));

                        //------BtAceptar------
                        btAceptar.setOnClickListener(new DownloadPasswordConfirmListener(this));
                    } catch (Exception ex) {
                        SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 9", Log.getStackTraceString(ex));
                    }
                }
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 10", Log.getStackTraceString(ex));
        }
    }
}
