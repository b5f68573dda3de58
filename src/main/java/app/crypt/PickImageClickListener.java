/*
 * Launches a photo pick from the image gallery for an attachment, after an optional tracker event.
 * It then closes the fragment's current dialog whether or not the launch worked.
 */
package app.crypt;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class PickImageClickListener implements View.OnClickListener {
    /**
     * The crypt fragment whose tracker, dialog and result handling this listener uses.
     */
    final CryptAppFragment host;

    PickImageClickListener(CryptAppFragment cryptAppFragment) {
        this.host = cryptAppFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // CONTROL ERROR
        if (host.appState != null && host.appState.tracker != null) {
            host.appState.tracker.trackEvent(11, "SelecAdjImg");
        }

        try {
            // Picks from the shared storage's images, the user's photos. The result returns with
            // request code 1, which the fragment's result handling must match.
            Intent aux = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            host.startActivityForResult(aux, 1);

        } catch (Exception e) {
            // When no app can handle the pick, startActivityForResult throws
            // ActivityNotFoundException, which ends up here as a toast and a log entry.
            Toast.makeText(host.hostActivity.getBaseContext(), host.hostActivity.getString(R.string.TextToast_ErrorCargarGaleImg), Toast.LENGTH_SHORT).show();
            // SEGUIMIENTO
            SeguiLog.logError("Error_CryptApp_Fragment:Adjuntar 1", Log.getStackTraceString(e));
        }

        // Outside the try, so the dialog closes even after a failed launch.
        if (host.currentDialog != null) {
            host.currentDialog.dismiss();
            host.currentDialog = null;
        }
    }
}
