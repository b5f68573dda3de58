/*
 * Called by MediaPlayer at the end of playback and sets the owner's state to 5, so play() on the
 * same track only seeks and starts again.
 */
package talnelio.media;

import android.media.MediaPlayer;

import talnelio.ads.SeguiLog;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;

	CompletionListener(AudioPlayer pOwner) {
		owner = pOwner;
	}
	@Override
	public final void onCompletion(MediaPlayer mp) {
		SeguiLog.logVerbose(">+> onCompletion <+<");
		owner.state = 5; 
	}
}
