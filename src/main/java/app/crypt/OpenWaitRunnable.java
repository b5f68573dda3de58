package app.crypt;

import android.util.Log;

import talnelio.ads.SeguiLog;

final class OpenWaitRunnable implements Runnable {
    final FileListFragment fragment;

    OpenWaitRunnable(FileListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Exceptions from redirectToMain are logged here, so they never reach the thread running this
     * runnable.
     */
    public final void run() {

    try {
        FileListFragment.redirectToMain(fragment);
    } catch (Exception e) {
        SeguiLog.logError("Error_ListFiles_Fragment:HiloEsperar_Abrir->Runnable", Log.getStackTraceString(e));
    }

    }
}
