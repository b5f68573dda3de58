/*
 * Confirms exit: first dismisses and clears any open exit dialog, then calls exitApp, which runs
 * even when no dialog was showing.
 */
package talnelio.CryptApp;

import android.view.View;

final class ConfirmExitClickListener implements View.OnClickListener {

  final CryptApp_Activity activity;

  ConfirmExitClickListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (activity.exitDialog != null) {
      activity.exitDialog.dismiss();
      activity.exitDialog = null;
    }
    activity.exitApp();
  }


}
