/*
 * Shows the files handed over through TransferState one at a time, with paging, quarter-turn
 * rotation for images and a simple player for audio. onCreate filters the handed-over paths into
 * fileList and adjusts the selected index. Each resume, page or rotate calls loadItem, which shows
 * a blocking dialog and runs DrawableLoadTask. Its background half decodes a screen-fitted,
 * rotated bitmap or sets up an AudioPlayer, and its UI half fills the views and closes the dialog.
 * While audio plays, a HiloEsperar thread polls the player into the seek bar, then posts
 * reloadIcon to the UI thread through handler, and position, rotation, the audio position and the
 * paused flag survive recreation through the saved-state bundle.
 */
package talnelio.CryptApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import talnelio.ads.AppManager;
import talnelio.ads.SeguiLog;
import talnelio.bitmap.BitmapUtils;
import talnelio.explorer.FileUtils;
import talnelio.lists.StringList;
import talnelio.media.AudioPlayer;
import talnelio.stats.TransferState;

/**
 * Its fields are shared by the UI thread, DrawableLoadTask's background thread and HiloEsperar
 * threads; seekRunning and seekStopped are the flags those threads use to hand off the progress
 * loop.
 */
public class Visor_Activity extends android.support.v7.app.AppCompatActivity {

    /**
     * Posted by HiloEsperar through handler, so reloadIcon touches the play button and seek bar on
     * the UI thread rather than on the polling thread.
     */
    public class ElementLoadRunnable implements Runnable
    {

        @Override
        public void run() {
            reloadIcon();
        }
    }

    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
            try {
                // Only a drag by the user seeks; the progress that waitForPlayback sets arrives
                // with fromUser false, so the polling loop never feeds back into a seek. Example:
                // progress 50 on a track of duration 200000 seeks to 100000.
                if (fromUser) {
                    if (audioPlayer != null) {
                        // The seek bar works in percent of the track duration
                        audioPlayer.setPosition(progresValue * audioPlayer.player.getDuration() / 100);
                    }
                }
            } catch (Exception e) {
                SeguiLog.logError("Error_Visor_Activity:DS_onProgressChanged", Log.getStackTraceString(e));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }

    /**
     * Starts the tracker session for this screen off the UI thread; onStop ends it.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... param) {
            sendScreenView();
            return null;
        }
    }

    /**
     * The decode or player setup runs in the background, then onPostExecute on the UI thread fills
     * the views. A null result shows as the broken-photo icon only for image types; the other
     * types ignore the drawable.
     */
    private class DrawableLoadTask extends AsyncTask<Void, Void, Drawable> {

        @Override
        protected Drawable doInBackground(Void... param) {
            return loadImageDrawable();
        }

        @Override
        protected void onPostExecute(Drawable imgFile) {
            showLoadedElement(imgFile);

            // The flag, not the dialog, decides whether to dismiss, and it is cleared here so the
            // next loadItem opens a fresh dialog.
            if (dialogShowing) {
                loadingDialog.dismiss();
            }
            dialogShowing = false;
        }
    }

    /**
     * Set to this in onCreate and used as the Context for dialogs, strings, icons and drawables,
     * including from the background thread.
     */
    Activity hostActivity = null;
    /**
     * Taken from the static field on CryptApp_Activity and may be null, so every tracker and
     * deviceData use checks it first.
     */
    public AppManager appManager = null;

    /**
     * Screen name passed to startSession in sendScreenView.
     */
    String logTag = "ActVisor";

    /**
     * Holds only the paths that passed the type filter in onCreate; position indexes into this
     * list, not into the handed-over array.
     */
    StringList fileList = null;//Obtiene los datos de los archivos
    int position = 0;//Posicion actual
    /**
     * Number of entries of the TransferState array that onCreate scans, taken from the NTotalList
     * extra.
     */
    private int totalCount = 0;
    /**
     * Number of quarter turns, kept in 0 to 3 by the rotate buttons and mapped to 0, 90, 180 or
     * 270 degrees in loadImageDrawable; paging resets it to 0.
     */
    private int rotation = 0;

    ImageView imageView = null;
    TextView countText = null;
    TextView pathText = null;
    ProgressDialog loadingDialog = null;
    /**
     * True from when loadItem shows loadingDialog until DrawableLoadTask closes it.
     */
    boolean dialogShowing = false;

