/*
 * Closes the fragment's open dialog on a click and clears currentDialog, so a second click finds
 * nothing and does nothing.
 */
package app.crypt;

import android.view.View;

final class DismissPopupButtonListener implements View.OnClickListener {

    final CryptAppFragment owner;

    DismissPopupButtonListener(CryptAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.currentDialog != null) {
            owner.currentDialog.dismiss();
            owner.currentDialog = null;
        }
    }
}
