/*
 * Builds the real CryptApp_Activity under Robolectric and works the tab the way a user would: it
 * clicks the buttons and the dialog controls, then checks toasts, dialog texts, started intents
 * and the files written under /sdcard/CryptApp. AsyncTask work is caught in a deque instead of
 * running, so each test chooses when the workers run by calling finishTasks. Downloads come from a
 * local HttpServer that the test starts. State passes between screens through static holders
 * (ProgressTracker, TransferState, CryptApp_Activity.appManager), so the last test sets
 * TransferState and then launches the activity again for the tab to read it.
 */
package app.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.StringJoiner;

import talnelio.CryptApp.CryptApp_Activity;
import talnelio.CryptApp.DeviceRule;
import talnelio.CryptApp.GuiaApp_Activity;
import talnelio.CryptApp.R;
import talnelio.CryptApp.Visor_Activity;
import talnelio.CryptApp.Xplora_Activity;
import talnelio.archive.ArchiveFile;
import talnelio.config.LanguageManager;
import talnelio.crypto.FileCipher;
import talnelio.gzip.GzipFiles;
import talnelio.lists.StringList;
import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;

/** The CryptApp tab's jobs, each from its button on the running screen. */
@RunWith(RobolectricTestRunner.class)
public class CryptAppFragmentTest {
    /**
     * IN holds the inputs the tests create. FILES is where the tab writes finished packages, so
     * the assertions read results from there.
     */
    private static final String IN = "/sdcard/CryptApp/in/";
    private static final String FILES = "/sdcard/CryptApp/Files/";
    @Rule public DeviceRule device = new DeviceRule();
    private ActivityController<CryptApp_Activity> controller;
    private CryptApp_Activity activity;
    private CryptAppFragment tab;
    /**
     * Stays null unless a test calls serve. stopServer stops it after each test.
     */
    private HttpServer server;

