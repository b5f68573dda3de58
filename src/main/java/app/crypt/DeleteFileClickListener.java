/*
 * Deletes the file at the fragment's selected index from the files folder. It then rebuilds the
 * fragment's file list from that folder, refreshes the adapter and closes the current dialog.
 */
package app.crypt;

import android.util.Log;
import android.view.View;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

import java.io.File;

final class DeleteFileClickListener implements View.OnClickListener {
   final FileListFragment fragment;

    DeleteFileClickListener(FileListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      try {
         // The path is the folder string joined directly to the item name, so the folder resource
         // must end with a separator.
         File file = new File(this.fragment.activity.getString(R.string.CarpFiles) + this.fragment.fileList.getItem(this.fragment.selectedIndex));
         file.delete();
         this.fragment.fileList.classify(this.fragment.activity.getString(R.string.CarpFiles));
         // Any exception before this point skips the remaining steps and leaves the dialog open.
         this.fragment.adapter.notifyDataSetChanged();
         if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
            this.fragment.dialog = null;
         }
      } catch (Exception e) {
         SeguiLog.logError("Error_ListFiles_Fragment:DialogElim 1", Log.getStackTraceString(e));
      }

   }
}
