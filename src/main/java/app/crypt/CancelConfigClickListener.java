/*
 * On click, calls the host's loadConfig and then dismisses and clears currentDialog if one is
 * open; a click with no open dialog still runs loadConfig.
 */
package app.crypt;

import android.view.View;

final class CancelConfigClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    CancelConfigClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        host.loadConfig();
        if (host.currentDialog != null) {
            host.currentDialog.dismiss();
            host.currentDialog = null;
        }
    }
}
