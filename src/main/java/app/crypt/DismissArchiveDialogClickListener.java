/*
 * Closes the file list fragment's dialog on click and nulls the field; when no dialog is open the
 * click does nothing.
 */
package app.crypt;

import android.view.View;

final class DismissArchiveDialogClickListener implements View.OnClickListener {
   final FileListFragment fragment;


   DismissArchiveDialogClickListener(FileListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      if(this.fragment.dialog != null) {
         this.fragment.dialog.dismiss();
         this.fragment.dialog = null;
      }

   }
}
