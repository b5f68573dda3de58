/*
 * Click handler that dismisses the activity's exit dialog, if one is open, and clears the field so
 * the dismissal happens once.
 */
package talnelio.CryptApp;

import android.view.View;

final class CancelExitClickListener implements View.OnClickListener {

  final CryptApp_Activity activity;

  CancelExitClickListener(CryptApp_Activity activity) {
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
