/*
 * Drives the main activity under Robolectric through launch, tabs, dialogs, the permission request
 * and teardown. It checks the activity's public fields and the static appManager and
 * permissionsManager. setUp clears those statics and runs AsyncTasks in the calling thread, so the
 * first launch in each test builds fresh managers and finishes its background work synchronously.
 * Storage counts as mounted only after deviceReady(), and the no-SD-card test relies on leaving it
 * out. Helpers drain the main looper after each launch, so dialogs and activity starts posted
 * during start-up have happened before the assertions run.
 */
package talnelio.CryptApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.crypt.CryptAppFragment;
import app.crypt.FileListFragment;
import talnelio.core.DrawableIds;

/** The main screen's jobs, from the launch of CryptApp_Activity. */
@RunWith(RobolectricTestRunner.class)
public class CryptAppActivityTest {

    @Before
    public void setUp() {
        // The statics outlive an activity instance within the test JVM, so they are nulled here
        // and later launches in one test reuse what the first one built.
        CryptApp_Activity.appManager = null;
        CryptApp_Activity.permissionsManager = null;
        // Each AsyncTask runs at the moment it is executed, on the thread that executes it, so its
        // results are in place when launch() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tests that skip this call see storage as not mounted, and
     * noSdCardMessageShowsWhenStorageIsMissing depends on that.
     */
    private static void deviceReady() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible; idle()
     * then runs whatever those callbacks posted to the main looper.
     */
    private static CryptApp_Activity launch() {
        CryptApp_Activity activity = Robolectric.buildActivity(CryptApp_Activity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Consumes the queue of intents the activity started, in order, and reports whether any
     * targets the guide. A second call only sees starts made after the first. An intent with no
     * component is passed over instead of dereferenced.
     */
    private static boolean startedGuide(CryptApp_Activity activity) {
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (GuiaApp_Activity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given text
     * exactly, and returns the result of performClick. If that click returns false, the search
     * continues with later siblings.
     */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text))
                    return true;
            }
        }
        return false;
    }

