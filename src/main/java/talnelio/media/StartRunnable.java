package talnelio.media;

import talnelio.ads.SeguiLog;

final class StartRunnable implements Runnable{
	final AudioPlayer owner;
	
	StartRunnable(AudioPlayer pOwner){
		owner =pOwner;
	}
	@Override
	public final void run() {
		owner.player.start();
		owner.state = 3;
		SeguiLog.logVerbose(" +-+-+ Start +-+-+ ");
	}
}
