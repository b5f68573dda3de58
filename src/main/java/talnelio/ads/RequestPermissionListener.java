/*
 * Snackbar action that asks the system for WRITE_EXTERNAL_STORAGE on the verifier's activity, with
 * request code 0 like the direct request.
 */
package talnelio.ads;

import android.view.View;

final class RequestPermissionListener implements View.OnClickListener {
    final PermissionVerifier owner;

    RequestPermissionListener(PermissionVerifier owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        android.support.v4.app.ActivityCompat.requestPermissions(owner.activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }
}
