/*
 * Dismisses the exit dialog on click and nulls exitDialog; a click when the field is already null
 * changes nothing.
 */
package talnelio.CryptApp;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

  final CryptApp_Activity activity;

  DismissDialogClickListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (this.activity.exitDialog != null) {
      this.activity.exitDialog.dismiss();
      activity.exitDialog = null;
    }
  }


}
