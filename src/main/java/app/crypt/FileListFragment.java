/*
 * Lists the files of the CarpFiles folder and, on a tap, hands control to the option listeners in
 * this package. The fragment holds the state those listeners share: they write selectedIndex,
 * selectedPath, passwordField, dialog and loadTask and read them back on later clicks, so a path
 * must be set before any task or dialog that uses it. Every dialog opener here dismisses the
 * dialog already held before it stores its own. The static helpers take the fragment as an
 * argument so the listeners can call them. The lifecycle callbacks rescan the folder and, together
 * with ProgressTracker's pending action, decide whether a load task is restarted or its dialog
 * cancelled.
 */
package app.crypt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.image.FileListAdapter;
import app.tasks.FileLoadTask;
import talnelio.ads.AppManager;
import talnelio.ads.SeguiLog;
import talnelio.explorer.FileUtils;
import talnelio.bitmap.BitmapUtils;
import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;
import talnelio.lists.MediaFileList;
import talnelio.CryptApp.CryptApp_Activity;
import talnelio.CryptApp.R;

import java.io.File;

public final class FileListFragment extends Fragment {
    /**
     * The dialog now on screen, or null. Openers dismiss it before replacing it, and the cancel
     * listeners null it after dismissing it.
     */
    Dialog dialog;
    Activity activity = null;
    FileLoadTask loadTask;
    /**
     * The box of the latest password dialog. It is reassigned each time such a dialog is built and
     * is read by the confirm listener.
     */
    EditText passwordField;
    FileListAdapter adapter;
    private View rootView = null;
    private ListView listView;
    MediaFileList fileList;
    AppManager appSettings = null;
    /**
     * Full path of the chosen file: the CarpFiles string followed by the list item. The option
     * listeners set it before they start any task.
     */
    String selectedPath;
    /**
     * The row tapped last, used as the index into fileList by the option and delete dialogs.
     */
    int selectedIndex;
    Handler handler;

    Runnable redirectRunnable = new OpenWaitRunnable(this);

    //Verifica que las carpetas existan
    static void verifyFolders(FileListFragment fragment) {
        try {
            String carpCryptApp = fragment.getString(R.string.CarpCryptApp);
            String carpFiles = fragment.getString(R.string.CarpFiles);
            String carpDownloads = fragment.getString(R.string.CarpDownloads);
            String carpTemp = fragment.getString(R.string.CarpTemp);
            String carpInsert = fragment.getString(R.string.CarpInsertar);
            String carpExt = fragment.getString(R.string.CarpExtraer);

            // Each of the six folder strings is used as a path as it stands and is created when
            // missing. mkdir makes a single level, so a folder nested inside another in this list
            // needs the outer one to come earlier in the order. The first exception skips every
            // later folder and is only logged.
            File tmp = new File(carpCryptApp);
            if (!tmp.exists()) {
                tmp.mkdir(); //Crear Directorio
            }

            tmp = new File(carpFiles);
            if (!tmp.exists()) {
                tmp.mkdir(); //Crear Directorio
            }

            tmp = new File(carpDownloads);
            if (!tmp.exists()) {
                tmp.mkdir(); //Crear Directorio
            }

            tmp = new File(carpTemp);
            if (!tmp.exists()) {
                tmp.mkdir(); //Crear Directorio
            }

            tmp = new File(carpInsert);
            if (!tmp.exists()) {
                tmp.mkdir(); //Crear Directorio
            }

            tmp = new File(carpExt);
            if (!tmp.exists()) {
                tmp.mkdir(); //Crear Directorio
            }

        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:VerifCarp", Log.getStackTraceString(ex));
        }
    }

    //Cerrar Teclado
    static void hideKeyboard(FileListFragment fragment, TextView view) {
        try {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly. A null
            // activity or view throws inside the try and is only logged, so callers carry on
            // either way.
            InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:CerrarTecladoVirtual", Log.getStackTraceString(ex));
        }
    }

