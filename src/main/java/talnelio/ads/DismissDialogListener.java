/*
 * Click handler that closes the verifier's info dialog and clears the shared field, so a second
 * click does nothing.
 */
package talnelio.ads;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final PermissionVerifier owner;

    DismissDialogListener(PermissionVerifier owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if( owner.infoDialog != null ) {
            owner.infoDialog.dismiss();
            owner.infoDialog = null;
        }
    }
}
