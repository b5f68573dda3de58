/*
 * Builds a plain-text send intent to the support address, with a localized subject and the
 * suggestion text from suggestionEmailInput as the body. It starts the intent through a chooser
 * and then closes the dialog. The dismissal is inside the same try, so if starting the chooser
 * throws, the error is logged and the dialog stays open.
 */
package app.crypt;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class SendEmailListener implements View.OnClickListener {
    final CryptAppFragment host;

    SendEmailListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, host.hostActivity.getString(R.string.TextSugerenApp));
            intent.putExtra(Intent.EXTRA_TEXT, host.suggestionEmailInput.getText());
            // createChooser asks the user to pick a sending app each time instead of using a
            // default.
            host.startActivity(Intent.createChooser(intent, host.hostActivity.getString(R.string.DialogSug_TvEnviarEmail)));
            if (host.currentDialog != null) {
                host.currentDialog.dismiss();
                host.currentDialog = null;
            }
        } catch (Exception e) {
            // SEGUIMIENTO
            SeguiLog.logError("Error_CryptApp_Fragment:DialogSugerencias 1", Log.getStackTraceString(e));
        }
    }
}
