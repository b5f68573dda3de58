package app.crypt;

import android.view.View;

final class DismissAdjustDialogClickListener implements View.OnClickListener {
    final GalleryItemLongClickListener fragment;


    DismissAdjustDialogClickListener(GalleryItemLongClickListener fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Closes the gallery item dialog. Clearing the field lets the next long press build a
        // fresh one.
        if (fragment.fragment.currentDialog != null) {
            fragment.fragment.currentDialog.dismiss();
            fragment.fragment.currentDialog = null;
        }
    }
}
