/*
 * Tests AppManager as the activity builds it: saved settings, the storage fallback, the options
 * string, the rating counter, version sync and error reports. A class-wide SyncServerRule serves
 * sync replies and collects the reports it receives. The talnelio.url.* system properties point
 * the code at that server and are cleared after each test. setUp makes AsyncTasks run inline and
 * resets AdManager's config and counters. Each start() builds a new manager and runs checkApp, so
 * it stands for one more launch over whatever earlier calls stored.
 */
package talnelio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Settings, the rating counter, version sync and error reports, with AppManager as CryptApp_Activity builds it. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * A single server serves the whole class, and each test sets its reply with serve() before it
     * starts a manager.
     */
    @ClassRule
    public static SyncServerRule server = new SyncServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // The sync and report tasks run in the calling thread, so each step sees their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first line gives the [2,30,300] config that encodeConfig returns, so a test can tell
        // whether a sync replaced it.
        AdManager.loadConfig("[2,30,300]\n0:0,0,0\n0,0,0");
        AdManager.totalBannerViews = AdManager.pendingBannerViews = AdManager.pendingInterstitialViews = 0;
        SeguiLog.setLogcatEnabled(false);
        System.clearProperty("talnelio.url.ICXML");
    }

    @After
    public void tearDown() {
        System.clearProperty("talnelio.url.ICXML");
        System.clearProperty("talnelio.url.urlGMT");
        // debugMode and the log state are static, so they are reset for the next test.
        SeguiLog.debugMode = false;
        SeguiLog.reset();
    }

    private AppManager start(String dataDir) {
        // The four option names are paired by position with their defaults, and the version code 4
        // and the date later form the stored version "4;14/07/2016".
        AppManager manager = new AppManager(activity, "CryptApp", "6.7", 4, 2, "14/07/2016",
                new String[] {"OpTuto", "ValorarApp", "Idioma", "TamText"}, new String[] {"1", "1", "0", "20"}, dataDir);
        manager.checkApp();
        return manager;
    }

    private AppManager start() {
        return start("/sdcard/CryptApp");
    }

    @Test
    public void settingsAndAdDataSurviveANewManager() {
        AppManager first = start();
        assertTrue(first.dbReady);
        first.appConfig.setValue("TamText", "24");
        // saveConfig writes the settings and saveAll also stores the ad counters, which is how the
        // 12 banner views reach storage.
        first.saveConfig();
        AdManager.pendingBannerViews = 12;
        first.saveAll();

        // The static is cleared before the second start, so the 12 read afterwards can only have
        // come back from storage.
        AdManager.pendingBannerViews = 0;
        AppManager second = start();
        assertEquals("24", second.appConfig.getValue("TamText"));
        assertEquals(12, AdManager.pendingBannerViews);
    }

    @Test
    public void settingsGoToTheConfigFileWhenTheDatabaseCannotOpen() throws Exception {
        // A folder where the database file belongs keeps it from opening.
        assertTrue(activity.getDatabasePath("CryptApp").mkdirs());
        // With the database blocked, the mounted card under a temporary folder is the only place
        // the settings can go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dataDir = folder.getRoot().getPath() + "/CryptApp";

        AppManager first = start(dataDir);
        assertFalse(first.dbReady);
        assertTrue(first.fileReady);
        first.appConfig.setValue("Idioma", "5");
        first.saveAll();
        // The settings file is named .config in the data directory, and it is checked only by its
        // leading characters.
        assertTrue(new String(Files.readAllBytes(new File(dataDir, ".config").toPath()), "UTF-8").startsWith("{1;"));

        // A fresh manager over the same directory reads the language back from that file.
        assertEquals("5", start(dataDir).appConfig.getValue("Idioma"));
    }

    @Test
    public void optionsStringIsReadBackAndAMalformedOneRefused() {
        PlayStoreVerifier options = new PlayStoreVerifier("CryptApp", new String[] {"OpTuto", "ValorarApp", "Idioma", "TamText"},
                new String[] {"1", "1", "0", "20"});
        // Each value is followed by ';', and values map to names by position: the third, 24,
        // becomes Idioma.
        assertTrue(options.loadOptions("0;5;24;18;"));
        assertEquals("24", options.getValue("Idioma"));
        assertEquals("0;5;24;18;", options.getOptions());
        // A string with too few fields or with no trailing ';' is refused, and so is null; the
        // options loaded before stay as they were, as the last check shows.
        assertFalse(options.loadOptions("0;5;24"));
        assertFalse(options.loadOptions(null));
        assertEquals("0;5;24;18;", options.getOptions());
    }

    @Test
    public void ratingDialogComesAtTheCountsAndStopsAtMinusOne() {
        List<Integer> shownAt = new ArrayList<Integer>();
        // Each round is a new launch over the same stored settings, so the ValorarApp count
        // carries across rounds, which are numbered from 1.
        for (int launch = 1; launch <= 30; launch++) {
            if (start().shouldShowRatingDialog())
                shownAt.add(launch);
        }
        // The count starts at 1 and each start adds one: 7, 14 and past 21, which stores -1.
        assertEquals(java.util.Arrays.asList(6, 13, 21), shownAt);
        // After the dialog's last showing the stored value stays -1, so later launches never show
        // it again.
        assertEquals("-1", start().appConfig.getValue("ValorarApp"));
    }

    private AppManager syncedStart(String date) throws Exception {
        // Each reply line is a key prefixed with the app name and '.', set to a value; ConfigPubli
        // gives the ad mode, threshold and limit separated by ';'.
        server.serve("CryptApp.UltVersApp=5\nCryptApp.FechaUltVersApp=" + date
                + "\nCryptApp.ConfigPubli=3;40;500\nCryptApp.ConfigInfoError=true\nCryptApp.FOLIT=0\n");
        System.setProperty("talnelio.url.ICXML", server.base);
        return start();
    }

    @Test
    public void syncStoresTheNewerVersionAndSetsTheUpdateStateByItsDate() throws Exception {
        // The dates are built from today's month and year, so the expected states keep holding as
        // time passes.
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR);
        AppManager first = syncedStart("1/" + month + "/" + year);
        assertEquals(0, first.updateState);
        assertTrue(first.appConfig.connected);
        // The stored version joins the served version and its date with ';', and ConfigPubli
        // 3;40;500 becomes the ad config [3,40,500].
        assertEquals("5;1/" + month + "/" + year, first.lastVersion);
        assertTrue(AdManager.encodeConfig().startsWith("[3,40,500]"));
        SeguiLog.logError("ErrorPrueba", "pila");
        assertTrue(ShadowLog.getLogsForTag("MySegui").stream().anyMatch(log -> log.msg.contains("ErrorPrueba")));

        // A version date in an earlier year gives update state 1.
        assertEquals(1, syncedStart("1/1/" + (year - 1)).updateState);
        assertEquals(3, syncedStart(month >= 2 ? "1/" + (month - 1) + "/" + year : "1/1/" + year).updateState);
        assertEquals(month >= 2 ? 2 : 1, start().updateState);
    }

    @Test
    public void syncReplyWithATagMissingChangesNothing() throws Exception {
        // This reply has no ConfigPubli line.
        server.serve("CryptApp.UltVersApp=5\nCryptApp.FechaUltVersApp=1/1/2030\nCryptApp.ConfigInfoError=true\nCryptApp.FOLIT=0\n");
        System.setProperty("talnelio.url.ICXML", server.base);
        AppManager manager = start();
        assertTrue(manager.appConfig.connected);
        // The stored version keeps the constructor's version code and date, and the ad config
        // stays [2,30,300], even though the connection worked.
        assertEquals("4;14/07/2016", manager.lastVersion);
        assertTrue(AdManager.encodeConfig().startsWith("[2,30,300]"));
    }

    @Test
    public void errorReportsReachTheServerOnlyWhenTheFlagsAllow() throws Exception {
        // Reports go to the server's InfoError.php, and the rule writes each one it receives into
        // the reports file.
        System.setProperty("talnelio.url.urlGMT", server.base + "InfoError.php");
        SeguiLog.setAppInfo("CryptApp", "6.7");
        SeguiLog.logError("SinEnviar", "pila");
        // With debugMode off nothing is sent, so the file stays empty.
        assertEquals(0, server.reports.length());

        SeguiLog.debugMode = true;
        SeguiLog.logError("ErrorPrueba", "pila de error");
        String reports = new String(Files.readAllBytes(server.reports.toPath()), "UTF-8");
        // A report is tab-separated key=value fields holding the app name, the extra info set by
        // setAppInfo, the error text and the stack text.
        assertTrue(reports, reports.contains("App=CryptApp\tInfoExtra=6.7\tcadSegui=ErrorPrueba\tpilaError=pila de error"));
    }
}
