/*
 * Starts a chooser for any video content with request code 2, after an optional tracker event. It
 * closes the current dialog afterwards, even when the launch fails.
 */
package app.crypt;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class PickVideoClickListener implements View.OnClickListener {
    final CryptAppFragment fragment;

    PickVideoClickListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if(fragment.appState != null && fragment.appState.tracker != null) {
            fragment.appState.tracker.trackEvent(15, "SelecAdjVideo");
        }

        try {
            Intent intent = new Intent();
            // The wildcard type lets any video format be offered, and ACTION_GET_CONTENT returns a
            // content URI in the result intent.
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Intent chooser = Intent.createChooser(intent, fragment.hostActivity.getString(R.string.DialogSelecInsertVideo_TvText));
            // Code 2 lets the fragment's result handling tell video picks apart from image 1,
            // audio 3 and file 4 picks.
            fragment.startActivityForResult(chooser, 2);
        } catch (Exception e) {
            // Failures show the video error toast and are logged; the dialog still closes below.
            Toast.makeText(fragment.hostActivity.getBaseContext(), fragment.hostActivity.getString(R.string.TextToast_ErrorCargarGaleVideo), Toast.LENGTH_SHORT).show();
            SeguiLog.logError("Error_CryptApp_Fragment:Adjuntar 2", Log.getStackTraceString(e));
        }

        if(fragment.currentDialog != null) {
            fragment.currentDialog.dismiss();
            fragment.currentDialog = null;
        }

    }
}
