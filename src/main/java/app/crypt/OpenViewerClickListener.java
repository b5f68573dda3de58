/*
 * Opens the viewer activity on the attachment that was long-pressed in the gallery, reaching the
 * crypt fragment through GalleryItemLongClickListener. The whole attachment array goes to
 * TransferState, and the intent carries only the pressed position and the item count.
 */
package app.crypt;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import talnelio.CryptApp.Visor_Activity;
import talnelio.ads.SeguiLog;
import talnelio.stats.TransferState;

final class OpenViewerClickListener implements View.OnClickListener {
    final GalleryItemLongClickListener longClickListener;

    OpenViewerClickListener(GalleryItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final void onClick(View view) {
        try {
            // Below API 23 the viewer always opens. From 23 on it opens only when permissionsManager
            // exists with status 2. Otherwise the click does nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || longClickListener.fragment.permissionsManager != null && longClickListener.fragment.permissionsManager.checkStoragePermission() == 2) {
                // RemoveItemClickListener shortens the list by lowering size without clearing the
                // tail, so the viewer needs NTotalList to know how many array entries count.
                TransferState.setFiles(longClickListener.fragment.attachmentList.items);
                Intent intent = new Intent(longClickListener.fragment.hostActivity, Visor_Activity.class);
                intent.putExtra("posSelec", longClickListener.fragment.longPressedPosition);
                intent.putExtra("NTotalList", longClickListener.fragment.attachmentList.size);
                // The options dialog is not dismissed here, so it is still open when the viewer
                // returns.
                longClickListener.fragment.startActivity(intent);
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener 2", Log.getStackTraceString(e));
        }


    }
}
