/*
 * Closes the host fragment's current dialog on click and resets currentDialog to null, so a later
 * dismiss attempt finds nothing to close.
 */
package app.crypt;

import android.view.View;

final class ClosePanelClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    ClosePanelClickListener(CryptAppFragment cryptAppFragment) {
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
