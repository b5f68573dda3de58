/*
 * Handles the open option of the file dialog. After closing the option dialog, it stores the
 * chosen file's path in the fragment. It then routes on the last four characters or on the
 * detected archive type, the same way the download option does. A .unu or type 1 file starts a
 * load task and an extract task into the CarpExtraer folder at once, sets the pending action to -1
 * and starts the wait thread. A .jam or type 2 file opens a password dialog wired to
 * ExtractDialogCancelListener and ExtractPasswordConfirmListener; the confirm listener repeats
 * those task steps with the typed password. Other files get no further action.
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

final class FileOptionExtractListener implements View.OnClickListener {
    final FileOptionsItemClickListener itemOptions;

    FileOptionExtractListener(FileOptionsItemClickListener opts) {
        this.itemOptions = opts;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (itemOptions.fragment.appSettings != null) {
            if (itemOptions.fragment.appSettings.tracker != null) {
                itemOptions.fragment.appSettings.tracker.trackEvent(35, "BtAbrirArch");
            }
        }

        try {
            if (itemOptions.fragment.dialog != null) {
                itemOptions.fragment.dialog.dismiss();
                itemOptions.fragment.dialog = null;
            }

            // Built from the CarpFiles string plus the text of the item at selectedIndex, which
            // the item click listener stored before this dialog opened.
            itemOptions.fragment.selectedPath = itemOptions.fragment.activity.getString(R.string.CarpFiles) + itemOptions.fragment.fileList.getItem(itemOptions.fragment.selectedIndex).toString();

            int tipoArchT = ArchiveFile.detectArchiveType(itemOptions.fragment.selectedPath);
            // For example, a path ending in photo.unu yields .unu. A path ending in x.jam yields
            // .jam and, unless detection returns 1, takes the password branch.
            String tipoArch = itemOptions.fragment.selectedPath.substring((itemOptions.fragment.selectedPath.length() - 4));

            // No password is needed, so an empty string is passed. The pending action of -1 keeps
            // onStart from restarting a load task afterwards.
            if (tipoArch.equals(".unu") || tipoArchT == 1) {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        // Here the load task is started before the extract task, and neither
                        // reference is kept.
                        new FileLoadTask(itemOptions.fragment.activity, itemOptions.fragment.appSettings.shouldShowRatingDialog()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                        new FileExtractTask(itemOptions.fragment.activity, itemOptions.fragment.selectedPath, itemOptions.fragment.activity.getString(R.string.CarpExtraer), "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    } else {
                        new FileLoadTask(itemOptions.fragment.activity, itemOptions.fragment.appSettings.shouldShowRatingDialog()).execute();
                        new FileExtractTask(itemOptions.fragment.activity, itemOptions.fragment.selectedPath, itemOptions.fragment.activity.getString(R.string.CarpExtraer), "").execute();
                    }
                    ProgressTracker.setPendingAction(-1);

                    // Started last, once both tasks have been handed to their executors.
                    FileListFragment.startOpenWaitThread(itemOptions.fragment);
                } catch (Exception ex) {
                    SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 2", Log.getStackTraceString(ex));
                }
            } else {
                if (tipoArch.equals(".jam") || tipoArchT == 2) {
                    try {
                        LayoutInflater inflater = (LayoutInflater) itemOptions.fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.dialog_clavextraer_unugzipjam, (ViewGroup) itemOptions.fragment.activity.findViewById(R.id.DialogCE_LL));

                        //Botones cuadro de dialogo
                        Button btCancel = (Button) layout.findViewById(R.id.DialogCE_BtCancel);
                        Button btAceptar = (Button) layout.findViewById(R.id.DialogCE_BtAceptar);

                        // The shared passwordField is pointed at this dialog's box, and
                        // ExtractPasswordConfirmListener reads it from the fragment.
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
                        btCancel.setOnClickListener(new ExtractDialogCancelListener(this));

                        //------BtAceptar------
                        btAceptar.setOnClickListener(new ExtractPasswordConfirmListener(this));
                    } catch (Exception ex) {
                        SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 4", Log.getStackTraceString(ex));
                    }
                }
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 5", Log.getStackTraceString(ex));
        }
    }
}
