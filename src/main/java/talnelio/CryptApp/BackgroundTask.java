/*
 * Runs Xplora_Activity.sendScreenView() on an AsyncTask worker thread and returns null, so there
 * is no result to deliver.
 */
package talnelio.CryptApp;

import android.os.AsyncTask;

final class BackgroundTask extends AsyncTask
{
    final Xplora_Activity activity;

    private BackgroundTask(Xplora_Activity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is never read; this constructor only passes the activity to the private
     * one.
     */
    BackgroundTask(Xplora_Activity activity, byte unused)
    {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        activity.sendScreenView();
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object values[])
    {
    }
}