    /* Espera mientras el proceso sigue activo */
    static void waitWhileBusy() {
        // The calling thread is blocked for the whole wait, so this belongs on a worker thread;
        // run on the UI thread, it would freeze the screen.
        try {
            // SystemClock.sleep ignores interrupts, so interrupt() cannot cut this wait short. It
            // always waits at least 250 ms, then polls every 250 ms while
            // ProgressTracker.isRunning() is true.
            SystemClock.sleep(250L);
            while (ProgressTracker.isRunning()) {
                SystemClock.sleep(250L);
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:HiloEsperar_Abrir->Esperar", Log.getStackTraceString(ex));
        }
    }

    /* Actualiza listado */
    private void refreshList() {
        try {
            // Re-runs classify on the existing fileList and then redraws through the adapter. If
            // this runs before onCreateView, the fields are still null, and the resulting
            // NullPointerException is caught and logged here.
            fileList.classify(activity.getString(R.string.CarpFiles));
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:ActualizarLista", Log.getStackTraceString(ex));
        }
    }

    //Espera a que el proceso finalize
    static void startOpenWaitThread(FileListFragment fragment) {
        try {
            // start() returns at once, so the click handler that calls this is not held up by
            // whatever the new thread does.
            new OpenWaitThread(fragment).start();
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:HiloEsperar_Abrir", Log.getStackTraceString(ex));
        }
    }

    /* Cuadro de dialogo para eliminar el archivo seleccionado */
    @SuppressLint("NewApi")
    static void showDeleteDialog(FileListFragment fragment) {
        try {
            LayoutInflater inflater = (LayoutInflater) fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses the option-item layout for deletion: the general button row is hidden, the
            // delete row is shown and the text becomes the delete prompt.
            View layout = inflater.inflate(R.layout.dialog_opc_elem_galeri, (ViewGroup) fragment.activity.findViewById(R.id.LLElim));

            LinearLayout llButtons = (LinearLayout) layout.findViewById(R.id.DialogOpcElemGaleri_LLContBt);
            LinearLayout llDeleteButtons = (LinearLayout) layout.findViewById(R.id.DialogOpcElemGaleri_LLContBtElim);
            ((TextView) layout.findViewById(R.id.TextOpcElemGaleri)).setText(R.string.DialogElim_TvElim);
            llButtons.setVisibility(View.GONE);
            llDeleteButtons.setVisibility(View.VISIBLE);

            //Botones cuadro de dialogo
            Button btCancel = (Button) layout.findViewById(R.id.DialogElim_BtCancel);
            Button btAcept = (Button) layout.findViewById(R.id.DialogElim_BtAcept);
            ImageView preview = (ImageView) layout.findViewById(R.id.CargarImg);
            TextView fileName = (TextView) layout.findViewById(R.id.NombArch);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.activity);
            dialogBuilder.setView(layout);

            if (fragment.dialog != null) {
                fragment.dialog.dismiss();
                fragment.dialog = null;
            }

            fragment.dialog = dialogBuilder.create();
            fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The dialog is shown before its name and preview are filled in. Those views belong to
            // the layout passed to setView, so setting them afterwards still changes the dialog on
            // screen.
            fragment.dialog.show();

            // The file path is the CarpFiles string plus the selected item. It is built again for
            // the type check and for the preview below.
            fileName.setText(fragment.activity.getString(R.string.CarpFiles) + fragment.fileList.getItem(fragment.selectedIndex));

            int fileType = FileUtils.getFileType(fragment.activity.getString(R.string.CarpFiles) + fragment.fileList.getItem(fragment.selectedIndex));
            // Only types 6 to 11 get a scaled bitmap preview; every other type gets the icon from
            // FileUtils.getFileIcon.
            if (fileType >= 6 && fileType <= 11) {
                String screenWidth = fragment.appSettings.deviceData.getValue("TamAnchoPant");
                String screenHeight = fragment.appSettings.deviceData.getValue("TamAltoPant");
                // The preview box is two thirds of the stored screen size: a width of 1080 gives
                // 1080 / 1.5 = 720.0, cast to 720. A missing or non-numeric value makes parseInt
                // throw, and the catch then leaves the dialog already on screen without a preview
                // or button listeners.
                float width = (float) (Integer.parseInt(screenWidth) / 1.5);
                float height = (float) (Integer.parseInt(screenHeight) / 1.5);

                Bitmap bitmap = BitmapUtils.loadFittedBitmap(fragment.activity.getString(R.string.CarpFiles) + fragment.fileList.getItem(fragment.selectedIndex),
                        (int) width, (int) height);
                // A null bitmap falls back to the img_fotorota resource as the background.
                if (bitmap != null) {
                    Drawable drawable = BitmapUtils.createDrawable(fragment.activity, bitmap);
                    // setBackground exists only from Jelly Bean on; older releases offer
                    // setBackgroundDrawable instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        preview.setBackground(drawable);
                    } else {
                        preview.setBackgroundDrawable(drawable);
                    }
                } else {
                    preview.setBackgroundResource(R.mipmap.img_fotorota);
                }
            } else {
                // This branch sets the image drawable, while the bitmap branch sets the
                // background, so the two paths fill different layers of the ImageView.
                preview.setImageDrawable(FileUtils.getFileIcon(fragment.activity,
                        FileUtils.getFileType(fragment.activity.getString(R.string.CarpFiles) + fragment.fileList.getItem(fragment.selectedIndex))));
            }

            btCancel.setOnClickListener(new DismissArchiveDialogClickListener(fragment));
            btAcept.setOnClickListener(new DeleteFileClickListener(fragment));
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:DialogElim", Log.getStackTraceString(ex));
        }
    }

    /* Vuelve a la actividad principal */
    static void redirectToMain(FileListFragment fragment) {
        try {
            // Does nothing unless TransferState holds an opened archive's list.
            if (TransferState.hasFileList()) {
                // Opens a new CryptApp_Activity, saves the settings when they exist, and only then
                // finishes the current activity.
                fragment.startActivity(new Intent(fragment.activity, CryptApp_Activity.class));
                if (fragment.appSettings != null) {
                    fragment.appSettings.saveAll();
                }
                fragment.activity.finish();
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:HiloEsperar_Abrir->Redirigir", Log.getStackTraceString(ex));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_listfiles, container, false);
        // The host activity and the app-wide settings are kept in fields. The listeners and later
        // callbacks use these fields rather than calling getActivity() again.
        activity = (CryptApp_Activity) getActivity();
        appSettings = CryptApp_Activity.appManager;

        try {
            fileList = new MediaFileList();
            // The folder is scanned once here; onResume and setUserVisibleHint scan it again
            // later.
            fileList.classify(getString(R.string.CarpFiles));
            listView = (ListView) rootView.findViewById(R.id.ActListFiles_lvUnuJam);
            adapter = new FileListAdapter(activity, fileList);

            listView.setAdapter(adapter);
            // A tap opens the option dialog through a listener that keeps a reference to this
            // fragment.
            listView.setOnItemClickListener(new FileOptionsItemClickListener(this));
            // A transparent cache colour hint keeps the list background from being painted
            // over while scrolling.
            listView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 14", Log.getStackTraceString(ex));
        }

        try {
            // Because it is built on the UI thread, the Handler is tied to the main looper.
            handler = new Handler();
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 15", Log.getStackTraceString(ex));
        }

        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        try {
            // Restarts the load task only after the download path, which sets the pending action to 4.
            // The open paths set it to -1, so they never trigger this.
            if ((ProgressTracker.isRunning() || ProgressTracker.isPaused()) && ProgressTracker.getPendingAction() == 4) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    // The new task is kept in loadTask so onStop can reach it, and stopWaiting is
                    // called on it right after it starts.
                    loadTask = (FileLoadTask) new FileLoadTask(activity, appSettings.shouldShowRatingDialog()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    loadTask.stopWaiting();
                } else {
                    loadTask = (FileLoadTask) new FileLoadTask(activity, appSettings.shouldShowRatingDialog()).execute();
                    loadTask.stopWaiting();
                }
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onStart", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            SeguiLog.logVerbose("ListFiles_setUserVisibleHint >>>Visible (" + isVisibleToUser + ")<<<");
            // Only becoming visible triggers a rescan; being hidden just writes the log line.
            if (isVisibleToUser) {
                refreshList();
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:setUserVisibleHint", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Does the same two steps as refreshList, so the list is rebuilt every time the
            // fragment resumes.
            fileList.classify(activity.getString(R.string.CarpFiles));
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onResume", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Only tasks stored in loadTask are stopped. That means the download path and
            // onStart; the load task started by the open paths is never stored.
            if ((loadTask != null) && loadTask.isRunning()) {
                loadTask.cancelDialog();
            }
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onStop", Log.getStackTraceString(ex));
        }
    }
}
