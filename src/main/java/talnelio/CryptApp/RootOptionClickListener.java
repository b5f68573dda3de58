/*
 * Applies a pick from the root-folder dialog list used below Android 3.0: the chosen folder
 * becomes the navigator's root and current listing, the view is refreshed, and the dialog is
 * closed.
 */
package talnelio.CryptApp;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import talnelio.ads.SeguiLog;

final class RootOptionClickListener implements AdapterView.OnItemClickListener{

  final Xplora_Activity activity;

  RootOptionClickListener(Xplora_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {
    try{
      // Positions follow the option order built in CambDirecRaiz: 0 is internal storage and 1 the
      // external folder; any other position changes no folder but still refreshes the view.
      if (position == 0){
        this.activity.navigator.rootPath = this.activity.hostActivity.getString(R.string.CarpSDcardInt);
        this.activity.navigator.listDirectory(this.activity.hostActivity.getString(R.string.CarpSDcardInt));
      } else if (position == 1){
        // The same platform-level choice of external folder as the popup menu path, so both routes
        // reach the same folder on a given device.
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
      try {
        this.activity.rootPathView.setText(this.activity.navigator.getCurrentPath());
        // clearCache runs before notifyDataSetChanged, so the redraw starts from an empty cache.
        this.activity.adapter.clearCache();
        this.activity.adapter.notifyDataSetChanged();
      } catch (Exception e) {
        SeguiLog.logError("Error_Xplora_Activity:ActVentConCache",Log.getStackTraceString(e));
      }
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 8",Log.getStackTraceString(e));
    }
    // The dialog is closed outside both try blocks, so it closes even when listing or refreshing
    // failed.
    if(this.activity.dialog != null){
      this.activity.dialog.dismiss();
      this.activity.dialog = null;
    }
  }

}
