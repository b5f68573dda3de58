/*
 * Cancel button of the open option's password dialog: it dismisses the dialog the fragment holds
 * and nulls the field, and does nothing when none is held.
 */
package app.crypt;

import android.view.View;

final class ExtractDialogCancelListener implements View.OnClickListener {
    final FileOptionExtractListener extractOptions;

    ExtractDialogCancelListener(FileOptionExtractListener opts) {
        this.extractOptions = opts;
    }

    @Override
    public void onClick(View v) {
        if (this.extractOptions.itemOptions.fragment.dialog != null) {
            this.extractOptions.itemOptions.fragment.dialog.dismiss();
            this.extractOptions.itemOptions.fragment.dialog = null;
        }
    }
}
