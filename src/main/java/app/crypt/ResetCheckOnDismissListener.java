/*
 * When a dialog is dismissed, unchecks the fragment's insert-image box unless a picker has set
 * imageAttached, so closing without choosing undoes the check.
 */
package app.crypt;

import android.content.DialogInterface;

final class ResetCheckOnDismissListener implements DialogInterface.OnDismissListener {

    final InsertImageCheckChangedListener owner;

    ResetCheckOnDismissListener(InsertImageCheckChangedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!owner.fragment.imageAttached) {
            owner.fragment.insertImageCheckBox.setChecked(false);
        }
    }
}
