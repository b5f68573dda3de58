/*
 * On a MediaPlayer error, stops and resets the player and sets the owner's state to -1, so play()
 * loads the track again and addAudio rebuilds the player. Returning false marks the error as not
 * handled.
 */
package talnelio.media;

import android.media.MediaPlayer;

import talnelio.ads.SeguiLog;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer owner;

	ErrorListener(AudioPlayer pOwner) {
		owner = pOwner;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {	
		SeguiLog.logVerbose(">+++> onError_Ini what>"+what+" Extra> "+extra+" <+++<");
		if (mp.isPlaying()) {
			mp.stop();
		}
		mp.reset(); 
		owner.state = -1;
		return false;
	}
	
}
