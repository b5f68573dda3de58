package talnelio.CryptApp;

import android.Manifest;
import android.os.Environment;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;

/**
 * The device's part for a test of the screens: external storage mounted at /sdcard (a folder of
 * this machine, as Robolectric runs Java's file API on the host), the storage permission granted,
 * the app's shared state fresh, and tasks run in the calling thread. The app's /sdcard/CryptApp
 * is removed afterwards, and /sdcard too when the rule made it. Runs that use /sdcard at once must
 * not overlap.
 */
public final class DeviceRule extends ExternalResource {
    public static final File SDCARD = new File("/sdcard");
    public static final File APP_FOLDER = new File(SDCARD, "CryptApp");
    private boolean madeSdcard;

    @Override
    protected void before() {
        madeSdcard = SDCARD.mkdir();
        delete(APP_FOLDER);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CryptApp_Activity.appManager = null;
        CryptApp_Activity.permissionsManager = null;
        ProgressTracker.reset();
        TransferState.reset();
    }

    @Override
    protected void after() {
        delete(APP_FOLDER);
        if (madeSdcard)
            SDCARD.delete();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                delete(child);
        }
        file.delete();
    }
}
