/*
 * Closes the crypt fragment's current dialog on click and clears the field so a later dialog can
 * take its place; with none open the click does nothing.
 */
package app.crypt;

import android.view.View;

final class DismissAlertClickListener implements View.OnClickListener {
    final CryptAppFragment fragment;


    DismissAlertClickListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if(fragment.currentDialog != null) {
            fragment.currentDialog.dismiss();
            fragment.currentDialog = null;
        }

    }
}
