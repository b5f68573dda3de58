/*
 * Shares the selected file from the files folder through a send chooser. It first records an
 * optional tracker event and closes the fragment's dialog.
 */
package app.crypt;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

import java.io.File;

final class ShareFileClickListener implements View.OnClickListener {
    final FileOptionsItemClickListener itemOptions;

    ShareFileClickListener(FileOptionsItemClickListener itemOptions) {
        this.itemOptions = itemOptions;
    }

    public final void onClick(View view) {
        if(this.itemOptions.fragment.appSettings != null && this.itemOptions.fragment.appSettings.tracker != null) {
            this.itemOptions.fragment.appSettings.tracker.trackEvent(37, "BtEnvArch");
        }

        try {
            if(this.itemOptions.fragment.dialog != null) {
                this.itemOptions.fragment.dialog.dismiss();
                this.itemOptions.fragment.dialog = null;
            }

            // The path is the folder string plus the name at selectedIndex, so the folder resource
            // must end in a separator.
            File file = new File(this.itemOptions.fragment.activity.getString(R.string.CarpFiles) + this.itemOptions.fragment.fileList.getItem(this.itemOptions.fragment.selectedIndex));
            // A file URI points straight at the path, and the receiving app reads it from
            // EXTRA_STREAM.
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser title is a fixed string, not a resource.
            this.itemOptions.fragment.startActivity(Intent.createChooser(intent, "Enviar Archivo por:"));
        } catch (Exception e) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 11", Log.getStackTraceString(e));
        }

    }
}
