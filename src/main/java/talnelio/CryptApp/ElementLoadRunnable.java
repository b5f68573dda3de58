package talnelio.CryptApp;

import android.util.Log;

import talnelio.ads.SeguiLog;

final class ElementLoadRunnable implements Runnable {

  final Visor_Activity activity;

  ElementLoadRunnable (Visor_Activity activity) {
    this.activity = activity;
  }

  /**
   * The counter updates first. Then the view list is built, or, when seekStopped is set, the audio
   * info view is shown instead.
   */
  @Override
  public final void run() {
    try {
      activity.updateElementCounter();
      if (!activity.seekStopped) {
        activity.generateViewList();
      } else {
        activity.showAudioInfoView();
      }
    } catch (Exception e) {
        SeguiLog.logError("Error_Visor_Activity:HiloEsperar_CargaElemVisor->proceso", Log.getStackTraceString(e));
    }
  }

}
