/*
 * Downloads one URL to a local file on a background thread and reports progress only through the
 * shared ProgressTracker flags, which a polling dialog reads. onPreExecute resets the tracker and
 * raises paused, running and started. doInBackground streams the bytes in 1 KB chunks and updates
 * the done count after each one. onPostExecute records failure and clears running, which lets the
 * dialog's poll end.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * param[0] is the URL and param[1] the local path. Progress and the result are reported only
 * through ProgressTracker.
 */
public final class DownloadTask extends AsyncTask<String, String, Boolean> {

    /**
     * Returns true when the copy loop ends, either at end of stream or through a cancel break.
     * Returns false after an IOException has been logged.
     */
    private static boolean downloadFile(String address, String path) {

        try {

            URL fileURL = new URL(address);
            HttpURLConnection urlc = (HttpURLConnection) fileURL.openConnection();
            urlc.connect();

            // getContentLength returns -1 when the server sends no length, and that value becomes
            // the tracker total as it is.
            final int fileSize = urlc.getContentLength();

            // Setup connection
            InputStream is = new BufferedInputStream(fileURL.openStream());
            // Creates any missing parent folders so the FileOutputStream below can open the path;
            // mkdirs does nothing when they already exist.
            new File(path).getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(path);

            // Write file
            long total = 0;
            byte[] data = new byte[1024];
            int count;
            ProgressTracker.setProgressDone(0);
            ProgressTracker.setProgressTotal(fileSize);
            while ((count = is.read(data)) != -1) {

                // Checked before each write, so a cancel stops the copy after at most one more
                // 1024-byte read.
                if (ProgressTracker.isCancelled()) {
                    break;
                }

                total += count;

                // The running total is stored after each chunk; for example, three full reads
                // leave 3072 as done.
                ProgressTracker.setProgressDone(total);
                os.write(data, 0, count);
            }

            // Close connection
            os.flush();
            os.close();
            is.close();

            return true;

        } catch (IOException ex) {

            SeguiLog.logError("Error_Hilo_DownloadFiles:downloadFile", Log.getStackTraceString(ex));
        }

        return false;
    }

    @Override
    protected final void onPreExecute() {

        try {

            ProgressTracker.reset();

            ProgressTracker.setPaused(true);
            ProgressTracker.setRunning(true);
            ProgressTracker.setStarted(true);

            TransferState.reset();

        } catch (Exception ex) {
            SeguiLog.logError("Error_Hilo_DownloadFiles", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected final Boolean doInBackground(String... param) {
        return downloadFile(param[0], param[1]);
    }

    @Override
    protected final void onProgressUpdate(String... progress) {
    }

    @Override
    protected final void onPostExecute(Boolean result) {

        // failed is the negation of the download result, so a copy ended by a cancel break is not
        // marked failed.
        ProgressTracker.setFailed(!result);
        ProgressTracker.setRunning(false);

    }
}
