/*
 * Runs the main screen, where typed or spoken text and a gallery of attached paths are packed into
 * an ArchiveFile and passed to background tasks. Separate dialogs take the typed text for
 * encryption or decryption. onClick routes every button on the screen and the icons inside the
 * text dialogs. onActivityResult takes speech, picker and file-browser results. It either adds a
 * path at once or starts a DownloadTask copy into the temp folder with a LoadingDialogTask
 * watcher. It also sets ProgressTracker's pending action to 1 (gallery) or 2 (insert preview) and
 * starts a WaitThread. waitWhileProcessRunning polls the watcher every 250 ms, and reloadImage
 * applies the pending action to the views. Dialog views, currentDialog and the task fields are
 * shared mutable state, so whichever dialog or task was created last owns them.
 */
package app.crypt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import talnelio.CryptApp.CryptApp_Activity;
import talnelio.CryptApp.R;

import app.image.GalleryAdapter;
import app.image.IconListAdapter;
import app.image.LanguageListAdapter;
import app.tasks.DownloadTask;
import app.tasks.FileCryptTask;
import app.tasks.FileLoadTask;
import app.tasks.LoadingDialogTask;
import talnelio.ads.AppManager;
import talnelio.ads.PermissionVerifier;
import talnelio.ads.SeguiLog;
import talnelio.archive.ArchiveFile;
import talnelio.bitmap.BitmapUtils;
import talnelio.bitmap.FileUtils;
import talnelio.bitmap.NumberChecker;
import talnelio.config.LanguageCatalog;
import talnelio.config.LanguageManager;
import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;
import talnelio.lists.FileList;
import talnelio.lists.StringList;
import talnelio.paths.UriPathResolver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Main screen: a text box, an attachment gallery and the dialogs that encrypt or decrypt a message
 * or pack text and files. Picker results, copies into the temp folder and the progress tasks all
 * pass through the ProgressTracker pending action.
 */