    LinearLayout mediaControls = null;
    AudioPlayer audioPlayer = null;
    SeekBar seekBar = null;
    ImageView playButton = null;
    /**
     * Player position restored from saved state for loadImageDrawable to resume from; -1 means
     * nothing to resume.
     */
    private int pendingAudioPos = -1;
    /**
     * Restored flag telling loadImageDrawable to rebuild the player paused instead of playing.
     */
    private boolean audioPaused = false;
    /**
     * seekRunning keeps waitForPlayback's loop going; seekStopped marks a loop ended from outside,
     * so its HiloEsperar only clears the flag and skips the icon refresh.
     */
    boolean seekRunning = false, seekStopped = false;

    /**
     * Created in onCreate on the UI thread, so runnables posted to it from HiloEsperar run there.
     */
    Handler handler = null;

    /**
     * One shared runnable, posted again each time a playback poll ends on its own.
     */
    Runnable updateTask = new ElementLoadRunnable();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState); //llama al metodo create del padre

        setContentView(R.layout.activi_visor);
        hostActivity = this;
        appManager = CryptApp_Activity.appManager;

        try {

            // posSelec is the index in the unfiltered list; NTotalList bounds the scan below.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("posSelec");
                totalCount = extras.getInt("NTotalList");
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onCreate 1", Log.getStackTraceString(e));
        }

        try {
            // Created before reading, so it is empty rather than null when TransferState holds
            // nothing.
            fileList = new StringList();

            if (TransferState.hasFiles()) {
                try {
                    int selected = position;
                    String[] fileCopy = TransferState.getFiles();

                    // Scans only totalCount entries; if that exceeds the array length, the
                    // exception lands in the catch below and the paths already added stay.
                    for (int index = 0; index < totalCount; index++) {

                        if (fileCopy[index] != null) {

                            int priority = FileUtils.getFileType(fileCopy[index].toString());
                            // Keeps type 0 and the media range 6 to 25; every other type is
                            // dropped and does not count toward the total shown.
                            if ((priority >= 6 && priority <= 25) || priority==0) {
                                fileList.add(fileCopy[index].toString());
                            } else {
                                // Skipped entries before the selection shift its index
                                if (index <= selected && position > 0) {
                                    // A skipped selected entry also counts, so the previous kept file
                                    // becomes the selection, or the next one when none is kept
                                    // before it. Example: selection 3, entries 0 and 2 skipped,
                                    // position becomes 1.
                                    position--;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    SeguiLog.logError("Error_Visor_Activity:ObtList", Log.getStackTraceString(e));
                }
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onCreate 2", Log.getStackTraceString(e));
        }

        try {
            // Each group of view lookups has its own try, so a failure in one still lets the later
            // setup run.
            countText = (TextView) findViewById(R.id.Tv_NImg);
            imageView = (ImageView) findViewById(R.id.VisorImg);
            pathText = (TextView) findViewById(R.id.DirecImg);
            playButton = (ImageView) findViewById(R.id.ImgBt_Play);
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onCreate 3", Log.getStackTraceString(e));
        }

        try {
            mediaControls = (LinearLayout) findViewById(R.id.LLCont_Mp);
            seekBar = (SeekBar) findViewById(R.id.seekBar_Mp);
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onCreate 5", Log.getStackTraceString(e));
        }

        try {
            handler = new Handler();
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onCreateView 6", Log.getStackTraceString(e));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            if (audioPlayer != null) {
                if (audioPlayer.player.isPlaying()) {
                    audioPlayer.stopIfPlaying();
                }
                // The flags are set before the release so a running poll loop ends and its thread
                // skips posting to the destroyed screen.
                seekStopped = true;
                seekRunning = false;

                audioPlayer.clearLists();//Limpiar

                AudioPlayer current = audioPlayer;
                try {
                    current.clearLists();
                    try {
                        SeguiLog.logVerbose(" --- LimpiarMemoria --- ");
                        if (current.player.isPlaying()) {
                            current.stop();
                        }
                        // After release the player reference is nulled and state set to -1, and
                        // audioPlayer itself is cleared below so later handlers see no player.
                        current.player.release();
                        current.player = null;
                        current.state = -1;
                    } catch (Exception e) {
                        SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:LimpiarMemoria", Log.getStackTraceString(e));
                    }
                } catch (Exception e) {
                    SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:DestruirMP", Log.getStackTraceString(e));
                }

                audioPlayer = null;
            }

        } catch (Exception e) {
            try {
                SeguiLog.logError("Error_Visor_Activity:DestruirInterfaz 2", Log.getStackTraceString(e));
            } catch (Exception ex) {
                SeguiLog.logError("Error_Visor_Activity:onDestroy", Log.getStackTraceString(ex));
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            // Runs after onCreate and before onResume, so the loadItem in onResume already sees
            // the restored position and rotation.
            position = savedInstanceState.getInt("posSelec");
            rotation = savedInstanceState.getInt("giroImg");

            // When no player existed at save time these keys are absent, and pendingAudioPos
            // becomes -1, nothing to resume.
            pendingAudioPos = savedInstanceState.getInt("posActAudio", -1);
            // Absent when the track was playing at save time, so it reads false and playback
            // resumes rather than staying paused.
            audioPaused = savedInstanceState.getBoolean("estAudio");

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onRestoreInstanceState", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Every resume reloads the current item, which for audio items also rebuilds the
            // player, so restored audio state is applied here.
            loadItem();
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onResume", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try {
            savedInstanceState.putInt("posSelec", position);
            savedInstanceState.putInt("giroImg", rotation);

            // The loading dialog is closed before the activity goes away so its window is not left
            // attached.
            if (dialogShowing) {
                loadingDialog.dismiss();
            }
            // Three cases. Playing: the position is saved and the player stopped, with no paused
            // flag, so the restore plays on from there. Paused (state 4): flag true plus the
            // position, so the restore rebuilds it paused there. Otherwise: flag false and -1,
            // nothing resumed. Example: paused at 42000 saves estAudio true and posActAudio 42000.
            if (audioPlayer != null) {
                if (audioPlayer.player.isPlaying()) {
                    savedInstanceState.putInt("posActAudio", audioPlayer.player.getCurrentPosition());
                    audioPlayer.stopIfPlaying();
                } else if (audioPlayer.state == 4) {
                    savedInstanceState.putBoolean("estAudio", true);
                    savedInstanceState.putInt("posActAudio", audioPlayer.player.getCurrentPosition());
                } else {
                    savedInstanceState.putBoolean("estAudio", false);
                    savedInstanceState.putInt("posActAudio", -1);
                }

            }
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onSaveInstanceState", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Each start opens a tracker session off the UI thread, matched by endSession in
            // onStop.
            new RefreshTask().execute();
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onStart", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            if (appManager != null) {
                if (appManager.tracker != null) {
                    appManager.tracker.endSession();
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onStop 1", Log.getStackTraceString(e));
        }

        try {
            // Stops playback when the screen is no longer visible; the player itself is kept for
            // onDestroy to release.
            if (audioPlayer != null) {
                if (audioPlayer.player.isPlaying()) {
                    audioPlayer.stopIfPlaying();
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:onStop", Log.getStackTraceString(e));
        }
    }

    void showLoadedElement(Drawable drawable) {
        try {
            // position + 1 is added as numbers before the string joins, so index 0 of 5 files
            // shows 1/5.
            countText.setText(position + 1 + "/" + fileList.size);
            pathText.setText(fileList.getItem(position));

            // File types: 6-11 images, 12-17 audio, 18-25 video
            int tipoA = FileUtils.getFileType(fileList.getItem(position));
            if (tipoA >= 6 && tipoA <= 11) {
                if (mediaControls != null) {
                    mediaControls.setVisibility(View.GONE);
                }
                // Null here means the decode failed or the screen size was unknown, so the
                // broken-photo icon stands in.
                if (drawable != null) {
                    // setBackground exists from API 16; older devices take the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imageView.setBackground(drawable);
                    } else {
                        imageView.setBackgroundDrawable(drawable);
                    }
                } else {
                    imageView.setBackgroundResource(R.mipmap.img_fotorota);
                }
            } else if (tipoA >= 12 && tipoA <= 17) {
                if (mediaControls != null) {
                    mediaControls.setVisibility(View.VISIBLE);
                }
                imageView.setBackgroundResource(R.mipmap.img_audio);
            } else if (tipoA >= 18 && tipoA <= 25) {
                if (mediaControls != null) {
                    mediaControls.setVisibility(View.GONE);
                }
                imageView.setBackgroundResource(R.mipmap.img_video);
            } else {
                // Type 0 and any other type get the generic icon FileUtils picks for that type.
                if (mediaControls != null) {
                    mediaControls.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.setBackground(FileUtils.getFileIcon(hostActivity, FileUtils.getFileType(fileList.getItem(position))));
                } else {
                    imageView.setBackgroundDrawable(FileUtils.getFileIcon(hostActivity, FileUtils.getFileType(fileList.getItem(position))));
                }
            }
        } catch (Exception e) {
            // Any failure while filling the views falls back to the broken-photo icon.
            imageView.setBackgroundResource(R.mipmap.img_fotorota);
            SeguiLog.logError("Error_Visor_Activity:CargarVisor", Log.getStackTraceString(e));
        }
    }

    void sendScreenView() {
        try {
            if (appManager != null && appManager.tracker != null) {
                appManager.tracker.startSession(logTag);
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:MIPS", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the photo placeholder and an indeterminate, non-cancelable dialog, then starts a
     * DrawableLoadTask that closes it.
     */
    private void loadItem() {
        try {
            imageView.setBackgroundResource(R.mipmap.img_foto);
            // When a dialog is already up from an unfinished load, it is dismissed and replaced,
            // so only one stays on screen; the flag stays true for the task that closes it.
            if (!dialogShowing) {
                dialogShowing = true;
                loadingDialog = ProgressDialog.show(hostActivity, hostActivity.getString(R.string.GTextVacio), hostActivity.getString(R.string.GCargando), true, false);
            } else {
                loadingDialog.dismiss();
                dialogShowing = true;
                loadingDialog = ProgressDialog.show(hostActivity, hostActivity.getString(R.string.GTextVacio), hostActivity.getString(R.string.GCargando), true, false);
            }
            // A new task each call; showLoadedElement reads position when the task finishes, so
            // the views follow the current item even after quick paging.
            new DrawableLoadTask().execute();
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:CargaElemVisor", Log.getStackTraceString(e));
        }
    }

    /**
     * Runs on the background thread; returns a drawable only for image types, sets up audioPlayer
     * as a side effect for audio types, and returns null otherwise or on failure.
     */
    final Drawable loadImageDrawable() {
        Drawable iDrawable = null;
        try {

            String deviceWidth = null;
            String deviceHeight = null;
            Point point = null;
            int tipoA = 0;
            // Out of range, the type is taken from the last entry instead.
            if (position >= 0 && position < fileList.size) {
                tipoA = FileUtils.getFileType(fileList.getItem(position));
            } else {
                tipoA = FileUtils.getFileType(fileList.getItem(fileList.size - 1));
            }

            if (tipoA >= 6 && tipoA <= 11) {

                // Prefers the screen size stored in deviceData as strings. Without the app manager it
                // asks the display directly.
                if (appManager != null) {
                    try {
                        appManager.deviceData.readScreenInfo();
                        deviceWidth = appManager.deviceData.getValue("TamAnchoPant");
                        deviceHeight = appManager.deviceData.getValue("TamAltoPant");
                    } catch (Exception e) {
                        // Nulling the height alone is enough to skip the decode, since it needs
                        // both sizes.
                        deviceHeight = null;
                        SeguiLog.logError("Error_Visor_Activity:CargarVisor 1", Log.getStackTraceString(e));
                    }
                } else {
                    try {
                        point = new Point();
                        WindowManager w = (WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE);


                        // Display.getSize is available from API 13; older versions read the width
                        // and height directly.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                            w.getDefaultDisplay().getSize(point);
                            deviceWidth = Integer.toString(point.x);
                            deviceHeight = Integer.toString(point.y);
                        } else {
                            Display d = w.getDefaultDisplay();
                            deviceWidth = Integer.toString(d.getWidth());
                            deviceHeight = Integer.toString(d.getHeight());
                        }

                    } catch (Exception e) {
                        deviceHeight = null;
                        SeguiLog.logError("Error_Visor_Activity:CargarVisor 2", Log.getStackTraceString(e));
                    }
                }

                if (deviceWidth != null && deviceHeight != null) {

                    // Bounds are the screen size divided by 1.2, so a 720 by 1280 screen gives 600
                    // by 1066. A non-numeric stored size throws here and ends in the outer catch,
                    // returning null.
                    int maxWidth = (int) (float) (Integer.parseInt(deviceWidth) / 1.2);
                    int maxHeight = (int) (float) (Integer.parseInt(deviceHeight) / 1.2);

                    try {

                        Bitmap bm = null;
                        // For a quarter or three-quarter turn the bounds are swapped before
                        // loading, so the bitmap fits the screen after it is turned; with 600 by
                        // 1066 bounds and rotation 1 it loads within 1066 wide by 600 high.
                        if (rotation == 1 || rotation == 3) {
                            bm = BitmapUtils.loadFittedBitmap(fileList.getItem(position), maxHeight, maxWidth);
                        } else {
                            bm = BitmapUtils.loadFittedBitmap(fileList.getItem(position), maxWidth, maxHeight);
                        }

                        // Turns 90 degrees per quarter turn; rotation 0 keeps the bitmap as
                        // loaded.
                        if (rotation == 1) {
                            bm = BitmapUtils.rotateBitmap(bm, 90);
                        } else if (rotation == 2) {
                            bm = BitmapUtils.rotateBitmap(bm, 180);
                        } else if (rotation == 3) {
                            bm = BitmapUtils.rotateBitmap(bm, 270);
                        }

                        if (bm != null) {
                            iDrawable = BitmapUtils.createDrawable(hostActivity, bm);
                        } else {
                            // No bitmap means nothing to show, and returning null lets
                            // showLoadedElement show the broken-photo icon.
                            return null;
                        }

                    } catch (Exception e) {
                        SeguiLog.logError("Error_Visor_Activity:CargarVisor 3", Log.getStackTraceString(e));
                    }
                }

            } else if (tipoA >= 12 && tipoA <= 17) {
                try {
                    // The player of the previous load is released, so it neither leaks nor plays on.
                    if (audioPlayer != null && audioPlayer.player != null) {
                        audioPlayer.player.release();
                    }
                    audioPlayer = new AudioPlayer();
                    audioPlayer.addAudio("Audio", fileList.getItem(position));

                    // A restored paused track is loaded and left paused (state 4) at its position,
                    // not started, so play resumes it there. A restored playing position restarts
                    // playback there and starts the progress thread. Either way pendingAudioPos
                    // goes back to -1, so later loads start fresh.
                    if (audioPaused) {
                        audioPlayer.currentTrack = audioPlayer.getFirstTrack();
                        audioPlayer.state = audioPlayer.load((String) audioPlayer.filePaths.get(audioPlayer.currentTrack));
                        if (audioPlayer.state == 1) {
                            audioPlayer.state = audioPlayer.prepare();
                        }
                        // A pause saved at position 0 skips the seek, so the player stays in state
                        // 2 at the start instead of state 4.
                        if (audioPlayer.state == 2 && pendingAudioPos > 0) {
                            audioPlayer.player.seekTo(pendingAudioPos);
                            audioPlayer.state = 4;
                        }
                        pendingAudioPos = -1;
                    } else {
                        // Without a saved position the player is only set up; nothing plays until
                        // BtPlay.
                        if (pendingAudioPos != -1) {
                            audioPlayer.play(audioPlayer.getFirstTrack(), pendingAudioPos);
                            // The progress thread is started from this background thread; it
                            // reaches the UI only through handler.
                            awaitAudioReady();
                            pendingAudioPos = -1;
                        }
                    }

                } catch (Exception e) {
                    SeguiLog.logError("Error_Visor_Activity:CargarVisor 4", Log.getStackTraceString(e));
                }
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:CargarVisor", Log.getStackTraceString(e));
        }

        return iDrawable;
    }

    /**
     * Starts a fresh HiloEsperar per call; the flags in waitForPlayback decide which loop keeps
     * running.
     */
    final void awaitAudioReady() {
        try {
            new HiloEsperar().start();
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:HiloEsperar_CargaElemVisor", Log.getStackTraceString(e));
        }
    }

    /**
     * Runs on a HiloEsperar thread, moving the seek bar every 250 ms while the player plays or
     * sits in state 2 or 3.
     */
    void waitForPlayback() {
        try {
            // Signal a running loop to stop before starting a new one
            if (seekRunning) {
                seekStopped = true;
                seekRunning = false;
            }
            // Claims the loop; clearing seekRunning from elsewhere ends it after its current
            // sleep.
            seekRunning = true;
            SystemClock.sleep(250L);
            do {
                // Progress is position times 100 over duration, divided as floats and truncated:
                // 30000 of 120000 gives 25.
                seekBar.setProgress((int) ((float) (audioPlayer.player.getCurrentPosition() * 100)
                        / audioPlayer.player.getDuration()));
                SystemClock.sleep(250L);
            } while ((audioPlayer.player.isPlaying() || audioPlayer.state == 2 || audioPlayer.state == 3) && seekRunning);
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:HiloEsperar_CargaElemVisor->Esperar", Log.getStackTraceString(e));
        }
    }

    /**
     * Runs on the UI thread after a poll loop ends: not playing shows the play icon, and states 5
     * and 6 also reset the bar to 0; still playing shows pause.
     */
    void reloadIcon() {
        SeguiLog.logVerbose("+++ReCargarIco+++");
        try {
            if (audioPlayer != null && audioPlayer.currentTrack != null) {
                if (!audioPlayer.player.isPlaying()) {
                    playButton.setImageResource(R.mipmap.ico_playblanco);
                    if (audioPlayer.state == 5 || audioPlayer.state == 6) {
                        seekBar.setProgress(0);
                    }
                } else {
                    playButton.setImageResource(R.mipmap.ico_pauseblanco);
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:ReCargarIco", Log.getStackTraceString(e));
        }
    }

    /**
     * Thread running one progress loop, then deciding whether to refresh the play button.
     */
    class HiloEsperar extends Thread {
        public HiloEsperar() {

        }

        @Override
        public void run() {
            waitForPlayback();
            // A loop stopped from outside, by a newer loop or onDestroy, only clears seekStopped;
            // a loop that ended on its own releases seekRunning and posts updateTask so the button
            // matches the player.
            if (seekStopped) {
                seekStopped = false;
            } else {
                seekRunning = false;
                handler.post(updateTask);
            }
        }
    }

    /**
     * Hands the current file to another app via ACTION_VIEW, with a MIME wildcard chosen by type
     * group; types 3 to 5 go out as text.
     */
    public void AbrirCon(View vista) {

        if (appManager != null) {
            if (appManager.tracker != null) {
                appManager.tracker.trackEvent(42, "AbrirCon");
            }

        }

        try {

            Intent Abrirdoc = new Intent(Intent.ACTION_VIEW);
            Uri.parse(fileList.getItem(position));
            // The data is a file URI built from the stored path.
            Uri uri = Uri.fromFile(new File(fileList.getItem(position)));

            int tipoA = 0;
            if (position >= 0 && position < fileList.size) {
                tipoA = FileUtils.getFileType(fileList.getItem(position));
            } else {
                tipoA = FileUtils.getFileType(fileList.getItem(fileList.size - 1));
            }

            if (tipoA >= 3 && tipoA <= 5) {

                Abrirdoc.setDataAndType(uri, "text/*");

            } else if (tipoA >= 6 && tipoA <= 11) {

                Abrirdoc.setDataAndType(uri, "image/*");

            } else if (tipoA >= 12 && tipoA <= 17) {

                Abrirdoc.setDataAndType(uri, "audio/*");

            } else if (tipoA >= 18 && tipoA <= 25) {

                Abrirdoc.setDataAndType(uri, "video/*");
            }


            try {

                // Types outside 3 to 25, including the kept type 0, get a toast instead of an
                // intent; a failed start, for example with no matching app, shows the same toast.
                if (tipoA >= 3 && tipoA <= 25) {
                    startActivity(Abrirdoc);
                } else {
                    Toast.makeText(getApplicationContext(), hostActivity.getString(R.string.GTextToast_AppDescono), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), hostActivity.getString(R.string.GTextToast_AppDescono), Toast.LENGTH_LONG).show();
                SeguiLog.logError("Error_Visor_Activity:AbrirCon 1", Log.getStackTraceString(e));
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:AbrirCon", Log.getStackTraceString(e));
        }
    }

    public void BtRetroImg(View vista) {

        if (appManager != null) {
            if (appManager.tracker != null) {
                appManager.tracker.trackEvent(38, "BtRetroImg");
            }

        }

        try {

            // Rotation resets even on the first item, where nothing else happens.
            rotation = 0;
            if (position > 0) {
                position = position - 1;
                // BtStop runs before loadItem so the old track stops and the controls reset;
                // loadImageDrawable then releases that player only when the new item is audio.
                BtStop(vista);
                loadItem();
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:BtRetroImg", Log.getStackTraceString(e));
        }

    }

    public void BtAvanImg(View vista) {

        if (appManager != null) {
            if (appManager.tracker != null) {
                appManager.tracker.trackEvent(39, "BtAvanImg");
            }

        }

        try {
            rotation = 0;
            // The upper bound is the last index of fileList; on the last item nothing reloads.
            if (position < fileList.size - 1) {
                position = position + 1;
                BtStop(vista);
                loadItem();
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:BtAvanImg", Log.getStackTraceString(e));
        }

    }

    public void BtRotarImgIzq(View vista) {

        if (appManager != null) {

            if (appManager.tracker != null) {
                appManager.tracker.trackEvent(40, "BtRotarImgIzq");
            }

        }
        try {
            // A left turn goes back one quarter, wrapping 0 to 3; loadItem decodes the file again
            // with the new rotation.
            rotation = rotation - 1;
            if (rotation == -1) {
                rotation = 3;
            }
            loadItem();

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:BtRotarImgIzq", Log.getStackTraceString(e));
        }
    }

    public void BtRotarImgDer(View vista) {

        if (appManager != null) {
            if (appManager.tracker != null) {
                appManager.tracker.trackEvent(41, "BtRotarImgDer");
            }

        }

        try {
            // A right turn goes forward one quarter, wrapping 3 to 0, then reloads.
            rotation = rotation + 1;
            if (rotation == 4) {
                rotation = 0;
            }
            loadItem();
        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:BtRotarImgDer", Log.getStackTraceString(e));
        }
    }

    /**
     * Toggles playback of the player's first track; does nothing without a player or with an empty
     * playlist.
     */
    public void BtPlay(View vista) {

        try {
            if (audioPlayer != null) {
                if (audioPlayer.playlist.size() > 0) {
                    if (!audioPlayer.player.isPlaying()) {
                        // Starts the first track at 0, or resumes it where it was paused (state 4),
                        // then shows pause and starts the progress thread.
                        audioPlayer.play(audioPlayer.getFirstTrack(), 0);

                        playButton.setImageResource(R.mipmap.ico_pauseblanco);
                        awaitAudioReady();
                    } else {
                        // Pausing sets state 4 here; onSaveInstanceState and BtStop read that
                        // state as paused.
                        AudioPlayer current = audioPlayer;
                        if (current.player.isPlaying()) {
                            current.player.pause();
                            current.state = 4;
                            SeguiLog.logVerbose(" +++++ Pause +++++ ");
                        }
                        playButton.setImageResource(R.mipmap.ico_playblanco);
                    }
                }
            }

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:BtPlay", Log.getStackTraceString(e));
        }

    }

    /**
     * Stops playback and resets the controls; a paused player is reloaded from its track instead.
     */
    public void BtStop(View vista) {

        try {
            if (audioPlayer != null) {
                if (audioPlayer.player.isPlaying()) {
                    audioPlayer.stopIfPlaying();
                } else if (audioPlayer.state == 4) {
                    // Reload the paused track so playback restarts from the beginning
                    AudioPlayer current = audioPlayer;
                    String track = audioPlayer.getFirstTrack();
                    try {
                        // The player may be null after a release, so one is created before
                        // loading.
                        if (current.player == null) {
                            current.initPlayer();
                        }
                        // Reloads only when the first track is a non-empty name still in the
                        // playlist; otherwise the player keeps its paused state.
                        if (track != null && !track.equals("") && current.playlist.containsValue(track)) {
                            current.currentTrack = track;
                            current.state = current.load((String) current.filePaths.get(current.currentTrack));
                            // prepare runs only when load returns 1. Otherwise its
                            // result stays as the state.
                            if (current.state == 1) {
                                current.state = current.prepare();
                            }
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("ErrorMyLib_AuxMediaPlayer:forzarRecarga", Log.getStackTraceString(e));
                    }
                }
            }
            // The button and bar reset even when no player exists.
            playButton.setImageResource(R.mipmap.ico_playblanco);
            seekBar.setProgress(0);

        } catch (Exception e) {
            SeguiLog.logError("Error_Visor_Activity:BtStop", Log.getStackTraceString(e));
        }

    }
}
