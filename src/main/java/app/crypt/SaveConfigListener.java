/*
 * Applies the settings dialog's choices when the user saves. A changed language index is applied
 * through LanguageManager and its result is stored under "Idioma". The chosen text size is applied
 * to insertTextInput and stored under "TamText". appState.saveConfig then persists the map. The
 * language and size steps each have their own try, so a failure in one still lets the other run.
 * The dialog is dismissed after both the success and the error paths.
 */
package app.crypt;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.config.LanguageManager;

final class SaveConfigListener implements View.OnClickListener {
    final CryptAppFragment host;

    SaveConfigListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        try {
            // CONTROL ERROR
            if (host.appState != null && host.appState.appConfig != null) {

                // CONFIRMACIÓN CAMBIOS - IDIOMA
                if (host.selectedLanguage != host.languageIndex) {
                    // languageIndex takes the spinner choice recorded by SpinnerSelectListener
                    // before the apply runs, so a later save with the same selection skips this
                    // block.
                    host.languageIndex = host.selectedLanguage;

                    try {
                        // With a null localeHelper, this block only updates languageIndex: no
                        // language is applied and no toast is shown.
                        if (host.localeHelper != null) {
                            // CONTROL ERROR
                            if (host.appState != null && host.appState.appConfig != null) {
                                // The value stored under "Idioma" is whatever applyAndSaveLanguage
                                // returns, converted to a string.
                                host.appState.appConfig.put("Idioma", String.valueOf(LanguageManager.applyAndSaveLanguage(host.hostActivity, host.languageIndex, host.localeHelper)));
                                Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.GTextoToast_ActualizarApp), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.GTextoToast_ErrorGuardarConfApp), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // SEGUIMIENTO
                        SeguiLog.logError("Error_InstantTraductor_Activity:DialogConfig 1", Log.getStackTraceString(e));
                    }
                }

                // CONFIRMACIÓN CAMBIOS - TAMAÑO FUENTE
                try {
                    // The size is applied to the input field even when the "TamText" key is
                    // missing, but in that case no key is created.
                    host.insertTextInput.setTextSize(host.textSize);

                    // CONTROL ERROR
                    if (host.appState.appConfig.get("TamText") != null) {
                        // Example: textSize 18 against a stored "16" writes "18". A non-numeric
                        // stored value throws NumberFormatException, which the catch below logs.
                        if (host.textSize != Integer.valueOf(host.appState.appConfig.get("TamText"))) {
                            host.appState.appConfig.put("TamText", String.valueOf(host.textSize));
                        }
                    }
                } catch (Exception e) {
                    // SEGUIMIENTO
                    SeguiLog.logError("Error_InstantTraductor_Activity:DialogConfig 2", Log.getStackTraceString(e));
                }

                // GUARDADO VALORES
                if (host.appState != null) {
                    // This runs even if the language step failed, so the size change is still
                    // saved.
                    host.appState.saveConfig();
                }
            } else {
                // ERROR - CONFIGURACION APP
                Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.GTextoToast_ErrorGuardarConfApp), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // ERROR - CONFIGURACION APP
            Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.GTextoToast_ErrorGuardarConfApp), Toast.LENGTH_SHORT).show();
            // SEGUIMIENTO
            SeguiLog.logError("Error_CryptApp_Fragment:DialogConfig->btGuardar.setOnClickListener", Log.getStackTraceString(e));
        }

        // This runs after both the normal path and the caught-error paths, so saving and failing
        // both close the dialog.
        if (host.currentDialog != null) {
            host.currentDialog.dismiss();
            host.currentDialog = null;
        }
    }
}
