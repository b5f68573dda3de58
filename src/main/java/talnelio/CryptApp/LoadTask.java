package talnelio.CryptApp;

import android.os.AsyncTask;

final class LoadTask extends AsyncTask<Object, Integer, Object> {

  final CryptApp_Activity activity;

  LoadTask (CryptApp_Activity activity) {
    this.activity = activity;
  }

  /**
   * postStartTasks runs off the UI thread. The published progress then runs initPublicity on
   * the UI thread, after that call returns.
   */
  @Override
  protected final Object doInBackground(Object[] params) {
    activity.postStartTasks();
    publishProgress(1);
    return null;
  }

  @Override
  protected final void onProgressUpdate(Integer... values) {
    activity.initPublicity();
  }

}
