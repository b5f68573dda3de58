/*
 * Handles the save action in two passes that share pendingDialogResult. Normally it validates the
 * name and optional password, then looks in the stored-files folder for a file with the same base
 * name. With no match it starts the crypt process at once. With a match it switches the dialog to
 * an overwrite prompt and keeps the name and password in pending fields. The next click then
 * confirms and starts the process from those kept values.
 */
package app.crypt;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.lists.MediaFileList;

final class SaveClickListener implements View.OnClickListener {

    final CryptAppFragment owner;

    SaveClickListener(CryptAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.appState != null && owner.appState.tracker != null) {
            owner.appState.tracker.trackEvent(27, "BtIniCryptApp");
        }
        try {
            // 1. Si salta cuadro de dialogo por existencia del arc:
            if (owner.pendingDialogResult == true) {
                String fileName = owner.pendingFileName;
                String password = owner.pendingPassword;
                String imagePath = "";
                // The image path is still read live, so changing the insert check box between the
                // prompt and the confirmation changes what is passed.
                if (owner.insertImageCheckBox.isChecked() && owner.insertedImagePath != null) {
                    imagePath = owner.insertedImagePath;
                }
                if (owner.currentDialog != null) {
                    owner.currentDialog.dismiss();
                    owner.currentDialog = null;
                }
                owner.startCryptProcess(owner.encryptRequest, fileName, password, imagePath, owner.selectedAlgorithm);
            }
            else {
                if (!owner.dialogTextInput.getText().toString().equals("")) {
                    // Cierra teclado:
                    owner.hideKeyboard(owner.dialogTextInput);
                    String fileName = null;
                    String password = null;
                    String imagePath = null;
                    boolean ok = true;
                    // Without password protection the password is an empty string. The image path
                    // is also empty unless an image was inserted.
                    if (owner.passwordCheckBox.isChecked() == false) {
                        fileName = owner.dialogTextInput.getText().toString();
                        password = "";
                        imagePath = "";
                        if (owner.insertImageCheckBox.isChecked() && owner.insertedImagePath != null) {
                            imagePath = owner.insertedImagePath;
                        }
                    }
                    else {
                        // A password needs at least 4 characters. For example, "abc" has length 3,
                        // so it fails: ok becomes false, the password toast shows, and no file
                        // check or start follows.
                        if (owner.passwordCheckBox.isChecked() && owner.passwordInput.getText().length() > 3) {
                            fileName = owner.dialogTextInput.getText().toString();
                            password = owner.passwordInput.getText().toString();
                            imagePath = "";
                            if (owner.insertImageCheckBox.isChecked() && owner.insertedImagePath != null) {
                                imagePath = owner.insertedImagePath;
                            }
                        }
                        else {
                            ok = false;
                            Toast.makeText(owner.hostActivity.getBaseContext(), owner.hostActivity.getString(R.string.TextoToast_Clave), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (ok) {
                        // Verificar existencia de arc con nombre de entrada
                        MediaFileList storedFiles = new MediaFileList();
                        storedFiles.classify(owner.hostActivity.getString(R.string.CarpFiles));
                        owner.pendingDialogResult = false;
                        for (int i = 0; i < storedFiles.size; i++) {
                            // Compares the typed name with each stored file name cut at its first
                            // dot. For example, "notes.v2.txt" becomes "notes", so typing "notes"
                            // counts as existing.
                            if (owner.dialogTextInput.getText().toString()
                                    .equals(storedFiles.getItem(i).toString().substring(0, storedFiles.getItem(i).toString().indexOf('.')))) {
                                // A match sets the shared flag, which both triggers the prompt
                                // below and sends the next click into the confirming branch.
                                owner.pendingDialogResult = true;
                                break;
                            }
                        }
                        if (owner.pendingDialogResult) {
                            // The same dialog swaps its main content for the confirmation view, so
                            // currentDialog stays open for the confirming click to dismiss.
                            owner.mainContentLayout.setVisibility(View.GONE);
                            owner.confirmContentLayout.setVisibility(View.VISIBLE);
                            owner.promptLabel.setText(owner.hostActivity.getString(R.string.DialogIniCryptApp_TvArcExiste) + "\n"
                                    + owner.dialogTextInput.getText().toString() + "\n"
                                    + owner.hostActivity.getString(R.string.DialogIniCryptApp_TvSobrescribirArc));
                            owner.pendingFileName = owner.dialogTextInput.getText().toString();
                            // The pending password follows the same rule as above: it is kept only
                            // when protection is on and longer than 3 characters, otherwise it is
                            // empty.
                            if (owner.passwordCheckBox.isChecked() && owner.passwordInput.getText().length() > 3) {
                                owner.pendingPassword = owner.passwordInput.getText().toString();
                            }
                            else owner.pendingPassword = "";
                        }
                        else {
                            // No matching file: the dialog is closed and the process starts with
                            // the values just read.
                            if (owner.currentDialog != null) {
                                owner.currentDialog.dismiss();
                                owner.currentDialog = null;
                            }
                            owner.startCryptProcess(owner.encryptRequest, fileName, password, imagePath, owner.selectedAlgorithm);
                        }
                    }
                }
                else Toast.makeText(owner.hostActivity.getBaseContext(), owner.hostActivity.getString(R.string.TextoToast_IntroNomb), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception fe) {SeguiLog.logError("Error_CryptApp_Fragment:CryptApp 7", Log.getStackTraceString(fe));}
    }
}
