/*
 * Dialog key listener that turns two quick back presses into an app exit, comparing the down times
 * of the two presses.
 */
package talnelio.CryptApp;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DoubleBackKeyListener implements DialogInterface.OnKeyListener {

  final CryptApp_Activity activity;

  DoubleBackKeyListener(CryptApp_Activity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Each press counts once, on release.
    if (event.getAction() == KeyEvent.ACTION_UP) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        float timeStamp = event.getDownTime();
        // A second back press within 500 ms exits the app
        if (activity.lastBackTime != 0.0f && timeStamp - activity.lastBackTime < 500.0) {
          if (activity.exitDialog != null) {
            activity.exitDialog.dismiss();
            activity.exitDialog = null;
          }
          activity.exitApp();
        } else {
          // Otherwise this press opens a new window: with down time 10000 stored, a next press at
          // 10300 exits, while one at 10600 is stored in its place.
          activity.lastBackTime = timeStamp;
        }
      }
    }
    // Every key event is reported as handled, so the dialog runs no default key handling,
    // including closing on back.
    return true;
  }


}
