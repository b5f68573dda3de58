/*
 * Clicking dismisses whatever dialog the host fragment holds in currentDialog and sets the field
 * to null; the null check makes repeated clicks harmless.
 */
package app.crypt;

import android.view.View;

final class HideClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    HideClickListener(CryptAppFragment cryptAppFragment) {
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
