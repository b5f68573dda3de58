/*
 * Opens the next step after the delete button in a file's options. When settings and a tracker
 * exist, it first records a tracker event. It then closes the fragment's current dialog and hands
 * the fragment to FileListFragment.showDeleteDialog.
 */
package app.crypt;

import android.util.Log;
import android.view.View;

import talnelio.ads.SeguiLog;

final class DeleteArchiveClickListener implements View.OnClickListener {
    final FileOptionsItemClickListener itemOptions;


    DeleteArchiveClickListener(FileOptionsItemClickListener itemOptions) {
        this.itemOptions = itemOptions;
    }

    public final void onClick(View view) {
        if (this.itemOptions.fragment.appSettings != null && this.itemOptions.fragment.appSettings.tracker != null) {
            this.itemOptions.fragment.appSettings.tracker.trackEvent(38, "BtElimArch");
        }

        try {
            if (this.itemOptions.fragment.dialog != null) {
                this.itemOptions.fragment.dialog.dismiss();
                this.itemOptions.fragment.dialog = null;
            }
            // The old dialog is dismissed and its field nulled first, so the dialog field is free
            // for whatever showDeleteDialog opens.
            FileListFragment.showDeleteDialog(this.itemOptions.fragment);
        } catch (Exception e) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 12", Log.getStackTraceString(e));
        }

    }
}
