/*
 * Closes the activity's exit dialog when clicked and nulls exitDialog, so a repeat click finds
 * null and does nothing.
 */
package talnelio.CryptApp;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

  final CryptApp_Activity activity;

  CancelDialogClickListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (activity.exitDialog != null) {
      activity.exitDialog.dismiss();
      activity.exitDialog = null;
    }
  }


}
