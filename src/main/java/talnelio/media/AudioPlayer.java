/*
 * Plays audio files registered by track name through one MediaPlayer, keeping a numeric state that
 * play() checks to decide whether to reload, prepare again, seek or just start. addAudio stores
 * the name in playlist and its path in filePaths. play() loads and prepares the file, then starts
 * an AudioLoadWaiter thread that waits for PreparedListener to set prepared and posts
 * StartRunnable to the handler, which starts playback and sets state 3. CompletionListener and
 * ErrorListener, attached in initPlayer, set state to 5 and -1.
 */
package talnelio.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import talnelio.ads.SeguiLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class AudioPlayer {
	public MediaPlayer player;
	/**
	 * Maps the order of adding (playlist.size() at that moment) to the track name; getFirstTrack
	 * reads key 0.
	 */
	public HashMap playlist;
	/**
	 * addAudio writes 0 here for each track added.
	 */
	private HashMap trackStates;
	public HashMap filePaths;
	public String currentTrack; 
	// 1 cargado, 2 preparado, 3 reproduciendo, 5 completado, 6 detenido, -1 error
	public int state; 
	Handler handler;
	Runnable startTask;
	
	/**
	 * prepare() clears it, PreparedListener sets it and AudioLoadWaiter polls it.
	 */
	boolean prepared;
	
	/**
	 * The handler runs start() on the main thread, also for a player made on a worker thread
	 * (the viewer makes it in DrawableLoadTask).
	 */
	public AudioPlayer(){
		currentTrack = "";
		state = 0;
		prepared = false;
		startTask = new StartRunnable(this);
		try{
			initPlayer();
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer", Log.getStackTraceString(e)); 
			// If this return is taken, handler stays null until startLoadWait creates one on the
			// calling thread.
			return;
		}
		try{
			handler = new Handler(Looper.getMainLooper());
		}catch(Exception e){
		}
	}
	private void seek(int startPos){
		player.seekTo(startPos);
		SeguiLog.logVerbose(" +++ SeekTo +++ ");
	}
	private void startLoadWait(){
		if(handler == null){
			try{
				// new Handler() binds to the current thread's Looper and throws on a thread
				// without one. The exception is swallowed, handler stays null, and AudioLoadWaiter
				// then never posts the start.
				handler = new Handler();
			}catch(Exception e){
				
			}
		}
		try{
			new AudioLoadWaiter(this).start();
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:HiloEsperarStart", Log.getStackTraceString(e));
		}
	}
	/**
	 * Resets the player to idle and sets its stream type and data source without preparing.
	 * Returns 1 on success, -12 if the stream type fails, -13 if the source fails, and -11 for a
	 * null or empty path or any other exception.
	 */
	public final int load(String filepath){
		SeguiLog.logVerbose(" + Cargar + ");
		try{
			if (filepath != null && !filepath.equals("")){
				player.reset();
				try {
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				} catch (Exception e) {
					e.printStackTrace();
					SeguiLog.logVerbose("Recargar <Error-12>");
					return -12;
				 }
				
				try {
					player.setDataSource(filepath);
				} catch (Exception e) {
					e.printStackTrace();
					SeguiLog.logVerbose("Recargar <Error-13>");
					return -13; 
				}
				return 1;
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:Cargar", Log.getStackTraceString(e)); 
		}
		return -11;	
	}
	/**
	 * When the player is missing or in the error state, initPlayer runs first, which also drops
	 * every track already registered. Returns 1 for a non-empty name and path even when the path
	 * is not a regular file, in which case nothing is stored.
	 */
	public final int addAudio(String pTrackName, String pFilepath){ 
		if( player == null || state == -1){ 
			initPlayer();
		}
		try{
			SeguiLog.logVerbose("+++ AddAudio +++");
	        if (!pTrackName.equals("") && pFilepath != null && !pFilepath.equals("")) {
	            File file = new File(pFilepath);
	            if (file.isFile()) {
					// A name added again keeps its first index; only its path and the 0 in
					// trackStates are replaced.
					if(!playlist.containsValue(pTrackName)) {
	            		playlist.put(playlist.size(), pTrackName);
					}
					filePaths.put(pTrackName, pFilepath);
					trackStates.put(pTrackName, 0);
	            } 
				SeguiLog.logVerbose("--- AddAudio (1) ---");
	            return 1;
	        }else {
				SeguiLog.logVerbose("--- AddAudio (-1) ---");
	            return -1;
	        }
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:AddAudio", Log.getStackTraceString(e)); 
		}
		SeguiLog.logVerbose("--- AddAudio (-1) ---");
		return -1;
	}
	/**
	 * clearLists followed by new maps means every registered track is forgotten. The old
	 * MediaPlayer is stopped and released before a new one gets the three listeners, and state
	 * goes back to 0.
	 */
	public final void initPlayer(){ 
		try { 
			clearLists();
            playlist = new HashMap();
            filePaths = new HashMap();
    		trackStates = new HashMap();
		}catch(Exception e){
			try{
				SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:IniLista", Log.getStackTraceString(e));
			}catch(Exception ex){
				SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:ResetMP", Log.getStackTraceString(ex));
				return;
			}
		}
		try{
			if(player != null) {
				if(player.isPlaying()){ 
					player.stop();
				}
				player.release();
				player = null;
			}
			
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(new CompletionListener(this));
			player.setOnPreparedListener(new PreparedListener(this));
			player.setOnErrorListener(new ErrorListener(this));
			state = 0;
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:IniMP", Log.getStackTraceString(e));  
		} 
	} 
	public final void setPosition(int position){
		try{
			// position is in milliseconds and must be at least 0 and below the track length; the
			// current track is then replayed from there.
			if (currentTrack != null && position >= 0 && position < player.getDuration()) {
				play(currentTrack, position);
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:cambPosActMPTR", Log.getStackTraceString(e));
		}
	}
	/**
	 * Synchronized, so calls from different threads do not mix their load and prepare steps. Any
	 * playing audio is stopped first, and an unknown name just returns. For the current track:
	 * state 0 or -1 gets a full load and prepare; 1 or 6 is prepared again; 2, 4 or 5 only seeks
	 * and starts; any other value, including 3, is loaded again. A different track always gets a
	 * full load; for example, play("a",0) gives load 1, then prepare 2, then the waiter thread,
	 * then state 3.
	 */
	public final synchronized void play(String trackName, int pTime){
		try{
			if (player == null) { 
				initPlayer();
			}
			if(player.isPlaying()) {	
				player.stop();
			}
			if (trackName == null || trackName.equals("") || !playlist.containsValue(trackName)) {
				return;
			}
			if(trackName.equals(currentTrack)){
				if(state == 0 || state == -1){
					currentTrack = trackName;
					state = load((String)filePaths.get(currentTrack));
					if(state == 1){
						state = prepare();
					}
					if(pTime != 0){
						seek(pTime);
					}
					if(state == 2){
						startLoadWait();
					}
				}else if(state == 1 || state == 6){
					// A stopped player must be prepared again before it can start; the file is
					// reloaded first only when a seek position is given.
					if (pTime != 0){
						state = load((String)filePaths.get(currentTrack));
					}
					state = prepare();
					if(pTime != 0){ 
						seek(pTime);
					}
					if(state == 2){
						startLoadWait();
					}
				}else if(state == 2 || state == 4 || state == 5){
					if(pTime != 0){
						seek(pTime);
					}
					startLoadWait();
				}else{
					currentTrack = trackName;
					state = load((String)filePaths.get(currentTrack));
					if(state == 1){
						state = prepare();
					}
					if(pTime != 0){
						seek(pTime);
					}
					if(state == 2){
						startLoadWait();
					}
				}
			}else{
				currentTrack = trackName;
				state = load((String)filePaths.get(currentTrack));
				if(state == 1){
					state = prepare();
				}
				if(pTime != 0){
					seek(pTime);
				}
				if(state == 2){
					startLoadWait();
				}
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:AccMotorAudio", Log.getStackTraceString(e)); 
		}
	}
	public final void clearLists(){
		try{
			if(playlist != null) {
				playlist.clear();
				playlist = null;
			}
			if(filePaths != null) {
				filePaths.clear();
				filePaths = null;
			}
			if(trackStates != null) {
				trackStates.clear();
				trackStates = null;
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:LimpLista", Log.getStackTraceString(e)); 
		}
	}
	/**
	 * Prepares synchronously and returns 2, or -21, -22 or -23 depending on the exception type.
	 * prepared is cleared before the call so the waiter thread waits for this preparation's
	 * callback.
	 */
	public final int prepare(){
		int retVal;
		try{
			SeguiLog.logVerbose(" ++ Prepare ++ ");
			retVal = 2;
			prepared = false;
			player.prepare();
		} catch (IllegalStateException e) {
			retVal = -21; 
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:Prepare-21", Log.getStackTraceString(e));
		} catch (IllegalArgumentException e) {
			retVal = -22;
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:Prepare-22", Log.getStackTraceString(e));
		} catch (IOException e) {
			retVal = -23;
			SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:Prepare-23", Log.getStackTraceString(e));
		} 
		return retVal;
	}

	public final void stop() {
		 
		// No null or state check is done here; state 6 makes the next play() of this track prepare
		// again.
		player.stop();
		state = 6;
		SeguiLog.logVerbose(" ++++ Stop ++++ ");
	}
	public final void stopIfPlaying() {
		if(player.isPlaying()){
			stop();
		}
	}
	public final String getFirstTrack() {
		// Key 0 is the first track added since initPlayer last recreated the maps.
		if (playlist.containsKey(0)) {
			return (String)playlist.get(0);
		}else {
			return null;
		} 
	}
}