public final class CryptAppFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Shows the current text size inside the config dialog. It is bound only when showConfigDialog
     * inflates its layout.
     */
    TextView textSizeLabel;
    /**
     * Bound from the pack dialog's layout each time showCryptAppDialog builds it.
     */
    TextView promptLabel;
    /**
     * Bound, together with infoPasswordInput, only while showDeveloperInfoDialog's layout is the
     * latest one inflated.
     */
    TextView infoDataLabel;
    EditText infoPasswordInput;

    /**
     * Spinner in the pack dialog. It is filled from the AlgoritEncript array resource, so its
     * positions follow that array's order.
     */
    Spinner algorithmSpinner;
    /**
     * Spinner position for the algorithm. showCryptAppDialog resets it to 0 every time it opens,
     * so a choice does not carry over to the next dialog.
     */
    int selectedAlgorithm;

    /**
     * Preview of the item chosen for the pack dialog's insert option. Codes 5 to 7 in
     * onActivityResult and reloadImage both write to it.
     */
    ImageView insertImageView;
    /**
     * Null until onCreateView assigns it. Nearly every method dereferences it, so none of them may
     * run before the view is created.
     */
    Activity hostActivity = null;
    /**
     * Copied from CryptApp_Activity's static field in onCreateView. On Android M and later,
     * onClick treats null here as "no permission" and opens nothing.
     */
    public PermissionVerifier permissionsManager = null;
    private View rootView = null;
    /**
     * Created in onCreateView, so it posts to the thread that created the view. For a fragment
     * that is the main thread, where work that touches views has to run.
     */
    Handler uiHandler;
    LanguageListAdapter languageAdapter;
    /**
     * The progress task started most recently. Reassigning it drops the reference to any earlier
     * task without cancelling it, so onStop can only cancel the latest one.
     */
    FileLoadTask loadTask;
    /**
     * The copy watcher started most recently. waitWhileProcessRunning polls its isRunning, and
     * onStop cancels its dialog.
     */
    LoadingDialogTask processWatchTask;
    /**
     * Both layouts are rebound by whichever message dialog (encrypt or decrypt) was opened last.
     */
    LinearLayout passwordLayout;
    LinearLayout messageLayout;
    /**
     * Two content blocks of the pack dialog, looked up each time showCryptAppDialog inflates it.
     */
    LinearLayout mainContentLayout;
    LinearLayout confirmContentLayout;

    /**
     * The main message box. buildEncryptionList, both message dialogs, the clipboard buttons and
     * speech results all read or write it.
     */
    EditText insertTextInput;
    /**
     * Rebound by the pack dialog and by both message dialogs. It always refers to the field in the
     * dialog opened last.
     */
    EditText passwordInput;
    /**
     * In the pack dialog this field holds the output file name. In the message dialogs it holds
     * the message text that the copy and send icons read.
     */
    EditText dialogTextInput;
    EditText suggestionEmailInput;
    /**
     * Always null. It is the "no request" value: buildEncryptionList returns it, and
     * showCryptAppDialog compares against it.
     */
    private static final FileList emptyItem = null;

    /**
     * Static, so it outlives a recreated fragment. Codes 5 to 7 in onActivityResult set it before
     * they check the insert box, so it is already true when that box's change listener runs.
     */
    static boolean insertImagePending = false;

    /**
     * Opens the dialog that packs text and attachments. Empty strings leave the name and password
     * fields as the layout defines them, so both arguments must be non-null. A filled password
     * also checks the password box and reveals the password field and the algorithm spinner.
     * Without mounted external storage, a short dialog with only a close button is shown instead.
     */
    private void showCryptAppDialog(String fileName, String password) {
        if (appState != null && appState.tracker != null)
            appState.tracker.trackEvent(18, "BtDialogCryptApp");
        try {
            // Only MEDIA_MOUNTED counts. A read-only card takes the no-storage branch below.
            if (isSdCardPresent()) {
                try {
                    // Each resource holds a full folder path. mkdir creates only the last path
                    // element, so if these folders nest, each parent must be created before its
                    // child, which is the order kept here.
                    String CarpCryptApp = getString(R.string.CarpCryptApp);
                    String CarpFiles = getString(R.string.CarpFiles);
                    String CarpDownloads = getString(R.string.CarpDownloads);
                    String CarpTemp = getString(R.string.CarpTemp);
                    String CarpInsertar = getString(R.string.CarpInsertar);
                    String CarpExtraer = getString(R.string.CarpExtraer);

                    File carpNovProgramas = new File(CarpCryptApp);
                    if (!carpNovProgramas.exists())
                        carpNovProgramas.mkdir();

                    File carpNovProgramaDatos = new File(CarpFiles);
                    if (!carpNovProgramaDatos.exists())
                        carpNovProgramaDatos.mkdir();

                    File carpNovProgramaDescargas = new File(CarpDownloads);
                    if (!carpNovProgramaDescargas.exists())
                        carpNovProgramaDescargas.mkdir();

                    File carpNovProgramaDescargasTemp = new File(CarpTemp);
                    if (!carpNovProgramaDescargasTemp.exists())
                        carpNovProgramaDescargasTemp.mkdir();

                    File carpNovProgramaDescargasInsertar = new File(CarpInsertar);
                    if (!carpNovProgramaDescargasInsertar.exists())
                        carpNovProgramaDescargasInsertar.mkdir();

                    File carpNovProgramaDescargasExtraer = new File(CarpExtraer);
                    if (!carpNovProgramaDescargasExtraer.exists())
                        carpNovProgramaDescargasExtraer.mkdir();

                } catch (Exception e) {
                    // A failure to create folders is only logged. The request is still built and
                    // the dialog still opens.
                    SeguiLog.logError("Error_CryptApp_Fragment:VerifCarp", Log.getStackTraceString(e));
                }

                // Kept in a field because the dialog's listeners receive the fragment, not the
                // request. A null result means there was neither text nor an attachment.
                encryptRequest = buildEncryptionList();
                if (encryptRequest != emptyItem) {
                    // Reset on every opening so that no result from an earlier dialog carries
                    // over.
                    pendingDialogResult = false;
                    LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_inicryptapp, (ViewGroup) hostActivity.findViewById(R.id.DialogIniCryptApp_LL));

                    Button cancelButton = (Button) layout.findViewById(R.id.DialogIniCryptApp_BtCancel);
                    Button SaveBoton = (Button) layout.findViewById(R.id.DialogIniCryptApp_BtAcept);
                    mainContentLayout = (LinearLayout) layout.findViewById(R.id.DialogIniCryptApp_LLConte1);
                    confirmContentLayout = (LinearLayout) layout.findViewById(R.id.DialogIniCryptApp_LLConte2);
                    promptLabel = (TextView) layout.findViewById(R.id.DialogIniCryptApp_TextSobrescribir);
                    passwordCheckBox = (CheckBox) layout.findViewById(R.id.DialogIniCryptApp_CkClave);
                    insertImageCheckBox = (CheckBox) layout.findViewById(R.id.DialogIniCryptApp_CkInsertImg);
                    insertImageView = (ImageView) layout.findViewById(R.id.DialogIniCryptApp_ImgInsert);
                    passwordInput = (EditText) layout.findViewById(R.id.DialogIniCryptApp_EtClave);
                    dialogTextInput = (EditText) layout.findViewById(R.id.DialogIniCryptApp_EtNombArch);

                    // Spinner del algoritmo de encriptación
                    selectedAlgorithm = 0;//algoritmo por defecto
                    algorithmSpinner = (Spinner) layout.findViewById(R.id.DialogIniCryptApp_SelecAlgoritEncript);
                    ArrayAdapter<CharSequence> selecAlgoritEncriptAdapter = ArrayAdapter.createFromResource(hostActivity, R.array.AlgoritEncript,
                            android.R.layout.simple_spinner_item);
                    // From Honeycomb on, the platform dropdown layout is used. Older versions get
                    // the app's own dropdown item layout.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        selecAlgoritEncriptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    else
                        selecAlgoritEncriptAdapter.setDropDownViewResource(R.layout.vistaperso_spinner_dropdown_item);
                    // The listener receives the fragment, so a selection can update
                    // selectedAlgorithm.
                    algorithmSpinner.setAdapter(selecAlgoritEncriptAdapter);
                    algorithmSpinner.setOnItemSelectedListener(new EncryptAlgorithmSelectedListener(this));
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
                    alertDialog.setView(layout);

                    // Only one dialog is tracked at a time. Any dialog already open is dismissed
                    // before the new one takes the slot, and every dialog method here repeats this
                    // step.
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                    currentDialog = alertDialog.create();
                    // A transparent window background lets the inflated layout draw its own frame
                    // and corners.
                    currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    currentDialog.show();

                    // Prefilling happens after show(). The fields were found in the inflated
                    // layout earlier, so they already exist.
                    if (!fileName.equals(""))
                        dialogTextInput.setText(fileName);
                    // The password box is checked here before its listener is attached below, so
                    // no listener fires. That is why the field and spinner are made visible by
                    // hand.
                    if (!password.equals("")) {
                        passwordCheckBox.setChecked(true);
                        passwordInput.setVisibility(View.VISIBLE);
                        algorithmSpinner.setVisibility(View.VISIBLE);
                        passwordInput.setText(password);
                    }

                    // All listeners are attached after the prefill, so the prefill itself triggers
                    // none of them.
                    cancelButton.setOnClickListener(new CancelClickListener(this));

                    // This listener is expected to show or hide the password field and the spinner
                    // as the box changes.
                    passwordCheckBox.setOnCheckedChangeListener(new KeyCheckChangedListener(this));

                    // Toggling this box is how the insert-image flow starts. Codes 5 to 7 in
                    // onActivityResult check it again after reopening the dialog.
                    insertImageCheckBox.setOnCheckedChangeListener(new InsertImageCheckChangedListener(this));

                    // The save listener receives the fragment. It can therefore reach
                    // encryptRequest, the dialog fields and startCryptProcess.
                    SaveBoton.setOnClickListener(new SaveClickListener(this));
                } else
                    Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.TextoToast_Mens_Files), Toast.LENGTH_SHORT).show();
            } else {
                // This branch runs when no external storage is mounted. It shows a dialog with a
                // close button and does not build a request.
                try {
                    LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.dialog_mens_sin_sdcard, (ViewGroup) hostActivity.findViewById(R.id.DiaSalir));

                    Button cerrar = (Button) layout.findViewById(R.id.DialogMensSinSDCard_BtCerrar);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
                    alertDialog.setView(layout);

                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                    currentDialog = alertDialog.create();
                    currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    currentDialog.show();

                    // The close button only dismisses this message dialog.
                    cerrar.setOnClickListener(new DismissPopupClickListener(this));
                } catch (Exception e) {
                    SeguiLog.logError("Error_CryptApp_Fragment:CryptApp 8", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:CryptApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Set to false each time the pack dialog opens.
     */
    boolean pendingDialogResult;
    /**
     * The request built for the open pack dialog. It is null if there was nothing to pack.
     */
    ArchiveFile encryptRequest;

    int longPressedPosition;

    /**
     * Label under the attachment gallery. The clear button empties it.
     */
    TextView galleryFileNameLabel;
    /**
     * The language list used on both sides of the language choice. LanguageCatalog.selectLanguages
     * and the config spinner's LanguageListAdapter both get this array, so a spinner position such
     * as languageIndex is an index into it.
     */
    int[] languageIds = {0, 3, 8, 10, 14, 18, 19, 20, 24, 25, 28, 29, 34, 36, 39, 41, 42, 49, 54, 56, 64, 66, 67, 70, 71, 79, 82,
            86, 87, 88};

    /**
     * Does two things each time the fragment starts. It imports a file list that another part of
     * the app left in TransferState, and it restarts the watcher task for a process that is still
     * running or paused.
     */
    @Override
    public final void onStart() {
        // Declared outside the loop because its value carries from item to item. A marker item
        // sets the section, and the plain items after it are handled under that section. Items
        // that come before any marker leave it at 0 and are skipped.
        int itemKind = 0;
        super.onStart();
        try {
            if (TransferState.hasFileList()) {
                try {
                    TransferState.clearFileList();
                    TransferState.setActive(true);
                    StringList receivedFileList = TransferState.getFileList();
                    String receivedListTitle = receivedFileList.title;
                    // Drops the last four characters of the list title to get the extraction
                    // folder name. For example, "notes.ext" becomes "notes". A title shorter than
                    // four characters throws, and the catch below logs it.
                    receivedListTitle = receivedListTitle.substring(0, receivedListTitle.length() - 4);
                    String extractedFilePath;
                    // Example run over ["Tex", "texto.txt", "Files", "a.jpg", "b.mp4"]: the text
                    // file's contents go into the box, then two paths are added to the gallery and
                    // the adapter is refreshed.
                    for (int i = 0; i < receivedFileList.size; i++) {
                        if (receivedFileList.getItem(i).equals("Tex"))
                            itemKind = 1;
                        else if (receivedFileList.getItem(i).equals("Img"))
                            itemKind = 2;
                        else if (receivedFileList.getItem(i).equals("Video"))
                            itemKind = 3;
                        else if (receivedFileList.getItem(i).equals("Files"))
                            itemKind = 4;
                        else if (itemKind == 1) {
                            // Text items live under CarpExtraer + title + CarpTex. Their length is
                            // read first so the whole file can be read in one call.
                            long textLength = FileUtils.fileLength(getString(R.string.CarpExtraer) + receivedListTitle + getString(R.string.CarpTex) + receivedFileList.getItem(i));
                            File textFile = new File(getString(R.string.CarpExtraer) + receivedListTitle + getString(R.string.CarpTex) + receivedFileList.getItem(i));
                            String textContent = "";
                            try {
                                // Reads from offset 0 for the full length. Because setText below
                                // replaces the box, a list with more than one text item leaves
                                // only the last one.
                                textContent = FileUtils.readFragment(textFile, 0L, (int) textLength, 1);
                            } catch (UnsupportedEncodingException e) {
                                SeguiLog.logError("Error_CryptApp_Fragment:onStart 1", Log.getStackTraceString(e));
                            }
                            insertTextInput.setText(textContent);
                        } else if (itemKind == 2 || itemKind == 3 || itemKind == 4) {
                            extractedFilePath = getString(R.string.CarpExtraer) + receivedListTitle + getString(R.string.CarpFile) + receivedFileList.getItem(i);
                            attachmentList.add(extractedFilePath);
                        }
                    }
                    // The gallery is refreshed only if the last section seen was not text. The
                    // check looks at the final itemKind, not at whether any path was added.
                    if (itemKind >= 2)
                        attachmentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    SeguiLog.logError("Error_CryptApp_Fragment:onStart 2", Log.getStackTraceString(e));
                }
            }
            // A running or paused process gets a watcher task again, chosen by pending action. 0
            // starts a FileLoadTask, 1 or 2 a LoadingDialogTask. Any other action starts nothing.
            if (ProgressTracker.isRunning() || ProgressTracker.isPaused()) {
                // Pending action 0 means no copy was underway, so the running process is a pack
                // job, and a FileLoadTask shows its progress.
                if (ProgressTracker.getPendingAction() == 0) {
                    try {
                        // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a
                        // single thread. A thread pool is used so this watcher cannot wait behind
                        // another task, such as the worker it is watching.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            // The rating-dialog flag comes from appState only when it exists.
                            // Otherwise false is passed.
                            if (appState != null)
                                loadTask = (FileLoadTask) new FileLoadTask(hostActivity, appState.shouldShowRatingDialog()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                            else
                                loadTask = (FileLoadTask) new FileLoadTask(hostActivity, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                            loadTask.stopWaiting();
                        } else {
                            if (appState != null)
                                loadTask = (FileLoadTask) new FileLoadTask(hostActivity, appState.shouldShowRatingDialog()).execute(new Void[0]);
                            else
                                loadTask = (FileLoadTask) new FileLoadTask(hostActivity, false).execute(new Void[0]);
                            loadTask.stopWaiting();
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:onStart 3", Log.getStackTraceString(e));
                    }
                } else if (ProgressTracker.getPendingAction() == 1 || ProgressTracker.getPendingAction() == 2) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                            processWatchTask.stopWaiting();
                        } else {
                            processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).execute(new Void[0]);
                            processWatchTask.stopWaiting();
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:onStart 4", Log.getStackTraceString(e));
                    }
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:onStart", Log.getStackTraceString(e));
        }
    }

    /**
     * Builds the request from what the screen holds: a "Tex" section if the box has text, and a
     * "Files" section if the gallery has paths. The text section comes first. It returns null when
     * both are empty or when any step throws, and callers use that to tell "nothing to pack".
     */
    private ArchiveFile buildEncryptionList() {
        boolean validRequest = false;
        ArchiveFile encapDataList;
        String textFilePath = null;
        try {
            encapDataList = new ArchiveFile();

            if (insertTextInput.length() > 0) {
                StringList textFileEntry = new StringList();
                // "Tex" and "Files" are the same section markers that onStart() parses from a
                // received list. Renaming one side breaks the other.
                textFileEntry.title = "Tex";
                // The text goes to the fixed file name texto.txt in the insert folder. The list
                // entry carries only that path, not the text.
                FileUtils.writeTextPath(insertTextInput.getText().toString(), getString(R.string.CarpInsertar) + "texto.txt", false, 1);
                textFilePath = getString(R.string.CarpInsertar) + "texto.txt";
                textFileEntry.add(textFilePath);
                encapDataList.encapsulate(textFileEntry);
                validRequest = true;
            }

            // The gallery's own list object is retitled and passed in, so its title stays "Files"
            // afterwards.
            if (attachmentList.size > 0) {
                attachmentList.title = "Files";
                encapDataList.encapsulate(attachmentList);
                validRequest = true;
            }

            // True only if at least one section was added. An empty box and an empty gallery fall
            // through to return null.
            if (validRequest == true)
                return encapDataList;
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:GenerarListEncap", Log.getStackTraceString(e));
        }
        return (ArchiveFile) emptyItem;
    }

    /**
     * Backing list of the gallery. Its size field is the count of real entries, and
     * onSaveInstanceState and onCreateView save and restore it together with the items.
     */
    StringList attachmentList;
    Gallery attachmentGallery;
    GalleryAdapter attachmentAdapter;

    /**
     * Shared app object taken from CryptApp_Activity. Every use checks it for null, and exitApp
     * sets it to null after saving.
     */
    AppManager appState = null;
    /**
     * Read when a result with code 5, 6 or 7 arrives while no dialog is open, to reopen the pack
     * dialog with these values. They are static, so they outlive a recreated fragment.
     */
    static String initialFileName;
    static String initialPassword;
    /**
     * Cleared by reloadImage when a copy for the insert preview fails.
     */
    boolean imageAttached;

    /**
     * Position in languageIds. onCreateView copies selectedLanguage here after loadConfig has read
     * it from the config.
     */
    int languageIndex = 0;
    /**
     * Starts as 0 because languageIndex is 0 when this field is initialised. loadConfig then
     * replaces it with the stored value.
     */
    int selectedLanguage = languageIndex;

    CheckBox passwordCheckBox;
    CheckBox insertImageCheckBox;

    /**
     * Dispatches on the request code. Code 10 is speech; codes 1 to 3 add a picked path to the
     * gallery; code 4 takes a path from the extras; codes 5 to 7 fill the pack dialog's insert
     * preview. Only code 10 checks resultCode. Every other code runs whenever data is non-null,
     * and a null data shows the load-error toast for any code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if ((data != null)) {
                if ((requestCode == 10) && (resultCode == Activity.RESULT_OK)) {
                    try {
                        ArrayList<String> spoken = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // Appends the recognizer's first result after a space. For example, "hola"
                        // plus "mundo" gives "hola mundo". An empty box gives " mundo".
                        insertTextInput.setText(insertTextInput.getText() + " " + spoken.get(0).toString());
                    } catch (Exception e) {
                        try {
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 1", Log.getStackTraceString(e));
                        } catch (Exception e2) {
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e2));
                        }
                    }
                } else if ((requestCode == 1)) {
                    try {
                        // Codes 1, 2 and 3 run the same steps and differ only in the toast shown
                        // on failure.
                        String archivePath = UriPathResolver.resolvePath(hostActivity, data.getData());
                        // The resolver returns this literal string for a document it cannot map to
                        // a local path. The method then returns early, skipping the gallery
                        // refresh.
                        if (archivePath.equals("GoogleDrive")) {
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorDescarga_GoogleDrive), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int detectedType = FileUtils.pathType(archivePath);
                        // Types 3 to 5 go straight into the gallery. Types 1 and 2 are copied
                        // first, and any other type only shows the load-error toast.
                        if (detectedType == 3 || detectedType == 4 || detectedType == 5) {
                            attachmentList.add(archivePath);
                        } else if (detectedType == 1 || detectedType == 2) {
                            // The copy keeps the name after the last '/'. For example,
                            // ".../dcim/photo.jpg" becomes CarpTemp + "photo.jpg". A path with no
                            // '/' gives lastIndexOf -1, so the whole string is used.
                            String nFichTemp = getString(R.string.CarpTemp) + archivePath.substring(archivePath.lastIndexOf('/') + 1, archivePath.length());
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                // The watcher is started before the copy, so processWatchTask
                                // already refers to it when the wait begins polling.
                                processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{archivePath, nFichTemp});
                            } else {
                                processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).execute(new Void[0]);
                                new DownloadTask().execute(new String[]{archivePath, nFichTemp});
                            }
                            // The temp path and pending action must be set before the wait thread
                            // starts, so both are in place when it runs. Step 1 makes reloadImage
                            // add pendingTempPath to the attachment list.
                            pendingTempPath = nFichTemp;
                            ProgressTracker.setPendingAction(1);
                            startWaitThread();
                        } else
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
                        // Runs after every branch. A copied file shows up only later, when
                        // reloadImage adds pendingTempPath.
                        attachmentAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        try {
                            Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoImg), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 2", Log.getStackTraceString(e));
                        } catch (Exception e2) {
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e2));
                        }
                    }
                } else if ((requestCode == 2)) {
                    // Same steps as code 1. Only the failure toast differs.
                    try {
                        String archivePath = UriPathResolver.resolvePath(hostActivity, data.getData());
                        if (archivePath.equals("GoogleDrive")) {
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorDescarga_GoogleDrive), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int detectedType = FileUtils.pathType(archivePath);
                        if (detectedType == 3 || detectedType == 4 || detectedType == 5) {
                            attachmentList.add(archivePath);
                        } else if (detectedType == 1 || detectedType == 2) {
                            String nFichTemp = getString(R.string.CarpTemp) + archivePath.substring(archivePath.lastIndexOf('/') + 1, archivePath.length());
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{archivePath, nFichTemp});
                            } else {
                                processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).execute(new Void[0]);
                                new DownloadTask().execute(new String[]{archivePath, nFichTemp});
                            }
                            pendingTempPath = nFichTemp;
                            ProgressTracker.setPendingAction(1);
                            startWaitThread();
                        } else
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
                        attachmentAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        try {
                            Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoVideo), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 3", Log.getStackTraceString(e));
                        } catch (Exception e2) {
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e2));
                        }
                    }
                } else if ((requestCode == 3)) {
                    // Same steps as code 1. Only the failure toast differs.
                    try {
                        String archivePath = UriPathResolver.resolvePath(hostActivity, data.getData());
                        if (archivePath.equals("GoogleDrive")) {
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorDescarga_GoogleDrive), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int detectedType = FileUtils.pathType(archivePath);
                        if (detectedType == 3 || detectedType == 4 || detectedType == 5) {
                            attachmentList.add(archivePath);
                        } else if (detectedType == 1 || detectedType == 2) {
                            String nFichTemp = getString(R.string.CarpTemp) + archivePath.substring(archivePath.lastIndexOf('/') + 1, archivePath.length());
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{archivePath, nFichTemp});
                            } else {
                                processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).execute(new Void[0]);
                                new DownloadTask().execute(new String[]{archivePath, nFichTemp});
                            }
                            pendingTempPath = nFichTemp;
                            ProgressTracker.setPendingAction(1);
                            startWaitThread();
                        } else
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
                        attachmentAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        try {
                            Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoAudio), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 4", Log.getStackTraceString(e));
                        } catch (Exception e2) {
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e2));
                        }
                    }
                } else if ((requestCode == 4)) {
                    try {
                        // The file browser returns its choice in the "direc" extra. A file or a
                        // folder is accepted, and any other path shows the no-file toast.
                        Bundle datosRetorno = data.getExtras();
                        if (datosRetorno != null) {
                            String PathAdju = datosRetorno.getString("direc");
                            // If the extra is missing, the path is null and new File throws. The
                            // catch then shows the same no-file toast.
                            File verDirAdju = new File(PathAdju);
                            if (verDirAdju.isFile() == true || verDirAdju.isDirectory() == true) {
                                attachmentList.add(PathAdju);
                                attachmentAdapter.notifyDataSetChanged();
                            } else
                                Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoFile), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        try {
                            Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoFile), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 5", Log.getStackTraceString(e));
                        } catch (Exception e2) {
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e2));
                        }
                    }
                } else if ((requestCode == 5)) {
                    try {
                        // Reopens the pack dialog only when no dialog is tracked.
                        // insertImagePending is set before the box is checked, so the box's
                        // listener sees the flag.
                        if (currentDialog == null) {
                            showCryptAppDialog(initialFileName, initialPassword);
                            insertImagePending = true;
                            insertImageCheckBox.setChecked(true);
                        }
                        try {
                            String archivePath = UriPathResolver.resolvePath(hostActivity, data.getData());
                            int detectedType = FileUtils.pathType(archivePath);
                            // Types 3 to 5 are decoded at once into a 72 by 72 preview. Types 1
                            // and 2 show a placeholder until the copy ends and reloadImage decodes
                            // insertedImagePath.
                            if (detectedType == 3 || detectedType == 4 || detectedType == 5) {
                                insertedImagePath = archivePath;
                                insertImageView.setImageBitmap(BitmapUtils.scaleBitmap(BitmapUtils.loadBitmap(archivePath), 72, 72));
                                insertImageView.setVisibility(View.VISIBLE);
                            } else if (detectedType == 1 || detectedType == 2) {
                                String nFichTemp = getString(R.string.CarpTemp) + archivePath.substring(archivePath.lastIndexOf('/') + 1, archivePath.length());
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                                    new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{archivePath, nFichTemp});
                                } else {
                                    processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).execute(new Void[0]);
                                    new DownloadTask().execute(new String[]{archivePath, nFichTemp});
                                }
                                // Points at the temp copy, not the source. reloadImage decodes
                                // this path once the copy has finished.
                                insertedImagePath = nFichTemp;
                                insertImageView.setImageResource(R.mipmap.img_foto);
                                insertImageView.setVisibility(View.VISIBLE);
                                // Action 2 tells reloadImage to update the insert preview instead
                                // of the gallery.
                                ProgressTracker.setPendingAction(2);
                                startWaitThread();
                            } else {
                                // Any other type unchecks the insert box, so the dialog never
                                // keeps an insert option without a usable path.
                                insertImageCheckBox.setChecked(false);
                                Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            insertImageCheckBox.setChecked(false);
                            Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoInsertImg), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 6", Log.getStackTraceString(e));
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e));
                    }
                } else if ((requestCode == 6)) {
                    try {
                        // Same flow as code 5, except that the preview is the video icon in both
                        // branches and the failure toast differs.
                        if (currentDialog == null) {
                            showCryptAppDialog(initialFileName, initialPassword);
                            insertImagePending = true;
                            insertImageCheckBox.setChecked(true);
                        }
                        try {
                            String archivePath = UriPathResolver.resolvePath(hostActivity, data.getData());
                            int detectedType = FileUtils.pathType(archivePath);
                            if (detectedType == 3 || detectedType == 4 || detectedType == 5) {
                                insertedImagePath = archivePath;
                                insertImageView.setImageResource(R.mipmap.img_video);
                                insertImageView.setVisibility(View.VISIBLE);
                            } else if (detectedType == 1 || detectedType == 2) {
                                String nFichTemp = getString(R.string.CarpTemp) + archivePath.substring(archivePath.lastIndexOf('/') + 1, archivePath.length());
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                                    new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{archivePath, nFichTemp});
                                } else {
                                    processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).execute(new Void[0]);
                                    new DownloadTask().execute(new String[]{archivePath, nFichTemp});
                                }
                                insertedImagePath = nFichTemp;
                                insertImageView.setImageResource(R.mipmap.img_video);
                                insertImageView.setVisibility(View.VISIBLE);
                                ProgressTracker.setPendingAction(2);
                                startWaitThread();
                            } else {
                                insertImageCheckBox.setChecked(false);
                                Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            insertImageCheckBox.setChecked(false);
                            Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoInsertVideo), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 7", Log.getStackTraceString(e));
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e));
                    }
                } else if ((requestCode == 7)) {
                    try {
                        // Same flow as code 5, except that the preview is the audio icon in both
                        // branches and the failure toast differs.
                        if (currentDialog == null) {
                            showCryptAppDialog(initialFileName, initialPassword);
                            insertImagePending = true;
                            insertImageCheckBox.setChecked(true);
                        }
                        try {
                            String archivePath = UriPathResolver.resolvePath(hostActivity, data.getData());
                            int detectedType = FileUtils.pathType(archivePath);
                            if (detectedType == 3 || detectedType == 4 || detectedType == 5) {
                                insertedImagePath = archivePath;
                                insertImageView.setImageResource(R.mipmap.img_audio);
                                insertImageView.setVisibility(View.VISIBLE);
                            } else if (detectedType == 1 || detectedType == 2) {
                                String nFichTemp = getString(R.string.CarpTemp) + archivePath.substring(archivePath.lastIndexOf('/') + 1, archivePath.length());
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                                    new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{archivePath, nFichTemp});
                                } else {
                                    processWatchTask = (LoadingDialogTask) new LoadingDialogTask(hostActivity).execute(new Void[0]);
                                    new DownloadTask().execute(new String[]{archivePath, nFichTemp});
                                }
                                insertedImagePath = nFichTemp;
                                insertImageView.setImageResource(R.mipmap.img_audio);
                                insertImageView.setVisibility(View.VISIBLE);
                                ProgressTracker.setPendingAction(2);
                                startWaitThread();
                            } else {
                                insertImageCheckBox.setChecked(false);
                                Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            insertImageCheckBox.setChecked(false);
                            Toast.makeText(hostActivity.getBaseContext(), getString(R.string.TextToast_NoInsertAudio), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult 8", Log.getStackTraceString(e));
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e));
                    }
                }
            } else
                Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:onActivityResult", Log.getStackTraceString(e));
        }
    }

    /**
     * The order matters here. The host activity and appState are read first, then loadConfig sets
     * the language and text size, and only after that are the views bound, so setTextSize uses the
     * stored value.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cryptapp, container, false);

        hostActivity = (CryptApp_Activity)getActivity();
        // Taken from static fields on the activity class. Either one may be null, and later code
        // checks both.
        appState = CryptApp_Activity.appManager;
        permissionsManager = CryptApp_Activity.permissionsManager;

        // Must run before the language block below, because that block reads the selectedLanguage
        // set here.
        loadConfig();
        try {
            //Cargar Idioma por defecto
            languageIndex = selectedLanguage;
            localeHelper = new LanguageCatalog(hostActivity);
            localeHelper.selectLanguages(languageIds);
            // Applies the stored language position through the catalog that was restricted to
            // languageIds.
            LanguageManager.applyLanguage(hostActivity, languageIndex, localeHelper);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:onCreateView 2", Log.getStackTraceString(e));
        }
        try {
            insertTextInput = (EditText)rootView.findViewById(R.id.CryptApp_EtInsertText);
            // Applies the size read by loadConfig, or 20 when nothing was stored.
            insertTextInput.setTextSize(textSize);

            ImageView botonVoz = (ImageView)rootView.findViewById(R.id.CryptApp_BtImgMicroIniReconocimientoVoz);

            ImageView copiaPortapapeles = (ImageView)rootView.findViewById(R.id.CryptApp_BtImgCpPortapapel);
            ImageView PegarPortapapeles = (ImageView)rootView.findViewById(R.id.CryptApp_BtImgPgPortapapel);
            ImageView LimpiarTexto = (ImageView)rootView.findViewById(R.id.CryptApp_BtImgBorrar);

            ImageView menuOption = (ImageView)rootView.findViewById(R.id.CryptApp_BtImgMenuOp);
            ImageView buttonAttach = (ImageView)rootView.findViewById(R.id.CryptApp_BtImgAdjuntar);
            Button encryptButton = (Button)rootView.findViewById(R.id.CryptApp_BtEncryptMens);
            Button decryptButton = (Button)rootView.findViewById(R.id.CryptApp_BtDesencryptMens);
            Button novCryptButton = (Button)rootView.findViewById(R.id.CryptApp_BtCryptApp);

            // Every button here shares onClick, which tells them apart by view id.
            botonVoz.setOnClickListener(this);
            copiaPortapapeles.setOnClickListener(this);
            PegarPortapapeles.setOnClickListener(this);
            LimpiarTexto.setOnClickListener(this);
            menuOption.setOnClickListener(this);
            buttonAttach.setOnClickListener(this);
            encryptButton.setOnClickListener(this);
            decryptButton.setOnClickListener(this);
            novCryptButton.setOnClickListener(this);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:onCreateView 1", Log.getStackTraceString(e));
        }

        // The warning appears only on a fresh start. It stays silent when the fragment is
        // recreated with saved state.
        if (isSdCardPresent()==false)
            if (savedInstanceState == null)
                Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GTextoToast_Sin_SDCard), Toast.LENGTH_LONG).show();



        galleryFileNameLabel = (TextView)rootView.findViewById(R.id.CryptApp_NombArcGalery);

        try {
            attachmentList = new StringList();
            // The adapter keeps a reference to attachmentList. Any change to the list needs
            // notifyDataSetChanged before the gallery shows it.
            attachmentAdapter = new GalleryAdapter(hostActivity, attachmentList);
            attachmentGallery = (Gallery)rootView.findViewById(R.id.CryptApp_GaleryImg);
            attachmentGallery.setAdapter(attachmentAdapter);
            attachmentGallery.setOnItemLongClickListener(new GalleryItemLongClickListener(this));
            attachmentGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:onCreateView 2", Log.getStackTraceString(e));
        }
        // Restored once the list and its adapter exist, so the saved attachments are kept.
        if (savedInstanceState!=null && savedInstanceState!=null) {
            try {
                if (savedInstanceState.containsKey("listFilesAdj")==true) {
                    // The saved array is the list's backing items field, so the count is restored
                    // separately from NumElemList. size is what marks how many entries are real.
                    attachmentList.setItems(savedInstanceState.getStringArray("listFilesAdj"));
                    attachmentList.size = savedInstanceState.getInt("NumElemList");//Actualizar tamano Lista
                    attachmentAdapter.notifyDataSetChanged();
                }
            } catch (Exception e){
                SeguiLog.logError("Error_CryptApp_Fragment:onRestoreInstanceState", Log.getStackTraceString(e));
            }
        }
        try {
            // Created here rather than at field initialisation, so it binds to the thread that
            // creates the view.
            uiHandler = new Handler();
        } catch (Exception e) {
            SeguiLog.logError("rror_CryptApp_Fragment:onCreateView 3", Log.getStackTraceString(e));
        }
        return rootView;
    }

    /**
     * Saves only a non-empty list. An empty gallery writes no key, and onCreateView then skips the
     * restore.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try {
            if (attachmentList!=null && attachmentList.size>0)
            {
                // Saves the backing array as it is, together with the count of entries that are in
                // use.
                savedInstanceState.putStringArray("listFilesAdj",attachmentList.items);
                savedInstanceState.putInt("NumElemList",attachmentList.size);
            }

        } catch (Exception e){
            SeguiLog.logError("Error_CryptApp_Fragment:onSaveInstanceState", Log.getStackTraceString(e));
        }
    }

    /**
     * Stops the watcher and progress tasks if they are still running. onStart() creates them again
     * while the tracker is running or paused.
     */
    @Override
    public final void onStop(){
        super.onStop();
        try {
            // Only dialogs of tasks still running are cancelled. A finished task is left alone.
            if (processWatchTask!=null && processWatchTask.isRunning())
                processWatchTask.cancelDialog();
            if (loadTask!=null && loadTask.isRunning())
                loadTask.cancelDialog();
        } catch (Exception e){
            SeguiLog.logError("Error_CryptApp_Fragment:onStop", Log.getStackTraceString(e));
        }
    }
    /**
     * Text size in the units setTextSize uses by default. The config seek bar stores it with an
     * offset of 10, so a size of 20 sits at progress 10.
     */
    int textSize = 20;

    /**
     * Returns true only for MEDIA_MOUNTED. A read-only card, a missing card or an exception all
     * give false.
     */
    private static boolean isSdCardPresent() {
        try {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED))
                return true;
            else
                return false;
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:SDCardPresente", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * The single slot for the open dialog. Each show method dismisses what is here before it
     * stores its own.
     */
    Dialog currentDialog = null;
    Dialog secondaryDialog = null;
    /**
     * Created in onCreateView with the host activity and restricted to languageIds before the
     * language is applied.
     */
    LanguageCatalog localeHelper = null;

    /**
     * Handles the screen's nine buttons and the copy and send icons inside both message dialogs.
     * Those icons are also given this fragment as listener, which is why their ids appear here.
     * Each case catches its own exceptions, so one failing button does not stop the switch.
     */
    @Override
    public final void onClick(View v){
        try {
            switch (v.getId()) {
                case R.id.CryptApp_BtCryptApp:
                    SeguiLog.logVerbose("Pulso BtCryptApp");

                    try {
                        // Before Android M storage permission is granted at install, so the dialog
                        // opens directly. From M on, only a check result of 2 opens it, and a null
                        // manager opens nothing.
                        boolean permiso = false;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (permissionsManager != null) {
                                if (permissionsManager.checkStoragePermission() == 2)
                                    permiso = true;
                            }
                        } else
                            permiso = true;

                        if (permiso==true)
                            showCryptAppDialog("", "");
                    } catch (Exception e){
                        SeguiLog.logError("Error_CryptApp_Fragment:onClick 1", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.CryptApp_BtEncryptMens:
                    SeguiLog.logVerbose("Pulso CryptApp_BtEncryptMens");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(7, "BtEncryptMensText");

                    try {
                        // Opens the encrypt dialog only if the main box has text. An empty box
                        // shows a toast instead.
                        if (!insertTextInput.getText().toString().equals("")) {
                            LayoutInflater inflater = (LayoutInflater)hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.dialog_encryptmens, (ViewGroup)hostActivity.findViewById(R.id.DialogEncryptMens_LL));


                            passwordLayout = (LinearLayout) layout.findViewById(R.id.DialogEncryptMens_LLClave);
                            messageLayout = (LinearLayout) layout.findViewById(R.id.DialogEncryptMens_LLMens);
                            passwordInput = (EditText)layout.findViewById(R.id.DialogEncryptMens_EtClave);
                            dialogTextInput = (EditText)layout.findViewById(R.id.DialogEncryptMens_EtMens);

                            Button cancelarButton = (Button)layout.findViewById(R.id.DialogEncryptMens_BtCancel);
                            Button aceptarButton = (Button)layout.findViewById(R.id.DialogEncryptMens_BtAcept);
                            Button cerrarButton = (Button)layout.findViewById(R.id.DialogEncryptMens_BtCerrar);
                            ImageView enviarTexto = (ImageView)layout.findViewById(R.id.DialogEncryptMens_BtImgEnviarTexto);
                            ImageView copiarPortapapeles = (ImageView)layout.findViewById(R.id.DialogEncryptMens_BtImgCopiPort);

                            // The icons use this fragment as listener. Their clicks come back into
                            // this switch under the DialogEncryptMens ids.
                            enviarTexto.setOnClickListener(this);
                            copiarPortapapeles.setOnClickListener(this);

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
                            alertDialog.setView(layout);


                            if (currentDialog != null){
                                currentDialog.dismiss();
                                currentDialog = null;
                            }

                            currentDialog = alertDialog.create();
                            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            currentDialog.show();

                            // Cancel, close and accept each get their own listener class that
                            // holds this fragment.
                            cancelarButton.setOnClickListener(new BackClickListener(this));

                            cerrarButton.setOnClickListener(new OkClickListener(this));

                            aceptarButton.setOnClickListener(new EncryptClickListener(this));
                        } else
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.TextoToast_Mens), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:BtEncryptMens", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.DialogEncryptMens_BtImgCopiPort:
                    SeguiLog.logVerbose("Pulso DialogEncryptMens_BtImgCopiPort");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(7, "BtDialogEncryptMens_CopiPort");

                    try {
                        // From Honeycomb on, ClipData is used. Older versions fall back to the
                        // deprecated text clipboard, which takes a plain CharSequence.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            // Copies dialogTextInput. That is the field of the message dialog
                            // opened most recently, so the encrypt and decrypt dialogs cannot both
                            // be the source.
                            ClipData clip = ClipData.newPlainText("Copiar al Portapapeles", dialogTextInput.getText());
                            clipboard.setPrimaryClip(clip);
                        } else {
                            @SuppressWarnings("deprecation")
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            clipboard.setText(dialogTextInput.getText());
                        }
                        Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_CpPortaPapeles, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:DialogEncryptMens_CopiPort", Log.getStackTraceString(e));
                    }

                    break;

                case R.id.DialogEncryptMens_BtImgEnviarTexto:
                    SeguiLog.logVerbose("Pulso DialogEncryptMens_BtImgEnviarTexto");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(9, "BtDialogEncryptMens_EnvText");

                    try {
                        // Sends the dialog text as plain text through the system share chooser.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, dialogTextInput.getText().toString());
                        hostActivity.startActivity(Intent.createChooser(sendIntent, "Enviar Mensaje por:"));
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:DialogEncryptMens_EnviarTexto", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.CryptApp_BtDesencryptMens:
                    SeguiLog.logVerbose("OnClick_Ini");
                    Log.i("Info", "Pulso CryptApp_BtDesencryptMens");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(8, "BtDesEncryptMensText");
                    try {
                        // Same guard as encrypt: nothing opens unless the main box has text.
                        if (!insertTextInput.getText().toString().equals("")) {
                            LayoutInflater inflater = (LayoutInflater)hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.dialog_desencryptmens, (ViewGroup)hostActivity.findViewById(R.id.DialogDesencryptMens_LL));

                            passwordLayout = (LinearLayout)layout.findViewById(R.id.DialogDesencryptMens_LLClave);
                            messageLayout = (LinearLayout)layout.findViewById(R.id.DialogDesencryptMens_LLMens);
                            passwordInput = (EditText)layout.findViewById(R.id.DialogDesencryptMens_EtClave);
                            dialogTextInput = (EditText)layout.findViewById(R.id.DialogDesencryptMens_EtMens);

                            Button cancelarButton = (Button)layout.findViewById(R.id.DialogDesencryptMens_BtCancel);
                            Button aceptarButton = (Button)layout.findViewById(R.id.DialogDesencryptMens_BtAcept);
                            Button cerrarButton = (Button)layout.findViewById(R.id.DialogDesencryptMens_BtCerrar);
                            ImageView enviarTexto = (ImageView)layout.findViewById(R.id.DialogDesencryptMens_BtImgEnviarTexto);
                            ImageView copiarPortapapeles = (ImageView)layout.findViewById(R.id.DialogDesencryptMens_BtImgCopiPort);

                            enviarTexto.setOnClickListener(this);
                            copiarPortapapeles.setOnClickListener(this);

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
                            alertDialog.setView(layout);

                            if (currentDialog != null){
                                currentDialog.dismiss();
                                currentDialog = null;
                            }

                            currentDialog = alertDialog.create();
                            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            currentDialog.show();

                            // The decrypt dialog uses its own listener classes, separate from the
                            // encrypt dialog's.
                            cancelarButton.setOnClickListener(new ExitDialogClickListener(this));

                            cerrarButton.setOnClickListener(new ClosePanelClickListener(this));

                            aceptarButton.setOnClickListener(new DecryptClickListener(this));
                        } else
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.TextoToast_Mens), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:BtDesencryptMens", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.DialogDesencryptMens_BtImgCopiPort:
                    SeguiLog.logVerbose("Pulso DialogDesencryptMens_BtImgCopiPort");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(12, "BtDialogDesEncryptMens_CopiPort");

                    try {
                        // Same two clipboard paths as in the encrypt dialog, chosen by API level.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Copiar al Portapapeles", dialogTextInput.getText());
                            clipboard.setPrimaryClip(clip);
                        } else {
                            @SuppressWarnings("deprecation")
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            clipboard.setText(dialogTextInput.getText());
                        }
                        Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_CpPortaPapeles, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:DialogDesencryptMens_CopiPort", Log.getStackTraceString(e));
                    }

                    break;

                case R.id.DialogDesencryptMens_BtImgEnviarTexto:
                    SeguiLog.logVerbose("Pulso DialogDesencryptMens_BtImgEnviarTexto");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(1, "BtDialogDesEncryptMens_EnvText");

                    try {
                        // Shares the decrypted text through the same plain-text chooser.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, dialogTextInput.getText().toString());
                        hostActivity.startActivity(Intent.createChooser(sendIntent, "Enviar Mensaje por:"));
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:DialogDesencryptMens_EnviarTexto", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.CryptApp_BtImgAdjuntar:
                    SeguiLog.logVerbose("Pulso CryptApp_BtImgAdjuntar");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(13, "BtAdjuntar");

                    try {
                        // Opens a chooser with four options. Each option's listener receives this
                        // fragment, and their results come back through onActivityResult.
                        LayoutInflater inflater  = (LayoutInflater)hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.dialog_selecadjuntar, (ViewGroup)hostActivity.findViewById(R.id.LLSelecAdjuntar));

                        LinearLayout opcCamaraImg = (LinearLayout)layout.findViewById(R.id.DialogSelecAdj_LL01);
                        LinearLayout opcCamaraVideo = (LinearLayout)layout.findViewById(R.id.DialogSelecAdj_LL02);
                        LinearLayout opcAudio = (LinearLayout)layout.findViewById(R.id.DialogSelecAdj_LL03);
                        LinearLayout opcDir = (LinearLayout)layout.findViewById(R.id.DialogSelecAdj_LL04);

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
                        alertDialog.setView(layout);

                        if (currentDialog != null){
                            currentDialog.dismiss();
                            currentDialog = null;
                        }

                        currentDialog = alertDialog.create();
                        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        currentDialog.show();

                        //Opcion Camara de Imagenes
                        opcCamaraImg.setOnClickListener(new PickImageClickListener(this));

                        //Opcion Camara de Videos
                        opcCamaraVideo.setOnClickListener(new PickVideoClickListener(this));

                        //Opcion Microfono
                        opcAudio.setOnClickListener(new PickAudioClickListener(this));

                        //Opcion Directorio
                        opcDir.setOnClickListener(new PickFileClickListener(this));
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:Adjuntar", Log.getStackTraceString(e));
                    }

                    break;

                case R.id.CryptApp_BtImgMicroIniReconocimientoVoz:
                    SeguiLog.logVerbose("Pulso BtImgMicroIniReconocimientoVoz");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(2, "BtCaptMicro");

                    try {
                        // Request code 10 must match the speech branch in onActivityResult. The
                        // recognizer's language comes from LanguageManager's current setting.
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LanguageManager.getCurrentLanguage());
                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, hostActivity.getString(R.string.GTextoToast_HableAhora));

                        try {
                            // Fails when no speech recognizer is installed. The inner catch turns
                            // that into the microphone-error toast instead of a silent log.
                            startActivityForResult(intent, 10);
                        } catch (Exception e) {
                            Toast.makeText(hostActivity.getBaseContext(), hostActivity.getString(R.string.GTextoToast_ErrorMicrofono), Toast.LENGTH_SHORT).show();
                            SeguiLog.logError("Error_CryptApp_Fragment:IniReconocimientoVoz 1", Log.getStackTraceString(e));
                        }

                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:IniReconocimientoVoz", Log.getStackTraceString(e));
                    }

                    break;

                case R.id.CryptApp_BtImgCpPortapapel:
                    SeguiLog.logVerbose("Pulso CryptApp_BtImgCpPortapapel");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(3, "BtCopialPortaPapel");

                    try {
                        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager)hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            ClipData clip = null;
                            // A null text is copied as an empty clip, so the clipboard is always
                            // written.
                            if (insertTextInput.getText() != null && insertTextInput.getText().toString() != null)
                                clip = ClipData.newPlainText("Copiar al Portapapeles",insertTextInput.getText());
                            else
                                clip = ClipData.newPlainText("Copiar al Portapapeles","");
                            if (clip!=null) {
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_CpPortaPapeles, Toast.LENGTH_SHORT).show();
                            }else
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_ErrorCpPortaPapeles, Toast.LENGTH_SHORT).show();
                        } else{
                            @SuppressWarnings("deprecation")
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            // On old APIs a missing clipboard service shows the error toast
                            // instead of throwing.
                            if (clipboard!=null) {
                                if (insertTextInput.getText() != null && insertTextInput.getText().toString() != null)
                                    clipboard.setText(insertTextInput.getText());
                                else {
                                    clipboard.setText("");
                                }
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_CpPortaPapeles, Toast.LENGTH_SHORT).show();
                            }else
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_ErrorCpPortaPapeles, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_ErrorCpPortaPapeles, Toast.LENGTH_SHORT).show();
                        SeguiLog.logError("Error_CryptApp_Fragment:CopiaralPortapapeles", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.CryptApp_BtImgPgPortapapel:
                    SeguiLog.logVerbose("Pulso CryptApp_BtImgPgPortapapel");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(4, "BtPegardelPortaPapel");

                    try {
                        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager)hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            // Pastes only the first clip item's text and appends it to the box. A
                            // null or empty text gives the "empty clipboard" toast, and the box is
                            // left unchanged.
                            if (clipboard.getPrimaryClip() != null) {
                                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                                if (item != null) {
                                    if (item.getText() != null && item.getText().toString() != null && item.getText().toString().compareTo("") != 0){
                                        insertTextInput.setText(insertTextInput.getText().toString() + item.getText().toString());
                                        Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_PgPortaPapeles, Toast.LENGTH_SHORT).show();
                                    }else
                                        Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_VacioPgPortaPapeles, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_ErrorPgPortaPapeles, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_VacioPgPortaPapeles, Toast.LENGTH_SHORT).show();
                        } else{
                        @SuppressWarnings("deprecation")
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) hostActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        // Old-API paste. A missing service and an empty clipboard both give the
                        // "empty" toast.
                        if (clipboard!= null) {
                            if (clipboard.getText() != null && clipboard.getText().toString() != null && clipboard.getText().toString().compareTo("") != 0)
                            {
                                insertTextInput.setText(insertTextInput.getText().toString() + clipboard.getText().toString());
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_PgPortaPapeles, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_VacioPgPortaPapeles, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_VacioPgPortaPapeles, Toast.LENGTH_SHORT).show();
                    }
                    } catch (Exception e) {
                        Toast.makeText(hostActivity.getBaseContext(), R.string.GTextoToast_ErrorPgPortaPapeles, Toast.LENGTH_SHORT).show();
                        SeguiLog.logError("Error_CryptApp_Fragment:PegardelPortapapeles", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.CryptApp_BtImgBorrar:
                    SeguiLog.logVerbose("Pulso CryptApp_BtImgBorrar");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(5, "BtLimpPant");

                    try {
                        // Clears the text, the name label, the list and the adapter's cache before
                        // notifying, so the gallery redraws with nothing left.
                        insertTextInput.setText("");
                        galleryFileNameLabel.setText("");
                        attachmentList.clear();
                        attachmentAdapter.clearCache();
                        attachmentAdapter.notifyDataSetChanged();
                        Toast.makeText(hostActivity.getBaseContext(),R.string.TextoToast_BorrarTextAdj, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:BtBorrar", Log.getStackTraceString(e));
                    }
                    break;

                case R.id.CryptApp_BtImgMenuOp:
                    SeguiLog.logVerbose("Pulso CryptApp_BtImgMenuOp");
                    if (appState != null && appState.tracker != null)
                        appState.tracker.trackEvent(13, "BtMenuOp");

                    try {
                        // From Honeycomb on, a PopupMenu is anchored to the pressed view. Older
                        // versions build a list dialog with the same five choices.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            PopupMenu popup = new PopupMenu(hostActivity, v);
                            boolean fallo = false;
                            try {
                                // Fuerza que el menu emergente muestre los iconos
                                Field popupField = popup.getClass().getDeclaredField("mPopup");
                                popupField.setAccessible(true);
                                Object menuPopupHelper = popupField.get(popup);
                                menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                                // Sits inside the try, so on success the menu is inflated here
                                // once, and the fallback below does not run.
                                popup.inflate(R.menu.popup_menuop);
                            } catch (NoSuchFieldException e) {
                                SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp 1", Log.getStackTraceString(e));
                                fallo = true;
                            } catch (IllegalAccessException e) {
                                SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp 2", Log.getStackTraceString(e));
                                fallo = true;
                            } catch (IllegalArgumentException e) {
                                SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp 3", Log.getStackTraceString(e));
                                fallo = true;
                            } catch (NoSuchMethodException e) {
                                SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp 4", Log.getStackTraceString(e));
                                fallo = true;
                            } catch (InvocationTargetException e) {
                                SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp 5", Log.getStackTraceString(e));
                                fallo = true;
                            }
                            if (fallo == true)
                                popup.getMenuInflater().inflate(R.menu.popup_menuop, popup.getMenu());
                            popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));
                            popup.show();
                        } else {
                            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.dialog_menuop, (ViewGroup) hostActivity.findViewById(R.id.DialogMenuOp_LL));
                            // Labels and icons are added in the same order, so position i pairs
                            // label i with icon i. The item listener receives positions in this
                            // order.
                            StringList listOpt = new StringList();
                            listOpt.add(hostActivity.getString(R.string.GMenu_Info));
                            listOpt.add(hostActivity.getString(R.string.GMenu_Ayuda));
                            listOpt.add(hostActivity.getString(R.string.GMenu_Conf));
                            listOpt.add(hostActivity.getString(R.string.GMenu_Sugerencias));
                            listOpt.add(hostActivity.getString(R.string.GSalir));

                            IconListAdapter adaptador = new IconListAdapter(hostActivity, listOpt);
                            adaptador.addImage(R.mipmap.ico_info);
                            adaptador.addImage(R.mipmap.ico_ayuda);
                            adaptador.addImage(R.mipmap.ico_confi);
                            adaptador.addImage(R.mipmap.ico_suge);
                            adaptador.addImage(R.mipmap.ico_salida);

                            ListView opciones = (ListView) layout.findViewById(R.id.DialogMenuOp_LvOpciones);
                            opciones.setAdapter(adaptador);

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
                            alertDialog.setView(layout);

                            if (currentDialog!=null){
                                currentDialog.dismiss();
                                currentDialog = null;
                            }

                            currentDialog = alertDialog.create();
                            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            currentDialog.setTitle(hostActivity.getString(R.string.GMenu_SelecOp));
                            currentDialog.show();

                            opciones.setOnItemClickListener(new MenuOptionItemClickListener(this));

                            // Makes the list's scroll cache transparent so it matches the dialog's
                            // transparent background.
                            opciones.setCacheColorHint(android.graphics.Color.TRANSPARENT);
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp", Log.getStackTraceString(e));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:onClick", Log.getStackTraceString(e));
        }
    }
    /**
     * Path that the insert preview stands for. It is the source path for types 3 to 5, or the temp
     * copy for types 1 and 2.
     */
    String insertedImagePath;
    /**
     * Temp copy that is waiting to join the gallery. Set just before startWaitThread whenever
     * pending action 1 is set.
     */
    String pendingTempPath = null;

    String pendingPassword;
    String pendingFileName;

    /**
     * Built once when the fragment is constructed and holds this fragment.
     */
    Runnable reloadImageRunnable = new ReloadImageRunnable(this);

    /**
     * Each call starts a new thread. Two picks in quick succession give two waiting threads, and
     * both act on the same pending action.
     */
    private void startWaitThread(){
        try {
            // WaitThread receives this fragment, so it can reach the helpers below.
            new WaitThread(this).start();
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:HiloEsperar", Log.getStackTraceString(e));
        }
    }

    /**
     * Reads the language and text size from appConfig. A missing or non-numeric value falls back
     * to the default (0 and 20) and writes that default back. For example, "abc" for TamText gives
     * 20 and stores "20". If parsing still throws, the catch sets the default without writing it
     * back.
     */
    final void loadConfig(){
        try {
            if (appState != null) {
                if (appState.appConfig != null) {
                    try {
                        if (appState.appConfig.getValue("Idioma")!=null) {
                            // classifyNumber returns -1 for text that is not a number. Only other
                            // results are parsed.
                            if (NumberChecker.classifyNumber(appState.appConfig.getValue("Idioma"))!=-1)
                                selectedLanguage = Integer.valueOf(appState.appConfig.getValue("Idioma"));
                            else {
                                selectedLanguage = 0;
                                appState.appConfig.setValue("Idioma", "0");
                            }
                        } else {
                            selectedLanguage = 0;
                            appState.appConfig.setValue("Idioma", String.valueOf(selectedLanguage));
                        }
                    } catch (Exception e){
                        SeguiLog.logError("Error_CryptApp_Activity:ObtDatConfig 2", Log.getStackTraceString(e));
                        selectedLanguage = 0;
                    }
                    try {
                        // Same pattern as the language: if the stored value is missing or not a
                        // number, 20 is used and stored.
                        if (appState.appConfig.getValue("TamText")!=null) {
                            if (NumberChecker.classifyNumber(appState.appConfig.getValue("TamText"))!=-1)
                                textSize = Integer.valueOf(appState.appConfig.getValue("TamText"));
                            else {
                                textSize = 20;
                                appState.appConfig.setValue("TamText", "20");
                            }
                        } else {
                            textSize = 20;
                            appState.appConfig.setValue("TamText", String.valueOf(textSize));
                        }
                    } catch (Exception e){
                        SeguiLog.logError("Error_InstantTraductor_Activity:ObtDatConfig 4", Log.getStackTraceString(e));
                        textSize = 20;
                    }
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Activity:ObtDatConfig", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the info dialog. The link text and the close button each get a listener that holds
     * this fragment.
     */
    void showInfoDialog() {
        if (appState != null && appState.tracker != null)
            appState.tracker.trackEvent(14, "BtMenuOpInfo");
        try {
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_info, (ViewGroup) hostActivity.findViewById(R.id.DiaInfo));

            Button cerrar = (Button) layout.findViewById(R.id.BtDia_Cerrar);
            TextView infoLink = (TextView) layout.findViewById(R.id.DiaInfo_infoFJ);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
            alertDialog.setView(layout);

            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            currentDialog = alertDialog.create();
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            currentDialog.show();

            infoLink.setOnClickListener(new DoubleTapClickListener(this));
            cerrar.setOnClickListener(new CloseClickListener(this));
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:DialogInfo", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the language and text-size settings. Each part is wrapped in its own try, so a failing
     * spinner or seek bar still lets the dialog appear.
     */
    void showConfigDialog() {
        if (appState != null && appState.tracker != null)
            appState.tracker.trackEvent(30, "DialogConfig");
        try {
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_config, (ViewGroup) hostActivity.findViewById(R.id.DialogConfig));

            Button guardar = (Button) layout.findViewById(R.id.DialogConfig_BtGuardar);
            Button cancelar = (Button) layout.findViewById(R.id.DialogConfig_BtCancelar);

            try {
                Spinner selecIdioma = (Spinner) layout.findViewById(R.id.DialogConfig_SelecIdioma);
                languageAdapter = new LanguageListAdapter(hostActivity, languageIds);
                selecIdioma.setAdapter(languageAdapter);
                // Selects languageIndex, which works because the adapter is built from the same
                // languageIds array.
                selecIdioma.setSelection(languageIndex);
                selecIdioma.setOnItemSelectedListener(new SpinnerSelectListener(this));
            } catch (Exception e) {
                SeguiLog.logError("Error_CryptApp_Fragment:DialogConfig 1", Log.getStackTraceString(e));
            }
            try {
                textSizeLabel = (TextView) layout.findViewById(R.id.DialogConfig_TvTamText);
                textSizeLabel.setText(String.valueOf(textSize));
                SeekBar tamText = (SeekBar) layout.findViewById(R.id.DialogConfig_SBTamText);
                // The seek bar is offset by 10. A text size of 25 sets progress 15, so progress 0
                // stands for size 10.
                tamText.setProgress(textSize - 10);
                tamText.setOnSeekBarChangeListener(new SeekBarListener(this));
            } catch (Exception e) {
                SeguiLog.logError("Error_CryptApp_Fragment:DialogConfig 2", Log.getStackTraceString(e));
            }
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
                alertDialog.setView(layout);

                if (currentDialog != null) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }
                currentDialog = alertDialog.create();
                currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                currentDialog.show();
            } catch (Exception e) {
                SeguiLog.logError("Error_CryptApp_Fragment:DialogConfig 3", Log.getStackTraceString(e));
            }

            // The save and cancel listeners receive the fragment, so they can read the spinner and
            // seek-bar choices through its fields.
            cancelar.setOnClickListener(new CancelConfigClickListener(this));
            guardar.setOnClickListener(new SaveConfigListener(this));
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:DialogConfig", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the suggestions dialog. The email field is kept in a field so the send listener can
     * read it.
     */
    void showSuggestionsDialog() {
        if (appState != null && appState.tracker != null)
            appState.tracker.trackEvent(16, "BtMenuOpSugeren");
        try {
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_sugerencias, (ViewGroup) hostActivity.findViewById(R.id.DiaSuge));

            suggestionEmailInput = (EditText) layout.findViewById(R.id.DiaSug__EtInsertTextEmail);
            Button enviar = (Button) layout.findViewById(R.id.DialogConfig_BtEnviar);
            Button cancelar = (Button) layout.findViewById(R.id.DialogConfig_BtCancelar);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
            alertDialog.setView(layout);

            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            currentDialog = alertDialog.create();
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            currentDialog.show();

            cancelar.setOnClickListener(new HideClickListener(this));
            enviar.setOnClickListener(new SendEmailListener(this));
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:DialogSugerencias", Log.getStackTraceString(e));
        }
    }

    /**
     * Asks for confirmation before exiting. The key listener lets the back key act on this dialog
     * too.
     */
    void showExitDialog() {
        if (appState != null && appState.tracker != null)
            appState.tracker.trackEvent(17, "BtMenuOpSalir");
        try {
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_salir, (ViewGroup) hostActivity.findViewById(R.id.DiaSalir));

            Button cancelar = (Button) layout.findViewById(R.id.DialogSalir_BtCancel);
            Button aceptar = (Button) layout.findViewById(R.id.DialogSalir_BtAcept);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
            alertDialog.setView(layout);

            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            currentDialog = alertDialog.create();
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            currentDialog.show();

            cancelar.setOnClickListener(new DismissAlertClickListener(this));
            aceptar.setOnClickListener(new ExitClickListener(this));
            currentDialog.setOnKeyListener(new BackKeyListener(this));
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:DialogSalir", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows a second info dialog with a password field and a data label, both kept in fields for
     * its link listener.
     */
    void showDeveloperInfoDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_infoflyjam, (ViewGroup) hostActivity.findViewById(R.id.DiaInfoTalneLio));

            Button cerrar = (Button) layout.findViewById(R.id.BtDia_Cerrar);
            TextView infoLink = (TextView) layout.findViewById(R.id.DiaInfoFJ_infoFJ);
            infoPasswordInput = (EditText) layout.findViewById(R.id.DiaInfoFJ_EtClave);
            infoDataLabel = (TextView) layout.findViewById(R.id.DiaInfoFJ_TvDat);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
            alertDialog.setView(layout);

            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            currentDialog = alertDialog.create();
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            currentDialog.show();

            infoLink.setOnClickListener(new SecretInfoClickListener(this));
            cerrar.setOnClickListener(new DismissPopupButtonListener(this));
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:DialogNorthwind", Log.getStackTraceString(e));
        }
    }

    /**
     * Resets the transfer list and the tracker so the next start sees no pending list or running
     * process. It saves appState and then finishes the activity. finish runs outside the try
     * blocks, so it happens even when a reset or the save fails.
     */
    void exitApp() {
        try {
            try {
                TransferState.reset();
                ProgressTracker.setRunning(false);
                ProgressTracker.reset();
            } catch (Exception e) {
                SeguiLog.logError("Error_CryptApp_Fragment:DialogSalir 1", Log.getStackTraceString(e));
            }
            try {
                if (appState != null) {
                    appState.saveAll();
                    appState = null;
                }
            } catch (Exception e) {
                SeguiLog.logError("Error_CryptApp_Fragment:DialogSalir 2", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:DialogSalir", Log.getStackTraceString(e));
        }
        hostActivity.finish();
    }

    /**
     * Blocks the calling thread, so it must not run on the UI thread. The do-while sleeps at least
     * once even when no watcher exists. For example, a watcher that stops after 600 ms is seen as
     * stopped at the third check, after about 750 ms.
     */
    void waitWhileProcessRunning() {
        try {
            do {
                SeguiLog.logVerbose("CryptApp_HiloEsperar_Bucle");
                SystemClock.sleep(250L);
            } while (processWatchTask != null && processWatchTask.isRunning());
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:HiloEsperar->Esperar", Log.getStackTraceString(e));
        }
    }

    /**
     * Finishes a pending copy into the temp folder, based on the pending action set when the copy
     * started. Step 1 without failure adds pendingTempPath to the attachment gallery. Step 2 with
     * failure unchecks and hides the insert image. Step 2 without failure decodes
     * insertedImagePath into a 72 by 72 preview. Any other count changes no view. It touches
     * views, so it has to run on the UI thread.
     */
    void reloadImage() {
        try {
            if (ProgressTracker.getPendingAction() == 1 && !ProgressTracker.hasFailed()) {
                attachmentList.add(pendingTempPath);
                attachmentAdapter.notifyDataSetChanged();
            } else if (ProgressTracker.getPendingAction() == 2) {
                if (ProgressTracker.hasFailed()) {
                    imageAttached = false;
                    insertImageCheckBox.setChecked(false);
                    insertImageView.setVisibility(View.GONE);
                } else
                    insertImageView.setImageBitmap(BitmapUtils.scaleBitmap(BitmapUtils.loadBitmap(insertedImagePath), 72, 72));
            }
            // Reset in every case, so a second call, such as one from a second waiting thread,
            // changes nothing.
            ProgressTracker.setPendingAction(0);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:ReCargarImg", Log.getStackTraceString(e));
        }
    }

    /**
     * Starts encryption of a built request. It runs two tasks at once: a FileLoadTask for progress
     * and a FileCryptTask that does the work with the chosen name, password, insert path and
     * algorithm position. Unlike onStart(), which passes appState.shouldShowRatingDialog() when
     * appState exists, this always passes false to FileLoadTask.
     */
    void startCryptProcess(ArchiveFile request, String outputName, String password, String insertPath, int algorithm) {
        // Both tasks go on the thread pool from Honeycomb on. With serial execution the progress
        // task could hold back the crypt task.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask = (FileLoadTask) new FileLoadTask(hostActivity, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                new FileCryptTask(hostActivity, request, outputName, password, insertPath, algorithm).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else {
                loadTask = (FileLoadTask) new FileLoadTask(hostActivity, false).execute(new Void[0]);
                new FileCryptTask(hostActivity, request, outputName, password, insertPath, algorithm).execute(new Void[0]);
            }
            // The pending action goes back to 0 once the tasks are started. A later pass through
            // onStart() that finds the tracker running or paused then rebuilds a FileLoadTask,
            // not the copy watcher.
            ProgressTracker.setPendingAction(0);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:IniProcCryptApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given view. HIDE_NOT_ALWAYS keeps it
     * open if the user opened it explicitly.
     */
    void hideKeyboard(TextView view) {
        try {
            ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:CerrarTecladoVirtual", Log.getStackTraceString(e));
        }
    }

    float lastBackPressTime = 0.0F;
    long lastInfoTapTime = 0L;
}
