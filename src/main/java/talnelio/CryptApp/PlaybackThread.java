package talnelio.CryptApp;

final class PlaybackThread extends Thread {

  final Visor_Activity activity;

  PlaybackThread (Visor_Activity activity) {
    this.activity = activity;
  }

  /**
   * Follows playback on this thread, then posts updateTask to the handler's thread.
   */
  @Override
  public final void run() {
    activity.waitForPlayback();
    this.activity.handler.post(activity.updateTask);
  }

}
