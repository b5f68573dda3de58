/*
 * A background thread that checks the owner's prepared flag every 250 ms, up to 250 times (about
 * 62 seconds), and then posts the owner's startTask to its handler, so start runs on the handler's
 * thread whether or not preparation finished.
 */
package talnelio.media;

import android.os.SystemClock;
import android.util.Log;

import talnelio.ads.SeguiLog;

final class AudioLoadWaiter extends Thread {
	final AudioPlayer owner;
	AudioLoadWaiter(AudioPlayer pOwner){
		super();
		owner = pOwner;
	}
	@Override
	public final void run(){
		int cont = 0;
		try{
			do{
				SeguiLog.logVerbose(" +++ EsperarAudioCargado >>> "+owner.prepared+" Cont("+cont+") +++ ");
				SystemClock.sleep(250);
				cont++;
			}while(!owner.prepared && cont < 250); // unos 60 segundos de espera maximo por la carga del archivo
			SeguiLog.logVerbose(" +++ EsperarAudioCargado >>> "+owner.prepared+" +++ ");
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:EsperarCargarAudio", Log.getStackTraceString(e)); 
		}
		/* Reproducir */
		if(owner.handler != null){
			owner.handler.post(owner.startTask);
		}
	}
}
