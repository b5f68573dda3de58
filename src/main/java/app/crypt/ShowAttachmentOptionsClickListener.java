/*
 * Switches the gallery item dialog back to its options view on click: the prompt label gets the
 * attachment options text, then the two rows swap visibility. Any exception is logged and the
 * click ends.
 */
package app.crypt;

import android.util.Log;
import android.view.View;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class ShowAttachmentOptionsClickListener implements View.OnClickListener {
    final GalleryItemLongClickListener longClickListener;

    ShowAttachmentOptionsClickListener(GalleryItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final void onClick(View view) {
        try {
            // The prompt is set first, so if this call throws, both rows keep their current
            // visibility.
            longClickListener.fragment.promptLabel.setText(R.string.DialogOpcElemGaleri_TvOpAdj);
            // This reverses the delete panel: the options row returns and the confirmation row
            // hides.
            longClickListener.fragment.mainContentLayout.setVisibility(View.VISIBLE);
            longClickListener.fragment.confirmContentLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener 4", Log.getStackTraceString(e));
        }

    }
}
