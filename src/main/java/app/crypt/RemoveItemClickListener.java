/*
 * Removes the long-pressed entry from the fragment's attachment list and refreshes the gallery
 * adapter. It then updates the file name label and closes the options dialog.
 */
package app.crypt;

import android.util.Log;
import android.view.View;

import talnelio.ads.SeguiLog;
import talnelio.lists.StringList;

final class RemoveItemClickListener implements View.OnClickListener {
    final GalleryItemLongClickListener longClickListener;


    RemoveItemClickListener(GalleryItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final void onClick(View view) {
        try {
            StringList list = longClickListener.fragment.attachmentList;
            int position = longClickListener.fragment.longPressedPosition;
            try {
                // Shifts each later item one slot left over the removed one; removing position 1
                // of [a, b, c] gives [a, c, c], and the size then drops to 2.
                for (int index = position; index < list.size - 1; ++index) {
                    list.items[index] = list.items[index + 1];
                }

                --list.size;
            } catch (Exception e) {
                // A failed shift is logged on its own, so the adapter refresh, label update and
                // dialog close below still run.
                SeguiLog.logError("ErrorMyLib_Lista:ElimElemListPos", Log.getStackTraceString(e));
            }
            // The cache is cleared before the notify, as every position after the removed one now
            // holds a different item.
            longClickListener.fragment.attachmentAdapter.clearCache();
            longClickListener.fragment.attachmentAdapter.notifyDataSetChanged();
            // With no items left the label is emptied; otherwise it shows the name at the
            // gallery's selected position.
            if (longClickListener.fragment.attachmentAdapter.getCount() == 0) {
                longClickListener.fragment.galleryFileNameLabel.setText("");
            } else {

                longClickListener.fragment.galleryFileNameLabel.setText(longClickListener.fragment.attachmentList.getItem(longClickListener.fragment.attachmentGallery.getSelectedItemPosition()));
            }

            if (longClickListener.fragment.currentDialog != null) {
                longClickListener.fragment.currentDialog.dismiss();
                longClickListener.fragment.currentDialog = null;
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener 5", Log.getStackTraceString(e));
        }

    }
}
