/*
 * When clicked, dismisses the dialog held in the host's currentDialog and clears that field; if no
 * dialog is set, the click does nothing.
 */
package app.crypt;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    CloseClickListener(CryptAppFragment cryptAppFragment) {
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
