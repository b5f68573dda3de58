/*
 * Tests DeviceInfo and PermissionVerifier on a plain activity whose content is a FrameLayout that
 * serves as the verifier's anchor view. checkStoragePermission returns 1 after it asks for the
 * permission and 2 when the permission is already granted. The shadow activity's last permission
 * request shows whether the verifier asked, and with which code. The dialog and the snackbar are
 * found in the activity's windows and driven by clicking their buttons.
 */
package talnelio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import talnelio.CryptApp.R;
import talnelio.core.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndPermissionTest {
    private Activity activity;
    private View anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        anchor = new android.widget.FrameLayout(activity);
        activity.setContentView(anchor);
    }

    @Test
    public void deviceInfoHoldsTheScreenValues() {
        // Width and height must match the display metrics Robolectric reports for this activity,
        // as strings.
        DeviceInfo info = new DeviceInfo(activity);
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels), info.getValue("TamAnchoPant"));
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().heightPixels), info.getValue("TamAltoPant"));
        assertEquals("35", info.getValue("VApi"));
    }

    /**
     * Returns null while nothing has been requested, which the snackbar test relies on.
     */
    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void storagePermissionIsAskedThenExplained() {
        PermissionVerifier verifier = new PermissionVerifier(activity, anchor);
        // The first call, with the permission neither granted nor explained before, asks for
        // WRITE_EXTERNAL_STORAGE directly with request code 0.
        assertEquals(1, verifier.checkStoragePermission());
        assertEquals(0, lastRequest().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, lastRequest().requestedPermissions[0]);

        // Asked already: the info dialog explains it, and it is asked again.
        ShadowActivity.PermissionsRequest first = lastRequest();
        // The second call shows the info dialog with the write-permission text and asks again, so
        // a new request object appears.
        verifier.checkStoragePermission();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.DialogInfoUsuPerm_TvFrasePermiso);
        assertEquals(activity.getString(ResourceIds.InfoSolicPermEscrituraSD), text.getText().toString());
        assertNotSame(first, lastRequest());
        // The dialog's close button dismisses it.
        dialog.findViewById(R.id.DialogInfoUsuPerm_BtCerrar).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rationaleSnackbarAsksOnItsAction() {
        // With a rationale required, the verifier shows a snackbar instead of asking.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        new PermissionVerifier(activity, anchor).checkStoragePermission();
        // Idling lets the snackbar appear, and until its action is clicked no request exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, lastRequest());
        View action = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        action.performClick();
        // The snackbar's action makes the same request with code 0.
        assertEquals(0, lastRequest().requestCode);
    }

    @Test
    public void grantedPermissionIsRecorded() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An already-granted permission returns 2.
        assertEquals(2, new PermissionVerifier(activity, anchor).checkStoragePermission());
    }
}
