package app.crypt;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    BackClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Closes only the dialog. Unlike ExitClickListener, it does not call exitApp.
        if (host.currentDialog != null) {
            host.currentDialog.dismiss();
            host.currentDialog = null;
        }
    }
}
