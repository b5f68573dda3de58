/*
 * Handles a tap on a row of the directory list. A folder row is opened in place: the navigator
 * lists it, the path label is updated and the adapter redrawn, so the screen stays open. A file
 * row ends the screen instead, returning its path under the key "direc" as an OK result to the
 * activity that started it. Any exception is logged and the tap is dropped.
 */
package talnelio.CryptApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import talnelio.ads.SeguiLog;

final class DirectoryClickListener implements AdapterView.OnItemClickListener{

  final Xplora_Activity activity;

  DirectoryClickListener(Xplora_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {
    try{
      // When the listing is reversed, the list position is mapped through toDisplayIndex before
      // selected and getItem are indexed.
      int effectivePosition = position;
      if(this.activity.navigator.reversed){
        effectivePosition = this.activity.navigator.toDisplayIndex(position);
      }
      // isFile and getItem are read with the same mapped index, so the folder or file test and the
      // returned path refer to one row.
      if(!this.activity.navigator.isFile[effectivePosition]){
        if(this.activity.appManager != null && this.activity.appManager.tracker != null) {
          this.activity.appManager.tracker.trackEvent(40, "NavegxCarp");
        }
        this.activity.navigator.listDirectory(this.activity.navigator.getItem(effectivePosition));
        // The label is set only after listDirectory, so it shows the folder just entered.
        this.activity.rootPathView.setText(this.activity.navigator.getCurrentPath());
        this.activity.adapter.notifyDataSetChanged();
      } else {

        if(this.activity.appManager != null && this.activity.appManager.tracker != null){
          this.activity.appManager.tracker.trackEvent(41, "SelecAdjArch");
        }
        Bundle bundle = new Bundle();
        bundle.putString("direc", this.activity.navigator.getItem(effectivePosition));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
      }
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:onCreate 2", Log.getStackTraceString(e));
    }
  }

}
