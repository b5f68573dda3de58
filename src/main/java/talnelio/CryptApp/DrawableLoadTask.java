/*
 * Loads the viewer's image drawable on a background thread and hands it to Visor_Activity on the
 * UI thread.
 */
package talnelio.CryptApp;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import talnelio.ads.SeguiLog;

final class DrawableLoadTask extends AsyncTask<Object, Integer, Object> {

  final Visor_Activity activity;

  DrawableLoadTask (Visor_Activity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    Drawable imageFile = null;
    // A failed load is logged and the task yields null, which still reaches onPostExecute, so the
    // loading dialog is dismissed either way.
    try {
      imageFile = this.activity.loadImageDrawable();
    } catch (Exception e) {
      SeguiLog.logError("Error_Visor_Activity:HiloCargarElem->doInBackground", Log.getStackTraceString(e));
    }
    return imageFile;
  }

  /**
   * On the UI thread, the order is: dismiss the loading dialog, clear dialogShowing, then show the
   * drawable, which may be null.
   */
  @Override
  protected final void onPostExecute(Object result) {
    // doInBackground returns only a Drawable or null, so this cast cannot fail.
    Drawable imageFile = (Drawable)result;
    try {
      activity.loadingDialog.dismiss();
      this.activity.dialogShowing = false;
      this.activity.showLoadedElement(imageFile);
    } catch (Exception e) {
      SeguiLog.logError("Error_Visor_Activity:HiloCargarElem->onPostExecute", Log.getStackTraceString(e));
    }
  }

}
