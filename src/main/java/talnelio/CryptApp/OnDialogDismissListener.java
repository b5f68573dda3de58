/*
 * When the watched dialog closes, shows the info dialog and then initialises the app manager, in
 * that order.
 */
package talnelio.CryptApp;

import android.content.DialogInterface;

final class OnDialogDismissListener implements DialogInterface.OnDismissListener {

  final CryptApp_Activity activity;

  OnDialogDismissListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    this.activity.showInfoDialog();
    activity.initAppManager();
  }


}
