/*
 * Runs when MediaPlayer finishes preparing and sets the owner's prepared flag, which ends
 * AudioLoadWaiter's polling before its time limit.
 */
package talnelio.media;

import android.media.MediaPlayer;

import talnelio.ads.SeguiLog;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer owner;
	
	PreparedListener(AudioPlayer pOwner){
		owner = pOwner;
	}
	@Override
	public final void onPrepared(MediaPlayer mp) {
		SeguiLog.logVerbose(">++> onPrepared (OK)<++<");
		owner.prepared = true;
	}
	
}
