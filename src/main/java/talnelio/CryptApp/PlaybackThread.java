package talnelio.CryptApp;

final class PlaybackThread extends Thread {

  final Visor_Activity activity;

  PlaybackThread (Visor_Activity activity) {
    this.activity = activity;
  }

  /**
   * Starts playback on this thread, then posts updateTask to the handler's thread.
   */
  @Override
  public final void run() {
    activity.startAudioPlayback();
    this.activity.handler.post(activity.updateTask);
  }

}
