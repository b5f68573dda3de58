/*
 * Applies a choice from the root-folder popup menu. The chosen storage folder becomes both the
 * navigator's root and its current listing, then the path label, adapter cache and list are
 * refreshed. It does the same work as RootOptionClickListener, which serves the dialog list shown
 * below Android 3.0.
 */
package talnelio.CryptApp;

import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import talnelio.ads.SeguiLog;

final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener{

  final Xplora_Activity activity;

  PopupMenuItemListener(Xplora_Activity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    try{
      if(item.getItemId() == R.id.MOpCarpSDcardInt){
        // rootPath is set to the folder being listed, so a later return with no known parent falls
        // back to this folder.
        this.activity.navigator.rootPath = this.activity.hostActivity.getString(R.string.CarpSDcardInt);
        this.activity.navigator.listDirectory(this.activity.hostActivity.getString(R.string.CarpSDcardInt));
      }else if(item.getItemId() == R.id.MOpCarpSDcardExt){
        // The external folder string depends on platform level: CarpSDExterna from 6.0,
        // CarpSDExternaNue from 4.0, and CarpSDcardExt below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          this.activity.navigator.rootPath = this.activity.hostActivity.getString(R.string.CarpSDExterna);
          this.activity.navigator.listDirectory(this.activity.hostActivity.getString(R.string.CarpSDExterna));
        } else {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.activity.navigator.rootPath = this.activity.hostActivity.getString(R.string.CarpSDExternaNue);
            this.activity.navigator.listDirectory(this.activity.hostActivity.getString(R.string.CarpSDExternaNue));
          } else {
            this.activity.navigator.rootPath = this.activity.hostActivity.getString(R.string.CarpSDcardExt);
            this.activity.navigator.listDirectory(this.activity.hostActivity.getString(R.string.CarpSDcardExt));
          }
        }
      }
      // The refresh runs for any item, even one matching neither id. Its own catch keeps a refresh
      // failure from being logged as a menu failure, and the cache is cleared because the whole
      // listing changed.
      try {
        this.activity.rootPathView.setText(this.activity.navigator.getCurrentPath());
        this.activity.adapter.clearCache();
        this.activity.adapter.notifyDataSetChanged();
      } catch (Exception e) {
        SeguiLog.logError("Error_Xplora_Activity:ActVentConCache",Log.getStackTraceString(e));
      }
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 6",Log.getStackTraceString(e));
    }
    return true;
  }

}
