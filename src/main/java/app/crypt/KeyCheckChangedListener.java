/*
 * Shows or hides the crypt fragment's password field and algorithm spinner as the key check box
 * changes. When a tracker exists, each state sends its own tracker event.
 */
package app.crypt;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import talnelio.ads.SeguiLog;

final class KeyCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
    final CryptAppFragment fragment;

    KeyCheckChangedListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        try {
            if(isChecked) {
                if(fragment.appState != null && fragment.appState.tracker != null) {
                    fragment.appState.tracker.trackEvent(19, "CkClaveOk");
                }

                fragment.passwordInput.requestFocus();
                fragment.passwordInput.setVisibility(View.VISIBLE);
                fragment.algorithmSpinner.setVisibility(View.VISIBLE);
            } else {
                if(fragment.appState != null && fragment.appState.tracker != null) {
                    fragment.appState.tracker.trackEvent(20, "CkClaveNo");
                }

                fragment.passwordInput.setVisibility(View.GONE);
                fragment.algorithmSpinner.setVisibility(View.GONE);
                // Unchecking clears the typed password, so rechecking starts with an empty field
                // while the spinner and selectedAlgorithm keep their last selection.
                fragment.passwordInput.setText("");
            }
        } catch (Exception e) {
            // A failure is logged, and any visibility changes made before it stay in place.
            SeguiLog.logError("Error_CryptApp_Fragment:CryptApp 2", Log.getStackTraceString(e));
        }

    }
}
