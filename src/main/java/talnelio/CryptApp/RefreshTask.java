package talnelio.CryptApp;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask<Object, Integer, Object> {

  final Visor_Activity activity;

  RefreshTask (Visor_Activity activity) {
    this.activity = activity;
  }

  /**
   * Runs sendScreenView in the background. Nothing is published and nothing follows
   * completion.
   */
  @Override
  protected final Object doInBackground(Object[] params) {
    this.activity.sendScreenView();
    return null;
  }

  @Override
  protected final void onProgressUpdate(Integer... values) {
  }

}
