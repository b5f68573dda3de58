/*
 * Runs the file explorer, the attachment viewer and the guide under Robolectric, each built from
 * the intent the app sends. The tests work against real files they create under the host folder
 * /sdcard, set up and cleared by DeviceRule. Explorer tests read the navigator's names and size
 * and click list rows. Viewer tests first hand paths over through TransferState, then check
 * picture sizes, the counter, media controls and the audio player. The guide test walks its pages
 * by button label. Tests that move work to another thread poll with until(), which idles the main
 * looper between short real sleeps.
 */
package talnelio.CryptApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import talnelio.core.DrawableIds2;
import talnelio.stats.TransferState;

/** The explorer, the viewer and the guide, each started with the intent the app sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExplorerViewerGuideTest.DeviceSleep.class)
public class ExplorerViewerGuideTest {
    /**
     * Each test gets mounted storage, a granted write permission, fresh app statics and AsyncTasks
     * run inline, and the app folder is removed afterwards.
     */
    @Rule public DeviceRule device = new DeviceRule();

    /** A worker's SystemClock.sleep waits as on a device, where Robolectric's clock would jump. */
    @Implements(SystemClock.class)
    public static class DeviceSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            // On the main looper the paused clock is advanced as Robolectric normally does. On any
            // other thread the call really sleeps, so a worker's timed loop runs at real pace
            // while the main clock moves only when idled.
            if (Looper.myLooper() == Looper.getMainLooper())
                ShadowPausedSystemClock.sleep(ms);
            else
                try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /**
     * TREE is the explorer's test folder under /sdcard; /storage is the other root the explorer
     * can switch to.
     */
    private static final File TREE = new File(DeviceRule.SDCARD, "XploraTest"), STORAGE = new File("/storage");
    /**
     * Set only when this test created /storage, so teardown never deletes a folder the host
     * already had.
     */
    private boolean madeStorage;

    @After
    public void removeFolders() {
        delete(TREE);
        if (madeStorage)
            delete(STORAGE);
    }

    /**
     * Deletes children before the folder, because File.delete fails on a non-empty folder; a
     * missing file lists as null and is skipped.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        file.delete();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 3000 times at 10 ms, about 30 s in all, running main-looper work after each
     * sleep so results posted by a worker are applied. The final assert fails the test on timeout.
     */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first view, depth-first, whose text equals the given text after toString, or
     * null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Looks the label up by its string resource id. A missing label makes find return null, and
     * the click then throws a NullPointerException that fails the test.
     */
    private static void tap(Activity activity, int text) {
        find(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
        idle();
    }

    /**
     * Parent folders are created first. A .png name gets a real 400x200 RGB image written with
     * ImageIO, so decoders see real dimensions; any other name gets an empty file.
     */
    private static File file(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        if (name.endsWith(".png"))
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        else
            new FileOutputStream(file).close();
        return file;
    }

    /**
     * Robolectric records which resource a drawable came from, and the tests use that to tell the
     * viewer's icons apart.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    /** The picture is fitted to width x height and drawn at that size, centred in the image area. */
    private static void assertShownAt(ImageView view, int width, int height) {
        assertEquals(width, bitmap(view).getWidth());
        assertEquals(height, bitmap(view).getHeight());
        assertEquals(width, view.getWidth());
        assertEquals(height, view.getHeight());
        // The image view sits two levels below the area it is centred in.
        View area = (View) view.getParent().getParent();
        // The spare width is split equally: a 320-wide area and a 266-wide picture leave 54, so
        // left is 27.
        assertEquals(area.getWidth() - width, 2 * view.getLeft());
        // A picture taller than the area is pinned at the top, hence the max with 0.
        assertEquals(Math.max(area.getHeight() - height, 0), 2 * view.getTop());
    }

    // ---- Explorer (Xplora_Activity), started for a result by the attach-file option ----

    private static ActivityController<Xplora_Activity> explorer() {
        // The main activity is launched first so the static managers it sets up exist before the
        // explorer starts.
        Robolectric.buildActivity(CryptApp_Activity.class).setup();
        idle();
        ActivityController<Xplora_Activity> controller = Robolectric.buildActivity(Xplora_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Xplora_Activity.class)).setup();
        idle();
        return controller;
    }

    private static List<String> names(Xplora_Activity explorer) {
        // The names array can be longer than the entry count, so only the first size entries are
        // taken.
        return Arrays.asList(Arrays.copyOf(explorer.navigator.names, explorer.navigator.size));
    }

    private static void tapEntry(Xplora_Activity explorer, String name) {
        // Rows are addressed by their index in the names list, which assumes display order matches
        // it; the reversed case is mapped separately below.
        shadowOf((ListView) explorer.findViewById(R.id.ActNavega_lvNavega)).performItemClick(names(explorer).indexOf(name));
        idle();
    }

    @Test
    public void explorerOpensFoldersGoesUpToTheRootAndReturnsATappedFile() throws Exception {
        // An empty folder, a text, a picture and a folder holding a song give the listing folders
        // and files of several kinds.
        new File(TREE, "empty").mkdirs();
        File picked = file(TREE, "notes.txt");
        file(TREE, "photo.png");
        file(new File(TREE, "sub"), "song.mp3");
        ActivityController<Xplora_Activity> controller = explorer();
        Xplora_Activity explorer = controller.get();
        assertEquals("/sdcard", explorer.rootPathView.getText().toString());
        assertTrue(names(explorer).contains("XploraTest"));
        // The root listing must not contain the app's own CryptApp folder.
        assertFalse(names(explorer).contains("CryptApp"));

        tapEntry(explorer, "XploraTest");
        assertEquals(TREE.getPath(), explorer.rootPathView.getText().toString());
        // Folders come before files; the order between the two folders is not checked.
        assertEquals(new HashSet<>(Arrays.asList("empty", "sub")), new HashSet<>(names(explorer).subList(0, 2)));
        ListView list = explorer.findViewById(R.id.ActNavega_lvNavega);
        // getView starts the thumbnail load, and after idle() the row's icon is a 48-pixel-wide
        // bitmap scaled from the 400-wide picture.
        View row = list.getAdapter().getView(names(explorer).indexOf("photo.png"), null, list);
        idle();
        assertEquals(48, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.VistPerso_LvXplo_ImgTipo)).getDrawable()).getBitmap().getWidth());

        tapEntry(explorer, "empty");
        assertEquals(0, list.getAdapter().getCount());
        // Back from "empty" returns to XploraTest, and a second Back returns to /sdcard.
        tap(explorer, R.string.GAtras);
        tap(explorer, R.string.GAtras);
        assertEquals("/sdcard", explorer.rootPathView.getText().toString());
        // One more Back at the root leaves the path unchanged and shows the denied toast.
        tap(explorer, R.string.GAtras);
        assertEquals("/sdcard", explorer.rootPathView.getText().toString());
        assertEquals(explorer.getString(R.string.TextoToast_Denegado), ShadowToast.getTextOfLatestToast());

        tapEntry(explorer, "XploraTest");
        tapEntry(explorer, "notes.txt");
        // Tapping a file finishes the explorer with RESULT_OK and the file's path in the "direc"
        // extra.
        assertTrue(explorer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        assertEquals(picked.getPath(), shadowOf(explorer).getResultIntent().getStringExtra("direc"));
        controller.pause().stop();
        // Stopping dispatches the tracker's hits, so the explorer's screen name must be logged.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(hit -> hit.msg.contains("&cd=CryptApp_v6.7_ActXplora")));
    }

    @Test
    public void explorerRowRecycledBeforeItsThumbnailLoadsShowsItsOwn() throws Exception {
        file(TREE, "a.png");
        file(TREE, "b.png");
        Xplora_Activity explorer = explorer().get();
        tapEntry(explorer, "XploraTest");
        ListView list = explorer.findViewById(R.id.ActNavega_lvNavega);
        java.util.Deque<Runnable> queued = new java.util.ArrayDeque<>();
        // From here thumbnail tasks are pushed onto a stack instead of running, so both loads are
        // still pending when the row is recycled.
        ShadowPausedAsyncTask.overrideExecutor(queued::push);
        ((app.image.DirectoryListAdapter) list.getAdapter()).clearCache();
        // The row is built for item 1, b.png, then reused for item 0, a.png, before either load
        // has run.
        View row = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, row, list);
        // push adds at the front, so forEach runs item 0's load first and the stale load for item
        // 1 last, the case most likely to overwrite the row.
        queued.forEach(Runnable::run);
        idle();
        // A fresh row for item 0 is the reference; the recycled row must hold that same cached
        // bitmap, not b.png's.
        assertSame(thumbnail(row), thumbnail(list.getAdapter().getView(0, null, list)));
    }

    private static Bitmap thumbnail(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.VistPerso_LvXplo_ImgTipo)).getDrawable()).getBitmap();
    }

    @Test
    public void explorerSwitchesItsRootAndReturnsALongPressedFolder() throws Exception {
        // mkdir fails when /storage already exists on the host; only a /storage this test created
        // gets an "emulated" subfolder and is removed afterwards.
        madeStorage = STORAGE.mkdir();
        if (madeStorage)
            new File(STORAGE, "emulated").mkdir();
        file(new File(TREE, "sub"), "song.mp3");
        file(TREE, "notes.txt");
        Xplora_Activity explorer = explorer().get();

        tap(explorer, R.string.TvCarpRaiz);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the external-storage item rather than
        // through a tap on the menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.MOpCarpSDcardExt));
        assertEquals("/storage", explorer.rootPathView.getText().toString());
        // The listing must equal the non-hidden entries of /storage, compared as sets because
        // order is not checked.
        assertEquals(Arrays.stream(STORAGE.listFiles()).filter(f -> !f.isHidden()).map(File::getName).collect(Collectors.toSet()),
                new HashSet<>(names(explorer)));
        // Back at the new root stays at /storage.
        tap(explorer, R.string.GAtras);
        assertEquals("/storage", explorer.rootPathView.getText().toString());

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.MOpCarpSDcardInt));
        assertEquals("/sdcard", explorer.rootPathView.getText().toString());
        tapEntry(explorer, "XploraTest");
        ListView list = explorer.findViewById(R.id.ActNavega_lvNavega);
        // Shown reversed, the long-pressed row is mapped back to its entry.
        explorer.navigator.reversed = true;
        // toDisplayIndex turns the entry index into the row position a user would press, and the
        // listener must map it back to "sub".
        list.getOnItemLongClickListener().onItemLongClick(list, null, explorer.navigator.toDisplayIndex(names(explorer).indexOf("sub")), 0);
        assertTrue(explorer.isFinishing());
        assertEquals(new File(TREE, "sub").getPath(), shadowOf(explorer).getResultIntent().getStringExtra("direc"));

        // A folder beside the root, its name starting with the root's, is outside the root.
        new File(TREE, "sub2").mkdir();
        // With the root at .../sub, the path .../sub2 shares its text as a prefix, yet
        // listDirectory must refuse it and return false.
        explorer.navigator.rootPath = new File(TREE, "sub").getPath();
        assertFalse(explorer.navigator.listDirectory(new File(TREE, "sub2").getPath()));
    }

    // ---- Viewer (Visor_Activity), started with the attachments and "posSelec", "NTotalList" ----

    private static final File MEDIA = new File(DeviceRule.APP_FOLDER, "Visor");

    /**
     * The viewer takes its paths from TransferState, passed here as a ten-slot array. Unused slots
     * stay null, and NTotalList says how many are filled.
     */
    private static Intent viewerIntent(int selected, File... files) {
        String[] paths = new String[10];
        for (int i = 0; i < files.length; i++)
            paths[i] = files[i].getPath();
        TransferState.setFiles(paths);
        return new Intent(RuntimeEnvironment.getApplication(), Visor_Activity.class)
                .putExtra("posSelec", selected).putExtra("NTotalList", files.length);
    }

    private static File audio() throws Exception {
        File song = file(MEDIA, "song.mp3");
        // Registers a 10000 ms duration and a preparation delay of 0 for the file with
        // Robolectric's media player, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return song;
    }

    @Test
    public void viewerFitsAndRotatesImagesStepsThroughItemsAndOpensThemElsewhere() throws Exception {
        // The selected first attachment is a text, which the viewer leaves out.
        File text = file(MEDIA, "notes.txt"), image = file(MEDIA, "photo.png"), video = file(MEDIA, "clip.mp4"), other = file(MEDIA, "data.bin");
        ActivityController<Visor_Activity> controller = Robolectric.buildActivity(Visor_Activity.class,
                viewerIntent(0, text, image, audio(), video, other)).setup();
        idle();
        Visor_Activity viewer = controller.get();
        // The counter and path show the picture as the first of the four counted items.
        assertEquals("1/4", viewer.countText.getText().toString());
        assertEquals(image.getPath(), viewer.pathText.getText().toString());
        // 400x200 fitted to the 320x470 screen divided by 1.2; upright it is taller than the area.
        assertShownAt(viewer.imageView, 266, 132);
        tap(viewer, R.string.GGirarDer);
        // Turned right, the picture is 200x400 and is limited by the height, which gives 194x391.
        assertShownAt(viewer.imageView, 194, 391);
        tap(viewer, R.string.GGirarIzq);
        assertShownAt(viewer.imageView, 266, 132);
        // A left turn from upright is portrait again, so it has the same 194x391 size as a right
        // turn.
        tap(viewer, R.string.GGirarIzq);
        assertShownAt(viewer.imageView, 194, 391);
        // Previous at the first item stays at 1/4.
        tap(viewer, R.string.GAnterior);
        assertEquals("1/4", viewer.countText.getText().toString());

        tap(viewer, R.string.GSiguiente);
        assertEquals("2/4", viewer.countText.getText().toString());
        // The audio item shows the audio icon and the media controls; the video item after it
        // hides the controls.
        assertEquals(R.mipmap.img_audio, resId(viewer.imageView.getBackground()));
        assertEquals(View.VISIBLE, viewer.mediaControls.getVisibility());
        tap(viewer, R.string.GSiguiente);
        assertEquals(R.mipmap.img_video, resId(viewer.imageView.getBackground()));
        assertEquals(View.GONE, viewer.mediaControls.getVisibility());
        tap(viewer, R.string.TvAbrirCon);
        Intent opened = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(video), opened.getData());
        assertEquals("video/*", opened.getType());

        tap(viewer, R.string.GSiguiente);
        // Next at the last item stays at 4/4.
        tap(viewer, R.string.GSiguiente); // already at the last item
        assertEquals("4/4", viewer.countText.getText().toString());
        // The .bin item gets the generic file icon, and open-with starts nothing and shows the
        // unknown-app toast.
        assertEquals(DrawableIds2.img_file, resId(viewer.imageView.getBackground()));
        tap(viewer, R.string.TvAbrirCon);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals(viewer.getString(R.string.GTextToast_AppDescono), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void viewerPlaysPausesAndStopsAudioWithTheSeekBarFollowing() throws Exception {
        ActivityController<Visor_Activity> controller = Robolectric.buildActivity(Visor_Activity.class, viewerIntent(0, audio())).setup();
        idle();
        Visor_Activity viewer = controller.get();
        ImageView play = viewer.findViewById(R.id.ImgBt_Play);
        play.performClick();
        // The player may finish preparing through posted callbacks, so the test polls instead of
        // asserting at once.
        until(() -> viewer.audioPlayer.player.isPlaying());
        assertEquals(R.mipmap.ico_pauseblanco, resId(play.getDrawable()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        // 2.5 s into the 10 s track, the bar must read 25.
        until(() -> viewer.seekBar.getProgress() == 25);

        play.performClick();
        assertFalse(viewer.audioPlayer.player.isPlaying());
        assertEquals(R.mipmap.ico_playblanco, resId(play.getDrawable()));
        tap(viewer, R.string.GDetener);
        // Stop returns the bar to 0, and the next play starts at position 0.
        assertEquals(0, viewer.seekBar.getProgress());
        play.performClick();
        until(() -> viewer.audioPlayer.player.isPlaying());
        assertEquals(0, viewer.audioPlayer.player.getCurrentPosition());
        tap(viewer, R.string.GDetener);
        assertFalse(viewer.audioPlayer.player.isPlaying());
        play.performClick();
        until(() -> viewer.audioPlayer.player.isPlaying());

        // At the end the bar and the button go back to the start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10000));
        // Idling past the 10 s duration ends the track, and the bar and button must both return to
        // their start values.
        until(() -> viewer.seekBar.getProgress() == 0 && resId(play.getDrawable()) == R.mipmap.ico_playblanco);

        // Back from the background the item loads again, and the earlier player is released.
        android.media.MediaPlayer earlier = viewer.audioPlayer.player;
        controller.pause().stop().start().resume();
        idle();
        // After the activity stops and starts again, the earlier player must be in the END state,
        // meaning it was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        controller.pause().stop().destroy();
    }

    /** A turn of the device as the app (target 23) goes through it: saved before it stops. */
    private static ActivityController<Visor_Activity> turn(ActivityController<Visor_Activity> controller) {
        Bundle saved = new Bundle();
        // The old instance is paused, saved, stopped and destroyed. The new one is built from the
        // same intent and receives the bundle in create, restoreInstanceState and postCreate.
        controller.pause().saveInstanceState(saved).stop().destroy();
        return Robolectric.buildActivity(Visor_Activity.class, controller.get().getIntent())
                .create(saved).start().restoreInstanceState(saved).postCreate(saved).resume().visible();
    }

    @Test
    public void viewerKeepsItsItemTurnAndPlayingAudioAcrossARotation() throws Exception {
        // Items load on a worker thread, as on a device.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // A real single worker thread runs the viewer's tasks, so DeviceSleep's real sleeps apply
        // and until() is needed to wait for results.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        File image = file(MEDIA, "photo.png");
        ActivityController<Visor_Activity> controller = Robolectric.buildActivity(Visor_Activity.class, viewerIntent(0, image, audio())).setup();
        // The picture is in place once the background is a bitmap rather than an icon resource.
        until(() -> controller.get().imageView.getBackground() instanceof BitmapDrawable);
        tap(controller.get(), R.string.GGirarDer);
        // 194 is the width of the turned picture, as in the first viewer test.
        until(() -> bitmap(controller.get().imageView).getWidth() == 194);
        ActivityController<Visor_Activity> turnedController = turn(controller);
        Visor_Activity turned = turnedController.get();
        until(() -> turned.imageView.getBackground() instanceof BitmapDrawable);
        assertEquals("1/2", turned.countText.getText().toString());
        // The rebuilt viewer keeps both the item and its right turn.
        assertEquals(194, bitmap(turned.imageView).getWidth());

        tap(turned, R.string.GSiguiente);
        until(() -> turned.audioPlayer != null);
        turned.findViewById(R.id.ImgBt_Play).performClick();
        until(() -> turned.audioPlayer.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(4000));
        ActivityController<Visor_Activity> againController = turn(turnedController);
        Visor_Activity again = againController.get();
        until(() -> again.audioPlayer != null && again.audioPlayer.player.isPlaying());
        assertEquals("2/2", again.countText.getText().toString());
        // Resumed where it was, 4 s in; it plays on while the turn completes.
        int position = again.audioPlayer.player.getCurrentPosition();
        // 4000 ms of looper time passed before the turn; the 500 ms window allows for play going
        // on while the activity is rebuilt.
        assertTrue("position " + position, position >= 4000 && position < 4500);

        // Paused, it is kept paused across a turn, and play resumes it where it was.
        again.findViewById(R.id.ImgBt_Play).performClick();
        // The paused position is taken before the turn so that play afterwards can be checked
        // against it.
        int paused = again.audioPlayer.player.getCurrentPosition();
        ActivityController<Visor_Activity> pausedController = turn(againController);
        Visor_Activity resumed = pausedController.get();
        until(() -> resumed.audioPlayer != null && resumed.audioPlayer.state == 4);
        resumed.findViewById(R.id.ImgBt_Play).performClick();
        until(() -> resumed.audioPlayer.player.isPlaying());
        // Play after the turn must continue from at least the saved position rather than from 0.
        assertTrue("position " + resumed.audioPlayer.player.getCurrentPosition(), resumed.audioPlayer.player.getCurrentPosition() >= paused);
        pausedController.pause().stop().destroy();
        // Shutting the worker down keeps its thread from outliving the test.
        worker.shutdown();
    }

    // ---- Guide (GuiaApp_Activity) ----

    @Test
    public void guideTurnsItsSevenPagesShowsTheTermsAndTheVideoAndLeaves() {
        // The guide is built on its own, without the main activity.
        GuiaApp_Activity guide = Robolectric.buildActivity(GuiaApp_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuiaApp_Activity.class)).setup().get();
        View page = guide.getWindow().getDecorView();
        // Each page shows its number as text, so a view reading "1" marks the first page.
        assertNotNull(find(page, "1"));
        tap(guide, R.string.GFrase_TerminoUsoApp);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.DialogMensTerminosUso_BtCerrar).performClick();
        assertFalse(terms.isShowing());

        // Next is tapped six times, moving from page 2 through page 7 and checking each number.
        for (int n = 2; n <= 7; n++) {
            tap(guide, R.string.GSiguiente);
            assertNotNull(find(guide.getWindow().getDecorView(), String.valueOf(n)));
        }
        // The last page has no Next button.
        assertNull(find(guide.getWindow().getDecorView(), guide.getString(R.string.GSiguiente)));
        tap(guide, R.string.GAnterior);
        // Previous from page 7 returns to page 6, and Next then returns to the last page with the
        // video button.
        assertNotNull(find(guide.getWindow().getDecorView(), "6"));
        tap(guide, R.string.GSiguiente);
        tap(guide, R.string.GVerVideoTuto);
        Intent video = shadowOf(guide).getNextStartedActivity();
        // The tutorial button opens the video with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://www.videotutorial.example/VTutoCryptApp.php", video.getDataString());
        tap(guide, R.string.GSalir);
        // The leave button finishes the guide.
        assertTrue(guide.isFinishing());
    }
}
