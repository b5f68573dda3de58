/*
 * Dismisses the info dialog on click and sets infoDialog to null, so later checks see that no info
 * dialog is open.
 */
package talnelio.CryptApp;

import android.view.View;

final class DismissInfoDialogClickListener implements View.OnClickListener {

  final CryptApp_Activity activity;

  DismissInfoDialogClickListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (this.activity.infoDialog != null) {
      this.activity.infoDialog.dismiss();
      activity.infoDialog = null;
    }
  }


}
