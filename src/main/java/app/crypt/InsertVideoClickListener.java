/*
 * Opens a system chooser for picking a video file. It reaches the fragment through the fragment
 * field of InsertImageCheckChangedListener. It records a tracking event, marks an attachment as
 * chosen, closes the secondary dialog and launches the picker with request code 6, which tells
 * this result apart from the audio picker's code 7. If any step throws, a load-error toast appears
 * and the stack trace is logged.
 */
package app.crypt;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class InsertVideoClickListener implements View.OnClickListener {

    final InsertImageCheckChangedListener owner;

    InsertVideoClickListener(InsertImageCheckChangedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.fragment.appState != null && owner.fragment.appState.tracker != null) {
            owner.fragment.appState.tracker.trackEvent(25, "AccInsertVideo");
        }
        try {
            // ResetCheckOnDismissListener reads this flag and keeps the insert check box checked
            // while it is true. Setting it before the dismiss below means a listener run by that
            // dismiss already sees true.
            owner.fragment.imageAttached = true;
            if (owner.fragment.secondaryDialog != null) {
                owner.fragment.secondaryDialog.dismiss();
                owner.fragment.secondaryDialog = null;
            }
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            owner.fragment.startActivityForResult(
                    Intent.createChooser(intent, owner.fragment.hostActivity.getString(R.string.DialogSelecInsertVideo_TvText)), 6);
        }
        catch (Exception fe) {
            Toast.makeText(owner.fragment.hostActivity.getBaseContext(), owner.fragment.hostActivity.getString(R.string.TextToast_ErrorCargarGaleVideo), Toast.LENGTH_SHORT).show();
            SeguiLog.logError("Error_CryptApp_Fragment:CryptApp 4", Log.getStackTraceString(fe));
        }
    }
}
