/*
 * Starts a chooser for any audio content, after an optional tracker event, with the result coming
 * back to the fragment under request code 3. It then closes the fragment's current dialog.
 */
package app.crypt;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class PickAudioClickListener implements View.OnClickListener {
    final CryptAppFragment fragment;

    PickAudioClickListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if(fragment.appState != null && fragment.appState.tracker != null) {
            fragment.appState.tracker.trackEvent(16, "SelecAdjAudio");
        }

        try {
            Intent intent = new Intent();
            intent.setType("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser is titled with the insert-audio string and lists the apps that can
            // supply audio content.
            Intent chooser = Intent.createChooser(intent, fragment.hostActivity.getString(R.string.DialogSelecInsertAudio_TvText));
            fragment.startActivityForResult(chooser, 3);
        } catch (Exception e) {
            // On failure a toast reports the audio error and the exception is logged; the dialog
            // below still closes since that step sits outside the try.
            Toast.makeText(fragment.hostActivity.getBaseContext(), fragment.hostActivity.getString(R.string.TextToast_ErrorCargarGaleAudio), Toast.LENGTH_SHORT).show();
            SeguiLog.logError("Error_CryptApp_Fragment:Adjuntar 3", Log.getStackTraceString(e));
        }

        if(fragment.currentDialog != null) {
            fragment.currentDialog.dismiss();
            fragment.currentDialog = null;
        }

    }
}
