/*
 * Decrypts the text in the host's insertTextInput with the password in passwordInput and shows the
 * result in dialogTextInput. It first hides the keyboard and refuses passwords of three characters
 * or fewer with a toast. Otherwise it swaps the password panel for the message panel before
 * calling FileCipher.decryptString. A null result puts the wrong-password text into the output
 * field rather than showing a toast. An encoding error shows a toast and is logged.
 */
package app.crypt;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.crypto.FileCipher;

import java.io.UnsupportedEncodingException;

final class DecryptClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    DecryptClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // ELIMINAR TECLADO
            host.hideKeyboard(host.passwordInput);
            // COMPROBACION
            if (!(host.passwordInput.getText().toString().equals("") || host.passwordInput.getText().length() <= 3)) {

                // The panels switch before decryption runs, so the message panel stays visible
                // even when decryption fails.
                host.passwordLayout.setVisibility(View.GONE);
                host.messageLayout.setVisibility(View.VISIBLE);

                String decryptedMessage = null;
                try {
                    decryptedMessage = FileCipher.decryptString(host.insertTextInput.getText().toString(), host.passwordInput.getText().toString());
                    if (decryptedMessage != null) {
                        host.dialogTextInput.setText(decryptedMessage);
                    } else {
                        // A null result is shown as the wrong-password message inside the output
                        // field itself.
                        host.dialogTextInput.setText(host.hostActivity.getString(R.string.TextoToast_ClaveErronea));
                    }
                } catch (UnsupportedEncodingException e) {
                    Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.TextoToast_ErrorDesencrypt), Toast.LENGTH_SHORT).show();
                    // SEGUIMIENTO
                    SeguiLog.logError("Error_CryptApp_Fragment:BtDesencryptMens 1", Log.getStackTraceString(e));
                }
            } else {
                Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.TextoToast_Clave), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // SEGUIMIENTO
            SeguiLog.logError("Error_CryptApp_Fragment:BtDesencryptMens 2", Log.getStackTraceString(e));
        }
    }
}
