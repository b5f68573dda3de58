/*
 * Closes the password dialog opened by the download option and sets the fragment's dialog field to
 * null, so the next opener finds nothing left to dismiss.
 */
package app.crypt;

import android.view.View;

final class DownloadDialogCancelListener implements View.OnClickListener {
    final FileOptionDownloadListener downloadOptions;

    DownloadDialogCancelListener(FileOptionDownloadListener opts) {
        this.downloadOptions = opts;
    }

    @Override
    public void onClick(View v) {
        if (this.downloadOptions.itemOptions.fragment.dialog != null) {
            this.downloadOptions.itemOptions.fragment.dialog.dismiss();
            this.downloadOptions.itemOptions.fragment.dialog = null;
        }
    }
}
