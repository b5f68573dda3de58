/*
 * Closes GuiaApp_Activity's dialog on click and nulls the field, so a repeat click finds null and
 * does nothing.
 */
package talnelio.CryptApp;

import android.view.View;

final class GuiaDialogClickListener implements View.OnClickListener{
  final GuiaApp_Activity activity;
  GuiaDialogClickListener(GuiaApp_Activity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View view) {
    if (activity.dialog != null) {
      activity.dialog.dismiss();
      activity.dialog = null;
    }
  }
}