    /**
     * The tasks' background parts, held as started. A progress dialog polls until the worker it
     * watches has ended, so they run last-started first, each followed by the main thread's turn
     * (its onPostExecute): one order the threads may take.
     */
    private final Deque<Runnable> background = new ArrayDeque<>();

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // tab's views exist before show looks them up.
        show(Robolectric.buildActivity(CryptApp_Activity.class).setup());
    }

    private void show(ActivityController<CryptApp_Activity> started) {
        controller = started;
        // The main looper is drained first so that any posted fragment transaction has run before
        // the fragment is searched for.
        idle();
        activity = controller.get();
        // The tab is found by its type among the attached fragments. get() throws when there is
        // none, which fails the test at once.
        tab = (CryptAppFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CryptAppFragment).findFirst().get();
        // Discards every intent started during launch, so that later calls to started() return
        // only the ones the test itself causes.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // From here on, each AsyncTask's background Runnable is pushed onto the deque and not run.
        // push puts it at the head, so pop returns the newest first. show runs again after a
        // recreate or a relaunch, so the hook is set on the new activity each time.
        ShadowPausedAsyncTask.overrideExecutor(background::push);
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including each posted onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void finishTasks() {
        // A worker that runs may queue more tasks, and those are pushed and popped next. The loop
        // ends only when none is left.
        while (!background.isEmpty()) {
            background.pop().run();
            idle();
        }
    }

    /** Ends a copy into the temp folder: its tasks, then the wait thread's turn on the main thread. */
    private void finishCopy() throws InterruptedException {
        finishTasks();
        // The copy ends outside the captured tasks, so the test polls for it: at most 3000 sleeps
        // of 10 ms, about 30 s, with an idle after each sleep so the copy's post to the main
        // thread can run. A pending action of 0 means the copy has finished.
        for (int i = 0; i < 3000 && ProgressTracker.getPendingAction() != 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // If the copy did not finish within the limit, this fails and shows the pending action's
        // code (1, 2 or 4).
        assertEquals(0, ProgressTracker.getPendingAction());
    }

    private void click(int id) {
        // Searches only the tab's own layout, so a dialog view that has the same id is never hit.
        tab.getView().findViewById(id).performClick();
    }

    private static View inDialog(int id) {
        // Looks only in the dialog shown last. A step that opens a new dialog changes where every
        // later lookup goes.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void clickInDialog(int id) {
        inDialog(id).performClick();
    }

    private static void type(int id, String text) {
        ((TextView) inDialog(id)).setText(text);
    }

    private static String shown(int id) {
        return ((TextView) inDialog(id)).getText().toString();
    }

    private String text() {
        return tab.insertTextInput.getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands the picker's answer back to the intent the tab started last, as the activity would. */
    private void answer(Intent data) {
        // Each call takes one started intent from the queue, so something must be started before
        // each answer.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, data);
    }

    private static String write(String path, String content) throws Exception {
        new File(path).getParentFile().mkdirs();
        // ISO-8859-1 maps each char to exactly one byte, so strings and file bytes match one to
        // one. The startsWith and endsWith checks on binary results depend on this.
        Files.write(new File(path).toPath(), content.getBytes("ISO-8859-1"));
        return path;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
    }

    private static String image(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a real 8×8 PNG, so any code that decodes images or detects carriers sees a
            // valid image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** A local web server answering every path with the body. */
    private String serve(String body) throws Exception {
        // Port 0 lets the system pick a free port. The returned URL is built from the port that
        // was actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("ISO-8859-1");
            // The length is sent before the body, so the client reads exactly the body and then
            // stops.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void encryptMessageShowsCopiesAndSendsTheCipherText() throws Exception {
        // With no text, the tab refuses with a toast before any dialog opens.
        click(R.id.CryptApp_BtEncryptMens);
        assertEquals(string(R.string.TextoToast_Mens), toast());

        tab.insertTextInput.setText("mensaje secreto");
        click(R.id.CryptApp_BtEncryptMens);
        // A three-character key is refused with the key-length toast and the dialog stays open.
        // Four characters are accepted.
        type(R.id.DialogEncryptMens_EtClave, "abc");
        clickInDialog(R.id.DialogEncryptMens_BtAcept);
        assertEquals(string(R.string.TextoToast_Clave), toast());
        type(R.id.DialogEncryptMens_EtClave, "abcd");
        clickInDialog(R.id.DialogEncryptMens_BtAcept);
        String cipher = shown(R.id.DialogEncryptMens_EtMens);
        // The check decrypts the shown text with the same key. This proves the text is the cipher
        // without tying the test to its exact form.
        assertEquals("mensaje secreto", FileCipher.decryptString(cipher, "abcd"));

        clickInDialog(R.id.DialogEncryptMens_BtImgCopiPort);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the same cipher text on the clipboard as item 0.
        assertEquals(cipher, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clickInDialog(R.id.DialogEncryptMens_BtImgEnviarTexto);
        // The send button starts a chooser. The real ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(cipher, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void decryptMessageGivesTheTextBackOnlyForTheRightPassword() throws Exception {
        // The library makes the input itself, so the test does not depend on the cipher's format.
        tab.insertTextInput.setText(FileCipher.encryptString("hola", "clave1"));
        click(R.id.CryptApp_BtDesencryptMens);
        type(R.id.DialogDesencryptMens_EtClave, "clave1");
        clickInDialog(R.id.DialogDesencryptMens_BtAcept);
        assertEquals("hola", shown(R.id.DialogDesencryptMens_EtMens));

        click(R.id.CryptApp_BtDesencryptMens);
        type(R.id.DialogDesencryptMens_EtClave, "otra");
        clickInDialog(R.id.DialogDesencryptMens_BtAcept);
        // A wrong key puts the error text in the output field instead of showing a toast.
        assertEquals(string(R.string.TextoToast_ClaveErronea), shown(R.id.DialogDesencryptMens_EtMens));
        clickInDialog(R.id.DialogDesencryptMens_BtCerrar);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The password box is ticked only for a non-empty password. That choice decides whether the
     * result is a .jam or a .unu, as the checks below show.
     */
    private void pack(String name, String password) {
        click(R.id.CryptApp_BtCryptApp);
        type(R.id.DialogIniCryptApp_EtNombArch, name);
        if (!password.isEmpty()) {
            clickInDialog(R.id.DialogIniCryptApp_CkClave);
            type(R.id.DialogIniCryptApp_EtClave, password);
        }
    }

    private void save() {
        // Goes through tab.currentDialog because the latest dialog may already be the progress
        // dialog. After the press, every queued worker runs.
        tab.currentDialog.findViewById(R.id.DialogIniCryptApp_BtAcept).performClick();
        finishTasks();
    }

    @Test
    public void packAndEncryptWritesTheArchiveWithItsRules() throws Exception {
        click(R.id.CryptApp_BtCryptApp);
        // With neither text nor attachments, packing does not start.
        assertEquals(string(R.string.TextoToast_Mens_Files), toast());

        tab.insertTextInput.setText("texto del paquete");
        tab.attachmentList.add(write(IN + "adjunto.txt", "datos adjuntos"));
        pack("", "");
        save();
        // An empty name is refused with the IntroNomb toast.
        assertEquals(string(R.string.TextoToast_IntroNomb), toast());
        pack("caja", "abc");
        save();
        // The key length rule also applies here: "abc" is refused and the dialog stays open for
        // the retry below.
        assertEquals(string(R.string.TextoToast_Clave), toast());
        type(R.id.DialogIniCryptApp_EtClave, "abcd");
        ((Spinner) inDialog(R.id.DialogIniCryptApp_SelecAlgoritEncript)).setSelection(1);
        // The idle lets the Spinner's selection listener run before the save reads the choice.
        idle();
        save();
        // The title of the result dialog changes to the success text only after all workers have
        // ended.
        assertEquals(string(R.string.DialogUGZJ_TextoFinalExitoso), shown(R.id.DialogUGZJ_TvTitulo));

        // The .jam (DES, mode 1) holds the gzip of the package: the text, then the attachments.
        assertTrue(read(FILES + "caja.jam").startsWith("JamMv: V."));
        // The first header line ends with the algorithm index picked in the spinner: position 1
        // gives M.1.
        assertTrue(read(FILES + "caja.jam").split("\n")[0].endsWith("M.1"));
        // Each stage is undone by hand in reverse: decrypt, gunzip, unpack. The package comes out
        // in a folder named after it, with the text at Tex/texto.txt and each attachment under
        // Files.
        assertTrue(new FileCipher().decryptFile(FILES + "caja.jam", FILES + "caja.gzip", "abcd"));
        assertTrue(GzipFiles.decompressFile(FILES + "caja.gzip", FILES + "caja.paq"));
        assertTrue(new ArchiveFile().extractArchive(FILES + "caja.paq", FILES));
        assertEquals("texto del paquete", read(FILES + "caja/Tex/texto.txt"));
        assertEquals("datos adjuntos", read(FILES + "caja/Files/adjunto.txt"));
        clickInDialog(R.id.DialogUGZJ_BtSalir);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Leaving the result dialog also clears the pause flag the workers watch.
        assertFalse(ProgressTracker.isPaused());

        // An existing name asks before going on; without a password the package is a .unu.
        pack("caja", "");
        save();
        // A name that already exists does not save at once. The dialog shows a second part with an
        // overwrite question that names the file, and a second press confirms it.
        assertEquals(View.VISIBLE, inDialog(R.id.DialogIniCryptApp_LLConte2).getVisibility());
        assertTrue(shown(R.id.DialogIniCryptApp_TextSobrescribir).contains("caja"));
        save();
        // With no password there is no encryption stage, so the .unu is the gzip itself and
        // decompresses directly.
        assertTrue(GzipFiles.decompressFile(FILES + "caja.unu", FILES + "caja2.paq"));

        // Another key leaves the progress up; Back cancels, and no temporary copy of the package stays.
        pack("otra", "abcd");
        // The button is pressed without finishTasks, so the workers stay queued while the progress
        // dialog is up.
        tab.currentDialog.findViewById(R.id.DialogIniCryptApp_BtAcept).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog ignores keys other than Back.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(progress.isShowing());
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After Back, the queued workers run with the cancel set, and the dialog closes.
        finishTasks();
        assertFalse(progress.isShowing());
        assertFalse(new File("/sdcard/CryptApp/.Temp/otra.unu").exists());
    }

    @Test
    public void insertedCarrierGetsThePackageAppended() throws Exception {
        tab.insertTextInput.setText("oculto");
        String carrier = image(IN + "foto.png");
        pack("foto", "");
        // Ticking the insert box opens the carrier choice. LL01 chooses an image and starts the
        // gallery picker.
        clickInDialog(R.id.DialogIniCryptApp_CkInsertImg);
        clickInDialog(R.id.DialogSelecInsert_LL01);
        // peek leaves the intent in place for answer to take.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).peekNextStartedActivity().getData());
        answer(new Intent().setData(Uri.fromFile(new File(carrier))));
        assertEquals(View.VISIBLE, tab.insertImageView.getVisibility());
        save();
        // Type 1 marks a carrier holding a .unu and type 2 one holding a .jam, matching the kind
        // pairs in MediaFileList. No password was set here, so the result is 1. It keeps the
        // carrier's name and extension and begins with the carrier's own bytes.
        assertEquals(1, ArchiveFile.detectArchiveType(FILES + "foto.png"));
        assertTrue(read(FILES + "foto.png").startsWith(read(carrier)));
        // No separate .unu is left next to the carrier.
        assertFalse(new File(FILES + "foto.unu").exists());

        // A carrier named without an extension gives a result without one.
        pack("sinext", "");
        clickInDialog(R.id.DialogIniCryptApp_CkInsertImg);
        clickInDialog(R.id.DialogSelecInsert_LL01);
        answer(new Intent().setData(Uri.fromFile(new File(image(IN + "foto")))));
        save();
        assertTrue(read(FILES + "sinext").startsWith(read(IN + "foto")));
        // The appended data ends with a fixed trailer, which is checked as the last bytes of the
        // file.
        assertTrue(read(FILES + "sinext").endsWith(" ;tresnI"));

        // A carrier gone by the save leaves the package in the files folder.
        pack("ida", "clave");
        clickInDialog(R.id.DialogIniCryptApp_CkInsertImg);
        clickInDialog(R.id.DialogSelecInsert_LL01);
        answer(new Intent().setData(Uri.fromFile(new File(image(IN + "ida.png")))));
        new File(IN + "ida.png").delete();
        save();
        // The password made the fallback a .jam, and decrypting it with the same key shows it is
        // whole.
        assertTrue(new FileCipher().decryptFile(FILES + "ida.jam", FILES + "ida.gzip", "clave"));

        // A downloaded audio carrier is copied into the temp folder first, and not attached.
        String url = serve("ID3 sonido");
        pack("cancion", "clave");
        clickInDialog(R.id.DialogIniCryptApp_CkInsertImg);
        clickInDialog(R.id.DialogSelecInsert_LL03);
        // UriPathResolver keeps an http Uri as a URL, so the tab downloads the carrier into the
        // temp folder on a background copy.
        answer(new Intent().setData(Uri.parse(url + "cancion.mp3")));
        finishCopy();
        assertEquals(0, tab.attachmentList.size);
        save();
        // The result is 2: an audio carrier now holds a .jam, because a key was set.
        assertEquals(2, ArchiveFile.detectArchiveType(FILES + "cancion.mp3"));
        assertTrue(read(FILES + "cancion.mp3").startsWith("ID3 sonido"));
    }

    @Test
    public void attachmentsArePickedResolvedOrDownloaded() throws Exception {
        // From a fresh start, with no app folder yet.
        assertFalse(new File("/sdcard/CryptApp").exists());
        String url = serve("video descargado");
        click(R.id.CryptApp_BtImgAdjuntar);
        clickInDialog(R.id.DialogSelecAdj_LL02);
        // LL02 chooses video. The download is saved in .Temp under the last segment of the URL,
        // and the missing folders are created on the way.
        answer(new Intent().setData(Uri.parse(url + "clip.mp4")));
        finishCopy();
        assertEquals("/sdcard/CryptApp/.Temp/clip.mp4", tab.attachmentList.getItem(0));
        assertEquals("video descargado", read(tab.attachmentList.getItem(0)));

        String photo = image(IN + "foto.png");
        // A provider for the media authority answers every query with the photo's path in the
        // _data column, which is the column UriPathResolver reads.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
                cursor.addRow(new Object[] {photo});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        click(R.id.CryptApp_BtImgAdjuntar);
        clickInDialog(R.id.DialogSelecAdj_LL01);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).peekNextStartedActivity().getData());
        // The content Uri resolves to the path the provider returned, not to the Uri's own path.
        answer(new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(photo, tab.attachmentList.getItem(1));

        click(R.id.CryptApp_BtImgAdjuntar);
        clickInDialog(R.id.DialogSelecAdj_LL04);
        Intent explorer = started();
        assertEquals(Xplora_Activity.class.getName(), explorer.getComponent().getClassName());
        // The explorer returns its choice in the "direc" extra. Here it is a folder, and a folder
        // is accepted as an attachment.
        shadowOf(activity).receiveResult(explorer, Activity.RESULT_OK, new Intent().putExtra("direc", "/sdcard/CryptApp/in"));
        assertEquals("/sdcard/CryptApp/in", tab.attachmentList.getItem(2));

        // Refused: a Drive document, a missing file, no data; nothing more is attached.
        click(R.id.CryptApp_BtImgAdjuntar);
        clickInDialog(R.id.DialogSelecAdj_LL03);
        // UriPathResolver turns the docs authority into the word GoogleDrive, and the tab shows
        // this toast for it.
        answer(new Intent().setData(Uri.parse("content://com.google.android.apps.docs.storage/document/1")));
        assertEquals(string(R.string.GErrorDescarga_GoogleDrive), toast());
        click(R.id.CryptApp_BtImgAdjuntar);
        clickInDialog(R.id.DialogSelecAdj_LL04);
        answer(new Intent().putExtra("direc", IN + "falta.txt"));
        assertEquals(string(R.string.TextToast_NoFile), toast());
        click(R.id.CryptApp_BtImgAdjuntar);
        clickInDialog(R.id.DialogSelecAdj_LL01);
        // A result with no data Intent gives the load-error toast.
        answer(null);
        assertEquals(string(R.string.GErrorCargar), toast());
        // Only the three accepted picks remain attached.
        assertEquals(3, tab.attachmentList.size);
    }

    @Test
    public void galleryItemsSelectPreviewOpenRemoveAndOutliveARotation() throws Exception {
        tab.attachmentList.add(image(IN + "a.png"));
        tab.attachmentList.add(write(IN + "b.txt", "b"));
        tab.attachmentList.add(write(IN + "c.txt", "c"));
        tab.attachmentAdapter.notifyDataSetChanged();
        // recreate rebuilds the activity as a rotation would. show then finds the new fragment and
        // sets the executor hook again, and the three items are still there.
        show(controller.recreate());
        assertEquals(3, tab.attachmentAdapter.getCount());
        // The idle lets the gallery's selection listener update the file-name label.
        tab.attachmentGallery.setSelection(1);
        idle();
        assertEquals(IN + "b.txt", tab.galleryFileNameLabel.getText().toString());

        // A long press on position 0, a PNG, opens the item dialog with an image preview as its
        // background.
        tab.attachmentGallery.getOnItemLongClickListener().onItemLongClick(tab.attachmentGallery, null, 0, 0);
        assertEquals(IN + "a.png", shown(R.id.NombArch));
        assertNotNull(inDialog(R.id.CargarImg).getBackground());
        clickInDialog(R.id.DialogOpcElemGaleri_BtVisor);
        Intent viewer = started();
        assertEquals(Visor_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("posSelec", -1));
        assertEquals(3, viewer.getIntExtra("NTotalList", -1));
        // The viewer gets the list's own items array through TransferState, not a copy. The
        // position and the count travel as extras.
        assertSame(tab.attachmentList.items, TransferState.getFiles());

        tab.attachmentGallery.getOnItemLongClickListener().onItemLongClick(tab.attachmentGallery, null, 1, 1);
        // A text file at position 1 shows no preview.
        assertNull(inDialog(R.id.CargarImg).getBackground());
        clickInDialog(R.id.DialogOpcElemGaleri_BtElim);
        // The delete button swaps the buttons for a confirm row, and Cancel swaps them back.
        assertEquals(View.VISIBLE, inDialog(R.id.DialogOpcElemGaleri_LLContBtElim).getVisibility());
        clickInDialog(R.id.DialogElim_BtCancel);
        assertEquals(View.VISIBLE, inDialog(R.id.DialogOpcElemGaleri_LLContBt).getVisibility());
        clickInDialog(R.id.DialogOpcElemGaleri_BtElim);
        clickInDialog(R.id.DialogElim_BtAcept);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, tab.attachmentAdapter.getCount());
        // Removing position 1 shifts c.txt down into its place.
        assertEquals(IN + "c.txt", tab.attachmentList.getItem(1));
    }

    @Test
    public void aRecycledGalleryRowShowsItsOwnThumbnail() throws Exception {
        tab.attachmentList.add(image(IN + "a.png"));
        tab.attachmentList.add(image(IN + "b.png"));
        // The row is made for position 1 and then reused for position 0 while the thumbnail load
        // for position 1 is still queued.
        View row = tab.attachmentAdapter.getView(1, null, tab.attachmentGallery);
        tab.attachmentAdapter.getView(0, row, tab.attachmentGallery);
        finishTasks();
        // After every load has run, the reused row must show position 0's image. assertSame
        // expects the exact Bitmap object a fresh row for position 0 gets, so the stale load for
        // position 1 must not win.
        assertSame(thumbnail(row), thumbnail(tab.attachmentAdapter.getView(0, null, tab.attachmentGallery)));
    }

    private static Bitmap thumbnail(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.VistPerso_GalleryHoriz_Img)).getDrawable()).getBitmap();
    }

    @Test
    public void voiceInputIsAddedToTheText() {
        tab.insertTextInput.setText("dice");
        click(R.id.CryptApp_BtImgMicroIniReconocimientoVoz);
        Intent speech = started();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Only the first recognition result is used. It is joined to the existing text with a
        // space.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new java.util.ArrayList<>(Arrays.asList("hola", "ola"))));
        assertEquals("dice hola", text());
    }

    @Test
    public void clipboardCopyPasteAndClear() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With an empty clip, paste refuses with a toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("t", ""));
        click(R.id.CryptApp_BtImgPgPortapapel);
        assertEquals(string(R.string.GTextoToast_VacioPgPortaPapeles), toast());
        tab.insertTextInput.setText("uno");
        click(R.id.CryptApp_BtImgCpPortapapel);
        click(R.id.CryptApp_BtImgPgPortapapel);
        // Paste appends to the text instead of replacing it.
        assertEquals("unouno", text());
        tab.attachmentList.add(IN + "a.txt");
        // The clear button empties both the text and the attachment list.
        click(R.id.CryptApp_BtImgBorrar);
        assertEquals("", text());
        assertEquals(0, tab.attachmentAdapter.getCount());
    }

    private void menu(int item) {
        click(R.id.CryptApp_BtImgMenuOp);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the menu item, as a tap on that item would
        // do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The position of a language in the settings dialog's list. */
    private int language(String code) {
        // Row i of localeHelper.selected has the code getCode(i). A code that is not in the list
        // throws.
        for (int i = 0; i < tab.localeHelper.selected.size(); i++)
            if (code.equals(tab.localeHelper.getCode(i)))
                return i;
        throw new AssertionError(code);
    }

    private void saveLanguage(int position) {
        ((Spinner) inDialog(R.id.DialogConfig_SelecIdioma)).setSelection(position);
        // The idle lets the spinner's listener record the choice before the save reads it.
        idle();
        clickInDialog(R.id.DialogConfig_BtGuardar);
    }

    /** The texts of a view's TextViews, in order, joined by "|". */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringJoiner texts = new StringJoiner("|");
        // Walks the children depth-first, so texts come in layout order. A leaf that is not a
        // TextView adds an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.add(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    /** Starts the app again: the texts of its buttons, of its pack dialog and of the guide's first page. */
    private String textsAfterAStart() {
        // Clearing the static manager makes the next launch build it again from the saved
        // settings.
        CryptApp_Activity.appManager = null;
        launch();
        // The parent of the pack button holds the tab's main buttons, and their texts show the
        // language in use.
        String buttons = texts((View) tab.getView().findViewById(R.id.CryptApp_BtCryptApp).getParent());
        tab.insertTextInput.setText("texto");
        click(R.id.CryptApp_BtCryptApp);
        String pack = shown(R.id.DialogIniCryptApp_CkClave) + "|" + shown(R.id.DialogIniCryptApp_BtAcept);
        menu(R.id.MOpAyuda);
        // The guide is built from the intent the menu started, so its first page is drawn in the
        // saved language.
        Activity guide = Robolectric.buildActivity(GuiaApp_Activity.class, started()).setup().get();
        return buttons + "|" + pack + "|" + texts(guide.findViewById(android.R.id.content));
    }

    private float textSize() {
        // Dividing pixels by scaledDensity turns them back into sp, so the value can be compared
        // with the size picked.
        return tab.insertTextInput.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void menuOpensInfoHelpSettingsSuggestionsAndExit() throws Exception {
        menu(R.id.MOpInfo);
        assertNotNull(inDialog(R.id.DiaInfo_infoFJ));
        menu(R.id.MOpAyuda);
        assertEquals(GuiaApp_Activity.class.getName(), started().getComponent().getClassName());

        menu(R.id.MOpConfig);
        ((SeekBar) inDialog(R.id.DialogConfig_SBTamText)).setProgress(14);
        // The label shows the text size, not the bar's raw value: progress 14 shows 24.
        assertEquals("24", shown(R.id.DialogConfig_TvTamText));
        saveLanguage(language("en"));
        assertEquals(24f, textSize(), 0.01);
        // The language is stored in the Idioma setting as its list position, not as its code.
        assertEquals(String.valueOf(language("en")), CryptApp_Activity.appManager.appConfig.getValue("Idioma"));
        assertEquals("en", LanguageManager.getCurrentLanguage());

        menu(R.id.MOpSuge);
        type(R.id.DiaSug__EtInsertTextEmail, "una idea");
        clickInDialog(R.id.DialogConfig_BtEnviar);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("una idea", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        // The mail intent carries exactly one recipient address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        menu(R.id.MOpSalir);
        clickInDialog(R.id.DialogSalir_BtCancel);
        assertFalse(activity.isFinishing());
        menu(R.id.MOpSalir);
        Dialog exit = ShadowDialog.getLatestDialog();
        // Back on the exit dialog: this first press does not exit. The next press, 300 ms later by
        // the event times 1000 and 1300, does.
        exit.dispatchKeyEvent(new KeyEvent(1000, 1000, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(activity.isFinishing());
        exit.dispatchKeyEvent(new KeyEvent(1300, 1300, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(activity.isFinishing());

        // The settings were saved: the next start has the new text size and the English texts.
        assertEquals("Encrypt text|Decrypt text|Create file|Protect with a password|OK|1|By using this app you accept the terms of use."
                + "|App terms of use|Exit|Next", textsAfterAStart());
        // The text size was saved and still applies after the restart.
        assertEquals(24f, textSize(), 0.01);
        menu(R.id.MOpConfig);
        saveLanguage(language("es"));
        // After Spanish is saved, the next start shows every checked text in Spanish.
        assertEquals("Cifrar texto|Descifrar texto|Crear archivo|Proteger con contraseña|Aceptar|1|Al usar esta aplicación aceptas los términos"
                + " de uso.|Términos de uso de la aplicación|Salir|Siguiente", textsAfterAStart());
        menu(R.id.MOpSalir);
        clickInDialog(R.id.DialogSalir_BtAcept);
        // Accept finishes the activity at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenPanelShowsTheDataOnlyForTheKeyword() {
        menu(R.id.MOpInfo);
        // Two clicks on the info mark open the hidden panel. The keyword then needs two clicks on
        // the panel's own mark.
        clickInDialog(R.id.DiaInfo_infoFJ);
        clickInDialog(R.id.DiaInfo_infoFJ);
        type(R.id.DiaInfoFJ_EtClave, "mitos");
        clickInDialog(R.id.DiaInfoFJ_infoFJ);
        clickInDialog(R.id.DiaInfoFJ_infoFJ);
        // The lowercase word leaves the data empty, because the keyword match is case-sensitive.
        assertEquals("", shown(R.id.DiaInfoFJ_TvDat));
        type(R.id.DiaInfoFJ_EtClave, "Mitos");
        clickInDialog(R.id.DiaInfoFJ_infoFJ);
        clickInDialog(R.id.DiaInfoFJ_infoFJ);
        String info = shown(R.id.DiaInfoFJ_TvDat);
        assertTrue(info, info.startsWith("DatDisp:\n"));
        // The data lists the device details, the sync state, the settings exactly as summary()
        // formats them, and the tracking log.
        assertTrue(info, info.contains("\n\nConecSincro: \nfalse\n\nConfApp:\n" + CryptApp_Activity.appManager.appConfig.summary()));
        assertTrue(info, info.contains("\n\nSegui:\n"));
        clickInDialog(R.id.BtDia_Cerrar);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void archiveOpenedInTheFilesTabArrivesAsTextAndAttachments() throws Exception {
        // What the Files tab leaves: the archive extracted into CarpExtraer, and its list.
        String extract = "/sdcard/CryptApp/.Temp/Extraer/";
        // This builds a .unu from two encapsulated lists, the text under Tex and the files under
        // Files, and extracts it into the extract folder.
        new File(extract).mkdirs();
        StringList text = new StringList();
        text.title = "Tex";
        text.add(write(IN + "texto.txt", "texto recibido"));
        StringList files = new StringList();
        files.title = "Files";
        files.add(write(IN + "a.txt", "a"));
        files.add(write(IN + "b.txt", "b"));
        ArchiveFile archive = new ArchiveFile();
        archive.encapsulate(text);
        archive.encapsulate(files);
        assertTrue(archive.encapsulate(extract + "caja.unu"));
        assertTrue(new ArchiveFile().extractArchive(extract + "caja.unu", extract));
        // readArchiveInfo's list is handed over as pending, and the next launch picks it up.
        TransferState.setFileList(new ArchiveFile().readArchiveInfo(extract + "caja.unu"));

        // The new launch takes the pending list: the Tex file becomes the text and the Files
        // entries become attachments that point into the extracted folder.
        launch();
        assertEquals("texto recibido", text());
        assertEquals(2, tab.attachmentAdapter.getCount());
        // Each attachment path points into the folder named after the archive inside the extract
        // folder.
        assertEquals(extract + "caja/Files/b.txt", tab.attachmentList.getItem(1));
        assertEquals("b", read(tab.attachmentList.getItem(1)));
    }
}
