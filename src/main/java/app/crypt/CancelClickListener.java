/*
 * On click, dismisses the host fragment's open dialog and sets currentDialog to null, so other
 * code that checks that field sees no open dialog.
 */
package app.crypt;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    CancelClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (host.currentDialog != null) {
            host.currentDialog.dismiss();
            host.currentDialog = null;
        }
    }
}
