/*
 * Drives the Files tab of a running CryptApp_Activity under Robolectric, checking how it lists,
 * opens, extracts, deletes, shares and cancels archives. Each test writes archive files to the
 * emulated storage with archive(), shows the tab, picks a row and option through option(), then
 * polls with until() while the tasks' work runs on real threads. launch() swaps the AsyncTask
 * executor so work can be queued in held while holding is set and started later by release(),
 * letting a test act on a progress dialog before the work begins. Results are read back from files
 * and from the static TransferState and ProgressTracker.
 */
package app.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import talnelio.CryptApp.CryptApp_Activity;
import talnelio.CryptApp.DeviceRule;
import talnelio.CryptApp.R;
import talnelio.archive.ArchiveFile;
import talnelio.crypto.FileCipher;
import talnelio.gzip.GzipFiles;
import talnelio.lists.StringList;
import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;

/** The Files tab's jobs, from the running CryptApp_Activity. */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest {
    @Rule public DeviceRule device = new DeviceRule();
    /**
     * EXTRACT lies under TEMP and receives what the open option unpacks; DOWNLOADS receives what
     * the extract option unpacks, one folder per archive's base name.
     */
    static final String FILES = "/sdcard/CryptApp/Files/", TEMP = "/sdcard/CryptApp/.Temp/",
            EXTRACT = TEMP + "Extraer/", DOWNLOADS = "/sdcard/CryptApp/Downloads/";

    ActivityController<CryptApp_Activity> controller;
    FileListFragment tab;
    ListView list;
    /**
     * Background work queued while holding is true, kept in arrival order until release() starts
     * it.
     */
    final List<Runnable> held = new ArrayList<>();
    boolean holding;

    @Before
    public void launch() {
        // launch also runs from inside a test to replace a finishing activity, so the earlier one
        // is first taken through pause, stop and destroy, leaving only one live activity.
        if (controller != null)
            controller.pause().stop().destroy();
        // During setup any task's background work runs inline on the calling thread, so work
        // started while the activity comes up is done before the fragment lookup below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(CryptApp_Activity.class).setup();
        idle();
        // If several FileListFragment instances are present, the last one found becomes tab.
        for (Object fragment : controller.get().getSupportFragmentManager().getFragments())
            if (fragment instanceof FileListFragment)
                tab = (FileListFragment) fragment;
        list = tab.getView().findViewById(R.id.ActListFiles_lvUnuJam);
        // The tasks' work runs on threads of its own (held back while holding), so a progress
        // dialog can watch it.
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            // holding is read each time work is submitted, not when this executor is installed, so
            // a test can flip it between options.
            if (holding) held.add(work); else new Thread(work).start();
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 3000 times with 10 ms sleeps, about 30 seconds; a timeout does not fail
        // here, the assertions that follow report it.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A final idle runs main-thread callbacks posted after the last check, such as a task's
        // result handling.
        idle();
    }

    /** Packs a text as the CryptApp tab does: .unu, .jam with a key, either one after a carrier's bytes. */
    static void archive(String name, String key, String carrier) throws Exception {
        new File(TEMP).mkdirs();
        Files.write(new File(TEMP + "texto.txt").toPath(), "hola".getBytes());
        StringList text = new StringList();
        text.title = "Tex";
        text.add(TEMP + "texto.txt");
        ArchiveFile pack = new ArchiveFile();
        pack.encapsulate(text);
        pack.encapsulate(TEMP + "pack");
        GzipFiles.compressFile(TEMP + "pack", TEMP + "pack.gz");
        // With no key the gzip file is the archive (.unu); with a key it is encrypted into .jam
        // first, with 0 passed through as given.
        if (key != null)
            new FileCipher().encryptFile(TEMP + "pack.gz", TEMP + "pack.jam", key, 0);
        byte[] data = Files.readAllBytes(new File(TEMP + (key == null ? "pack.gz" : "pack.jam")).toPath());
        new File(FILES).mkdirs();
        try (FileOutputStream out = new FileOutputStream(FILES + name)) {
            if (carrier != null) out.write(carrier.getBytes());
            out.write(data);
            // The trailer gives the kind letter, the carrier's length and the archive's length;
            // e.g. carrier "PNG-DATA" and key "clave" give "(j) 8 N", N being pack.jam's byte
            // count. carrier.length() counts chars, equal to bytes for these ASCII carriers.
            if (carrier != null)
                out.write(("\nInsert:(" + (key == null ? 'u' : 'j') + ") " + carrier.length() + " " + data.length + " ;tresnI").getBytes());
        }
    }

    /**
     * Page 1 of the ViewPager is the Files tab; the listing test shows the list is empty until
     * this runs.
     */
    void showTab() {
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
    }

    /** Starts the listed archive's option; a password, when given, goes through its dialog. */
    Dialog option(int position, int optionId, String password) {
        // Clicking a row opens the options dialog held in tab.dialog.
        list.performItemClick(null, position, position);
        tab.dialog.findViewById(optionId).performClick();
        if (password != null) {
            ((EditText) tab.dialog.findViewById(R.id.DialogCE_EtExtClave)).setText(password);
            tab.dialog.findViewById(R.id.DialogCE_BtAceptar).performClick();
        }
        // Once the tab no longer holds a dialog, the most recent shown dialog is returned, such as
        // a progress or delete confirmation dialog.
        return tab.dialog != null ? tab.dialog : ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The exit button becomes visible once the work ends, whether it succeeded or failed.
     */
    static boolean ended(Dialog progress) {
        return progress.findViewById(R.id.DialogUGZJ_BtSalir).getVisibility() == View.VISIBLE;
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    void release() {
        // Cleared before starting the held work so anything submitted afterwards runs at once
        // instead of being queued and lost.
        holding = false;
        for (Runnable work : held)
            new Thread(work).start();
        held.clear();
    }

    @Test
    public void listsTheArchivesWithTheIconOfTheirKindWhenTheTabShows() throws Exception {
        // Names a to f set the row order the icons array follows; each key and carrier combination
        // maps to its own icon.
        archive("a.unu", null, null);
        archive("b.jam", "clave", null);
        archive("c.jpg", null, "JPEG-DATA");
        archive("d.mp4", "clave", "MP4V-DATA");
        archive("e.mp3", null, "ID3-DATA");
        archive("f.wav", "clave", "RIFF-DATA");
        // A carrier without the trailer and a plain text file must not be listed, so six rows are
        // expected, not eight.
        Files.write(new File(FILES + "plain.jpg").toPath(), "JPEG-DATA only".getBytes());
        Files.write(new File(FILES + "notes.txt").toPath(), "text".getBytes());
        assertEquals(0, list.getAdapter().getCount());
        showTab();
        int[] icons = {R.mipmap.img_fileunu, R.mipmap.img_filejam, R.mipmap.img_fileunuimg,
                R.mipmap.img_filejamvideo, R.mipmap.img_fileunuaudio, R.mipmap.img_filejamaudio};
        assertEquals(icons.length, list.getAdapter().getCount());
        for (int i = 0; i < icons.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only the first letter is compared, which checks order without depending on how the
            // rest of the name is shown.
            assertEquals((char) ('a' + i) + "", text(row, R.id.VistPerso_LvXplo_TvNombFile).substring(0, 1));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.VistPerso_LvXplo_ImgTipo)).getDrawable()).getCreatedFromResId());
        }
    }

    String string(int id) {
        return controller.get().getString(id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAnArchiveOrOneInACarrierIntoTheCryptAppTab() throws Exception {
        archive("doc.unu", null, null);
        archive("pic.png", "clave", "PNG-DATA");
        showTab();
        // Each triple is row position, password (null for .unu) and the folder name the archive
        // unpacks to.
        for (String[] open : new String[][] {{"0", null, "doc"}, {"1", "clave", "pic"}}) {
            Dialog progress = option(Integer.parseInt(open[0]), R.id.DialogSelecOpListFiles_LL01, open[1]);
            // Opening ends both the dialog's work and the Files activity, which starts a new
            // CryptApp_Activity.
            until(() -> ended(progress) && controller.get().isFinishing());
            assertEquals(string(R.string.DialogUGZJ_TextoFinalExitoso), text(progress, R.id.DialogUGZJ_TvTitulo));
            assertEquals(CryptApp_Activity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
            // The file list handed over through TransferState takes a title beginning with the
            // archive's base name.
            assertEquals(open[2], TransferState.getFileList().title.substring(0, open[2].length()));
            assertEquals("hola", read(EXTRACT + open[2] + "/Tex/texto.txt"));
            // The current activity is finishing, so a fresh one is launched for the next round.
            launch(); // the CryptApp_Activity it started
        }
    }

    @Test
    public void aWrongPasswordShowsItsMessage() throws Exception {
        archive("doc.jam", "clave", null);
        showTab();
        Dialog progress = option(0, R.id.DialogSelecOpListFiles_LL01, "mala");
        until(() -> ended(progress));
        assertEquals(string(R.string.DialogUGZJ_TvTituloClaveIncorrecta), text(progress, R.id.DialogUGZJ_TvTitulo));
        assertEquals(string(R.string.DialogUGZJ_TextoFinalError04), text(progress, R.id.DialogUGZJ_InfoError));
        // The extra wait and idle give a late finish or file list time to appear before asserting
        // neither did.
        Thread.sleep(100);
        idle();
        assertFalse(controller.get().isFinishing());
        assertFalse(TransferState.hasFileList());
    }

    @Test
    public void extractsIntoDownloadsWithTheEndMessage() throws Exception {
        archive("a.unu", null, null);
        archive("b.jam", "clave", null);
        showTab();
        for (String[] extract : new String[][] {{"0", null, "a"}, {"1", "clave", "b"}}) {
            Dialog progress = option(Integer.parseInt(extract[0]), R.id.DialogSelecOpListFiles_LL02, extract[1]);
            until(() -> ended(progress));
            assertEquals(string(R.string.DialogUGZJ_TextoFinalExitoso), text(progress, R.id.DialogUGZJ_TvTitulo));
            assertEquals(string(R.string.DialogUGZJ_TextoInfo_Downloads), text(progress, R.id.DialogUGZJ_InfoError));
            assertEquals("hola", read(DOWNLOADS + extract[2] + "/Tex/texto.txt"));
            // Pressing exit after the end must close the dialog without finishing the activity.
            progress.findViewById(R.id.DialogUGZJ_BtSalir).performClick();
            assertFalse(progress.isShowing());
        }
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void deletesAfterTheConfirmationWithItsPreview() throws Exception {
        archive("a.unu", null, null);
        archive("b.jam", "clave", null);
        showTab();
        Dialog confirm = option(0, R.id.DialogSelecOpListFiles_LL03, null);
        // The confirmation previews the full path and the archive's kind icon before anything is
        // removed.
        assertEquals(FILES + "a.unu", text(confirm, R.id.NombArch));
        assertEquals(R.mipmap.img_fileunu, shadowOf(((ImageView) confirm.findViewById(R.id.CargarImg)).getDrawable()).getCreatedFromResId());
        // Cancel leaves the file in place; only accept deletes it and refreshes the list.
        confirm.findViewById(R.id.DialogElim_BtCancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(new File(FILES + "a.unu").exists());

        confirm = option(0, R.id.DialogSelecOpListFiles_LL03, null);
        confirm.findViewById(R.id.DialogElim_BtAcept).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(new File(FILES + "a.unu").exists());
        // After deletion the list is rebuilt, so b.jam moves to row 0.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("b.jam", text(list.getAdapter().getView(0, null, list), R.id.VistPerso_LvXplo_TvNombFile));
    }

    @Test
    public void sharesThroughAChooser() throws Exception {
        archive("a.unu", null, null);
        showTab();
        option(0, R.id.DialogSelecOpListFiles_LL04, null);
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the archive's file URI under FILES.
        assertEquals("file://" + FILES + "a.unu", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void cancelStopsARunningExtractionFromItsDialogByButtonOrBack() throws Exception {
        archive("a.unu", null, null);
        showTab();
        for (boolean back : new boolean[] {false, true}) {
            // Holding keeps the work from starting, so cancelling happens while the progress
            // dialog is up and the work is pending.
            holding = true;
            Dialog progress = option(0, R.id.DialogSelecOpListFiles_LL02, null);
            assertTrue(progress.isShowing());
            if (back)
                progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            else
                progress.findViewById(R.id.DialogUGZJ_BtCancelar).performClick();
            assertFalse(progress.isShowing());
            // The held work then runs after the cancel and must stop without writing DOWNLOADS/a.
            release();
            until(() -> !ProgressTracker.isRunning());
            assertFalse(ProgressTracker.isRunning());
            assertFalse(new File(DOWNLOADS + "a").exists());
        }
    }

    @Test
    public void theDialogComesBackWhenTheTabShowsAgainWhileTheWorkRuns() throws Exception {
        archive("b.jam", "clave", null);
        showTab();
        holding = true;
        // The work stays held across pause and resume, so it is still pending when the tab comes
        // back.
        Dialog first = option(0, R.id.DialogSelecOpListFiles_LL02, "clave");
        Object firstTask = tab.loadTask;
        // Stopping the activity dismisses the first progress dialog.
        controller.pause().stop();
        assertFalse(first.isShowing());
        // On restart a new dialog and a new loadTask attach to the same pending work, which still
        // completes with the end message.
        controller.start().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        // The Files tab itself watches the work again.
        assertNotSame(first, again);
        assertNotSame(firstTask, tab.loadTask);
        assertTrue(again.isShowing());
        release();
        until(() -> ended(again));
        assertEquals(string(R.string.DialogUGZJ_TextoFinalExitoso), text(again, R.id.DialogUGZJ_TvTitulo));
        assertEquals("hola", read(DOWNLOADS + "b/Tex/texto.txt"));
    }

    @Test
    public void anArchiveOfNoKnownKindStartsNothing() throws Exception {
        archive("pic.jpg", null, "JPEG-DATA");
        showTab();
        // The carrier loses its archive after the list was made.
        Files.write(new File(FILES + "pic.jpg").toPath(), "JPEG-DATA only".getBytes());
        // Counted before the options, so only dialogs shown by this test are compared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int optionId : new int[] {R.id.DialogSelecOpListFiles_LL01, R.id.DialogSelecOpListFiles_LL02})
            assertFalse(option(0, optionId, null).isShowing());
        // Only the two options dialogs were shown, and no work started.
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        // No pending action and nothing running proves neither option started work for the
        // stripped carrier.
        assertEquals(0, ProgressTracker.getPendingAction());
        assertFalse(ProgressTracker.isRunning());
    }
}
