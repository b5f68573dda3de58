/*
 * Handles a confirming click by dismissing the host's currentDialog, if one is set, and clearing
 * the field so no stale dialog reference remains.
 */
package app.crypt;

import android.view.View;

final class OkClickListener implements android.view.View.OnClickListener {
    final CryptAppFragment host;

    OkClickListener(CryptAppFragment cryptAppFragment) {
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
