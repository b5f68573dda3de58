/*
 * Closes the attachment options dialog that GalleryItemLongClickListener opened, reaching the
 * crypt fragment through that listener, and clears currentDialog so later taps find none open.
 */
package app.crypt;

import android.view.View;

final class DismissAttachmentDialogClickListener implements View.OnClickListener {
    final GalleryItemLongClickListener longClickListener;


    DismissAttachmentDialogClickListener(GalleryItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final void onClick(View view) {
        if (longClickListener.fragment.currentDialog != null) {
            longClickListener.fragment.currentDialog.dismiss();
            longClickListener.fragment.currentDialog = null;
        }
    }
}
