package talnelio.CryptApp;

import android.util.Log;

import talnelio.ads.SeguiLog;

final class ElementLoadRunnable implements Runnable {

  final Visor_Activity activity;

  ElementLoadRunnable (Visor_Activity activity) {
    this.activity = activity;
  }

  /**
   * Refreshes the play button icon, and resets the seek bar after a completed or stopped track.
   */
  @Override
  public final void run() {
    try {
      activity.reloadIcon();
    } catch (Exception e) {
        SeguiLog.logError("Error_Visor_Activity:HiloEsperar_CargaElemVisor->proceso", Log.getStackTraceString(e));
    }
  }

}
