package app.crypt;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    ExitClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog is dismissed and cleared before exitApp runs, the same order
        // BackKeyListener uses.
        if (host.currentDialog != null) {
            host.currentDialog.dismiss();
            host.currentDialog = null;
        }
        // CERRAR APLICACIÓN
        host.exitApp();
    }
}
