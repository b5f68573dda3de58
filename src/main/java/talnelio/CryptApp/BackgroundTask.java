package talnelio.CryptApp;

import android.os.AsyncTask;

final class BackgroundTask extends AsyncTask
{
    final Xplora_Activity activity;

    private BackgroundTask(Xplora_Activity xplora_activity)
    {
        super();
        activity = xplora_activity;
    }

    /**
     * The byte argument is ignored. It only gives this constructor a signature distinct from the
     * private one.
     */
    BackgroundTask(Xplora_Activity xplora_activity, byte byte0)
    {
        this(xplora_activity);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        activity.sendScreenView();
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
    }
}
