package talnelio.media;

import android.util.Log;

import talnelio.ads.SeguiLog;

final class StartRunnable implements Runnable{
	final AudioPlayer owner;
	
	StartRunnable(AudioPlayer pOwner){
		owner =pOwner;
	}
	@Override
	public final void run() {
		// A player released before this runs (a load or destroy within the wait) throws here.
		try{
			owner.player.start();
			owner.state = 3;
			SeguiLog.logVerbose(" +-+-+ Start +-+-+ ");
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:Start", Log.getStackTraceString(e));
		}
	}
}
