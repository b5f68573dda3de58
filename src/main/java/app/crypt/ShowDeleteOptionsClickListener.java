/*
 * Switches the attachment options dialog into delete confirmation. It uses the label and rows that
 * GalleryItemLongClickListener stored in the fragment when it built the dialog.
 */
package app.crypt;

import android.util.Log;
import android.view.View;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class ShowDeleteOptionsClickListener implements View.OnClickListener {
    final GalleryItemLongClickListener longClickListener;

    ShowDeleteOptionsClickListener(GalleryItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final void onClick(View view) {
        try {
            // A null field here throws; the exception is logged and the rows stay as they were.
            longClickListener.fragment.promptLabel.setText(R.string.DialogElim_TvElim);
            // This swaps the button row for the confirmation row inside the same dialog and
            // retitles it.
            longClickListener.fragment.mainContentLayout.setVisibility(View.GONE);
            longClickListener.fragment.confirmContentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener 3", Log.getStackTraceString(e));
        }

    }
}
