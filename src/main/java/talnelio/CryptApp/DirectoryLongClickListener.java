/*
 * Handles a long press on a list row. Unlike a tap it never navigates: folders and files alike are
 * returned as an OK result with their path under "direc", and the screen finishes. Only the
 * tracked event differs, 42 for a folder and 41 for a file.
 */
package talnelio.CryptApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import talnelio.ads.SeguiLog;

final class DirectoryLongClickListener implements AdapterView.OnItemLongClickListener{

  final Xplora_Activity activity;

  DirectoryLongClickListener(Xplora_Activity activity) {
    this.activity = activity;
  }


  @Override
  public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
    try{
      // toDisplayIndex maps the position only when the listing is reversed.
      int effectivePosition = this.activity.navigator.toDisplayIndex(position);
      if (!this.activity.navigator.isFile[effectivePosition]){
        if(this.activity.appManager != null && this.activity.appManager.tracker != null) {
          this.activity.appManager.tracker.trackEvent(42, "SelecAdjCarp");
        }
      }else{
        if(this.activity.appManager != null && this.activity.appManager.tracker != null){
          this.activity.appManager.tracker.trackEvent(41, "SelecAdjArch");
        }
      }
      Bundle bundle = new Bundle();
      bundle.putString("direc", this.activity.navigator.getItem(effectivePosition));
      Intent intent = new Intent();
      intent.putExtras(bundle);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:onCreate 3",Log.getStackTraceString(e));
    }
    // The long press is reported as not consumed, even after finish() has been called; an
    // exception also ends here with false.
    return false;
  }

}
