package app.crypt;

import android.view.View;

final class ExitDialogClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    ExitDialogClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only closes the dialog. exitApp is called by ExitClickListener, not here.
        if (host.currentDialog != null) {
            host.currentDialog.dismiss();
            host.currentDialog = null;
        }
    }
}
