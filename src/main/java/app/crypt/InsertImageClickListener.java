/*
 * Handles the image choice of the insert dialog opened by InsertImageCheckChangedListener. After
 * an optional tracker event, it marks the fragment as having an image attached, closes the dialog
 * and launches a gallery pick whose result returns to the fragment. If starting the pick throws, a
 * toast shows the gallery error and the exception is logged.
 */
package app.crypt;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class InsertImageClickListener implements View.OnClickListener {
    final InsertImageCheckChangedListener checkListener;

    InsertImageClickListener(InsertImageCheckChangedListener checkListener) {
        this.checkListener = checkListener;
    }

    public final void onClick(View view) {
        if(this.checkListener.fragment.appState != null && this.checkListener.fragment.appState.tracker != null) {
            this.checkListener.fragment.appState.tracker.trackEvent(24, "AccInsertImg");
        }

        try {
            // Set before the launch and not reset by the catch below.
            this.checkListener.fragment.imageAttached = true;
            if(this.checkListener.fragment.secondaryDialog != null) {
                this.checkListener.fragment.secondaryDialog.dismiss();
                this.checkListener.fragment.secondaryDialog = null;
            }

            // The pick offers the images in shared storage, the user's photos. Request code 5 is
            // the one the result handler must match.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.checkListener.fragment.startActivityForResult(intent, 5);
        } catch (Exception e) {
            Toast.makeText(this.checkListener.fragment.hostActivity.getBaseContext(), this.checkListener.fragment.hostActivity.getString(R.string.TextToast_ErrorCargarGaleImg), Toast.LENGTH_SHORT).show();
            SeguiLog.logError("Error_CryptApp_Fragment:CryptApp 3", Log.getStackTraceString(e));
        }


    }
}