    /**
     * Only the down event is sent, with equal down and event times. In the launch test the two
     * presses at 1000 and 1300 are 300 ms apart.
     */
    private static void backKey(CryptApp_Activity activity, long downTime) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
    }

    @Test
    public void launchShowsBothTabsAndPagesAndTheGuideOnce() {
        deviceReady();
        CryptApp_Activity activity = launch();
        assertEquals("CryptApp", activity.tabHost.getCurrentTabTag());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.fragments.get(0) instanceof CryptAppFragment);
        assertTrue(activity.fragments.get(1) instanceof FileListFragment);
        // With storage mounted and no saved settings yet, the first launch is expected to start
        // the guide.
        assertTrue(startedGuide(activity));

        // A double Back exits and saves the settings, so the next launch has no guide.
        backKey(activity, 1000);
        // One Back press alone must not finish the activity; the second press 300 ms later does,
        // and appManager is cleared.
        assertFalse(activity.isFinishing());
        backKey(activity, 1300);
        assertTrue(activity.isFinishing());
        assertNull(CryptApp_Activity.appManager);
        // The relaunch builds a new manager from the stored settings, and the guide must not be
        // started again.
        assertFalse(startedGuide(launch()));
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        CryptApp_Activity activity = launch();
        activity.tabHost.setCurrentTab(1);
        // Tab index 1 carries the tag "Files" and is tied to page 1; the reverse direction is
        // checked by moving the pager.
        assertEquals("Files", activity.tabHost.getCurrentTabTag());
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(0);
        assertEquals(0, activity.tabHost.getCurrentTab());
    }

    @Test
    public void startTaskTracksAndAsksForStorageThenShowsTheBanner() {
        // The storage permission is never granted in this test, so the launch requests it with
        // code 0 and permissionsManager reads 1; delivering a grant moves it to 2.
        ActivityController<CryptApp_Activity> controller = Robolectric.buildActivity(CryptApp_Activity.class).setup();
        idle();
        CryptApp_Activity activity = controller.get();
        assertEquals(1, CryptApp_Activity.permissionsManager.permissionState);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(2, CryptApp_Activity.permissionsManager.permissionState);
        // The banner can't load offline, so it shows the first house ad.
        assertEquals(DrawableIds.imgautopubli01,
                shadowOf(activity.publicityManager.bannerView.getBackground()).getCreatedFromResId());
        // Stopping dispatches the tracker's hits.
        controller.pause().stop();
        // After stop, a hit whose &cd screen parameter names the main activity must appear in the
        // log under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(hit -> hit.msg.contains("&cd=CryptApp_v6.7_ActCryptApp")));
    }

    /**
     * Writes UltVersApp into every row of BDGestorApps_ConfigApp (the where clause is null) in the
     * app's CryptApp database, so a launch must have created the table first. Callers pass a
     * number, a semicolon and a day/month/year date.
     */
    private static void storeLastVersion(String lastVersion) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("UltVersApp", lastVersion);
        android.database.sqlite.SQLiteDatabase database = RuntimeEnvironment.getApplication().openOrCreateDatabase("CryptApp", 0, null);
        database.update("BDGestorApps_ConfigApp", values, null, null);
        database.close();
    }

    @Test
    public void updateInfoDialogFollowsTheUpdateState() {
        deviceReady();
        // This launch creates the database and the settings row that storeLastVersion then
        // rewrites.
        launch();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; in March, for example, this writes a date of
        // 1/3 of the current year.
        storeLastVersion("5;1/" + (now.get(java.util.Calendar.MONTH) + 1) + "/" + now.get(java.util.Calendar.YEAR));
        launch();
        // A date in the current month gives updateState 1, and the dialog then closes from its
        // close button.
        assertEquals(1, CryptApp_Activity.appManager.updateState);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.BtDia_Cerrar).performClick();
        assertFalse(dialog.isShowing());

        // An update over a year old can't be closed: dismissing shows it again.
        storeLastVersion("5;1/1/" + (now.get(java.util.Calendar.YEAR) - 1));
        launch();
        // A date in January of last year gives updateState 3, and the close button no longer hides
        // the dialog.
        assertEquals(3, CryptApp_Activity.appManager.updateState);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.BtDia_Cerrar).performClick();
        assertTrue(dialog.isShowing());
        // Dismissing it another way makes the app post a new dialog; idle() runs that post, so the
        // latest dialog is a different instance that is showing.
        dialog.dismiss();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dialog == ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsAreSavedByAManagerReusedAfterItSavedAll() {
        deviceReady();
        CryptApp_Activity activity = launch();
        // After saveAll, initAppManager runs on the same static manager. The value then set and
        // saved through it must survive a relaunch, because clearing appManager forces that launch
        // to load from storage.
        CryptApp_Activity.appManager.saveAll();
        activity.initAppManager();
        CryptApp_Activity.appManager.appConfig.setValue("TamText", "24");
        CryptApp_Activity.appManager.saveConfig();
        CryptApp_Activity.appManager = null;
        launch();
        assertEquals("24", CryptApp_Activity.appManager.appConfig.getValue("TamText"));
    }

    @Test
    public void tabChangeChecksThePublicity() {
        CryptApp_Activity activity = launch();
        // With the manager cleared, a tab change alone must create a new publicity manager.
        activity.publicityManager = null;
        activity.tabHost.setCurrentTab(1);
        assertNotNull(activity.publicityManager);
    }

    @Test
    public void noSdCardMessageShowsWhenStorageIsMissing() {
        // Without deviceReady storage is not mounted, so the latest dialog after launch is the
        // no-SD-card message.
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.DialogMensSinSDCard_BtCerrar));
        dialog.findViewById(R.id.DialogMensSinSDCard_BtCerrar).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingDialogOpensTheStoreAndStopsAsking() {
        deviceReady();
        CryptApp_Activity activity = null;
        // The counter starts at 1 and each launch adds one: the sixth launch reaches 7.
        for (int i = 0; i < 6; i++)
            activity = launch();
        // The sixth launch must leave the rating dialog as the latest one, showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rating option is found by its label text anywhere in the dialog window's view tree.
        clickText(dialog.getWindow().getDecorView(), activity.getString(talnelio.core.ResourceIds.GValorarApp));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Earlier starts, such as the guide from the first launch, sit ahead in the queue, so this
        // loop skips to the first ACTION_VIEW intent.
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction()))
            store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=vendor.CryptApp", store.getDataString());
        // After the rating, the ValorarApp setting holds -1 and the dialog is closed.
        assertEquals("-1", CryptApp_Activity.appManager.appConfig.getValue("ValorarApp"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogCancelsOrExits() {
        deviceReady();
        CryptApp_Activity activity = launch();
        activity.showExitDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog; accepting in the second dialog finishes the activity.
        dialog.findViewById(R.id.DialogSalir_BtCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.showExitDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogSalir_BtAcept).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyClearsTheTransferAndTheClipboard() {
        deviceReady();
        ActivityController<CryptApp_Activity> controller = Robolectric.buildActivity(CryptApp_Activity.class).setup();
        CryptApp_Activity activity = controller.get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip is placed first so the teardown has something to clear; afterwards the primary
        // clip is an empty text, not null.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("t", "secreto"));
        controller.pause().stop().destroy();
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Destroy also drops the activity's publicity manager.
        assertNull(activity.publicityManager);
    }
}
