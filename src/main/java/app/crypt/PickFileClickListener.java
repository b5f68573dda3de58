/*
 * Opens the app's own file explorer activity for an attachment, with request code 4 so the
 * fragment can tell its result apart. It then closes the current dialog.
 */
package app.crypt;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import talnelio.CryptApp.R;
import talnelio.CryptApp.Xplora_Activity;
import talnelio.ads.SeguiLog;

final class PickFileClickListener implements View.OnClickListener {
    final CryptAppFragment fragment;

    PickFileClickListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if(fragment.appState != null && fragment.appState.tracker != null) {
            fragment.appState.tracker.trackEvent(17, "SelecAdjFile");
        }

            try {
                // Below API 23 the explorer always opens. From 23 on it opens only when
                // permissionsManager has status 2. Otherwise nothing starts, but the dialog still
                // closes.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.permissionsManager != null && fragment.permissionsManager.checkStoragePermission() == 2) {
                    Intent intent = new Intent(fragment.hostActivity, Xplora_Activity.class);
                    // Started from the fragment, so onActivityResult is delivered to the fragment.
                    fragment.startActivityForResult(intent, 4);
                }
            } catch (Exception e) {
                // A launch failure shows the file error toast and is logged.
                Toast.makeText(fragment.hostActivity.getBaseContext(), fragment.hostActivity.getString(R.string.TextToast_ErrorCargarGaleFile), Toast.LENGTH_SHORT).show();
                SeguiLog.logError("Error_CryptApp_Fragment:Adjuntar 4", Log.getStackTraceString(e));
            }

        // Runs whether the explorer opened, was skipped for lacking permission status 2, or
        // failed.
        if(fragment.currentDialog != null) {
            fragment.currentDialog.dismiss();
            fragment.currentDialog = null;
        }

    }
}
