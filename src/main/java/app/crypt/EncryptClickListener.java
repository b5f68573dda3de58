/*
 * Encrypts the text in the host's insertTextInput with the password in passwordInput and places
 * the ciphertext in dialogTextInput. After hiding the keyboard, it rejects any password of three
 * characters or fewer with the TextoToast_Clave toast. Otherwise it hides the password panel,
 * shows the message panel and calls FileCipher.encryptString. A null result and an encoding error
 * both show the TextoToast_ErrorEncrypt toast; only the encoding error is logged.
 */
package app.crypt;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.crypto.FileCipher;

import java.io.UnsupportedEncodingException;

final class EncryptClickListener implements View.OnClickListener {
    final CryptAppFragment host;

    EncryptClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // ELIMINAR TECLADO
            host.hideKeyboard(host.passwordInput);
            // COMPROBACION
            if (!(host.passwordInput.getText().toString().equals("") || host.passwordInput.getText().length() <= 3)) {

                // The panels switch before encryption runs, so on failure the message panel is
                // shown without new text.
                host.passwordLayout.setVisibility(View.GONE);
                host.messageLayout.setVisibility(View.VISIBLE);

                String mensajeEncrypted = null;
                try {
                    mensajeEncrypted = FileCipher.encryptString(host.insertTextInput.getText().toString(), host.passwordInput.getText().toString());
                    if (mensajeEncrypted != null) {
                        host.dialogTextInput.setText(mensajeEncrypted);
                    } else {
                        // Unlike decryption, a null result leaves dialogTextInput unchanged and
                        // only shows a toast.
                        Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.TextoToast_ErrorEncrypt), Toast.LENGTH_SHORT).show();
                    }
                } catch (UnsupportedEncodingException e) {
                    Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.TextoToast_ErrorEncrypt), Toast.LENGTH_SHORT).show();
                    // SEGUIMIENTO
                    SeguiLog.logError("Error_CryptApp_Fragment:BtEncryptMens 1", Log.getStackTraceString(e));
                }
            } else {
                Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.TextoToast_Clave), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // SEGUIMIENTO
            SeguiLog.logError("Error_CryptApp_Fragment:BtEncryptMens 2", Log.getStackTraceString(e));
        }
    }
}
