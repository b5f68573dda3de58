/*
 * Stores the spinner's selected position as the fragment's selectedAlgorithm index and reports it
 * to the tracker when one exists. When the selection is cleared, the last stored value is kept.
 */
package app.crypt;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import talnelio.ads.SeguiLog;

final class EncryptAlgorithmSelectedListener implements AdapterView.OnItemSelectedListener {
    final CryptAppFragment fragment;


    EncryptAlgorithmSelectedListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        try {
            int selectedPosition = parent.getSelectedItemPosition();
            fragment.selectedAlgorithm = selectedPosition;
            if (fragment.appState != null && fragment.appState.tracker != null) {
                // The label appends the index, for example position 2 gives "SelecAlgoritEncrypt->
                // 2".
                fragment.appState.tracker.trackEvent(21, "SelecAlgoritEncrypt-> " + fragment.selectedAlgorithm);
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:CryptApp 1", Log.getStackTraceString(e));
        }

    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
