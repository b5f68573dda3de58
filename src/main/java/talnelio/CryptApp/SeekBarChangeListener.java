/*
 * Lets the user seek in the viewer's audio by dragging the seek bar, whose progress is read as a
 * percentage of the track's duration.
 */
package talnelio.CryptApp;

import android.util.Log;
import android.widget.SeekBar;

import talnelio.ads.SeguiLog;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{
  final Visor_Activity activity;

  SeekBarChangeListener(Visor_Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    try {
      // Only user drags act; progress set from code is ignored, so it never triggers a seek.
      if (fromUser) {
        SeguiLog.logVerbose("+++onProgressChanged+++");
        // Percentage to position: a duration of 200000 at progress 25 gives 200000 * 25 / 100 =
        // 50000, in the duration's own units.
        int targetPosition = (int) (activity.audioPlayer.player.getDuration() * progress / 100.0F);
        if (activity.audioPlayer != null) {
          if (activity.audioPlayer.player.isPlaying()) {
            SeguiLog.logVerbose(">>Play<<");
            activity.audioPlayer.setPosition(targetPosition);
            activity.playButton.setImageResource(R.mipmap.ico_pauseblanco);
          } else {
            SeguiLog.logVerbose(">>NoPlay<<");
            activity.audioPlayer.play(activity.audioPlayer.currentTrack, targetPosition);
            activity.playButton.setImageResource(R.mipmap.ico_pauseblanco);
            activity.awaitAudioReady();
          }
        }
        SeguiLog.logVerbose("---onProgressChanged---");
      }
    } catch (Exception e) {
      SeguiLog.logError("Error_Visor_Activity:onCreate 4", Log.getStackTraceString(e));
    }
  }

  /**
   * Touch start and stop need no action; all seeking happens in onProgressChanged.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
