/*
 * Copies one file into another through GZIP compression or decompression, reading in 1024-byte
 * chunks and reporting progress to the static ProgressTracker. Each method first opens both files,
 * then resets the tracker's totals from the source file length, then loops over reads, checking
 * for cancellation before each write. A false result means a missing file, an I/O error or a
 * cancellation, and errors are logged through SeguiLog. Because the tracker is static, two calls
 * running at once would write into the same counters.
 */
package talnelio.gzip;

import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.bitmap.FileUtils;
import talnelio.stats.ProgressTracker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression and decompression for files.
 * Includes progress tracking support via ProgressTracker.
 */
public final class GzipFiles {

    /**
     * Compresses a file using GZIP.
     * @param source Path to the source file
     * @param target Path for the compressed output file
     * @return true if successful, false if cancelled or on error
     */
    public static boolean compressFile(String source, String target) {
        try {
            // Both streams are opened before any data moves, so FileOutputStream creates or
            // truncates the target even when a later step fails. If either file fails to open, the
            // error is logged under the "2" tag.
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(source)));
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(target)));
            try {
                GZIPOutputStream zout = new GZIPOutputStream(out);
                byte[] buffer = new byte[1024];
                int readed;
                long doneWorkLong = 0;
                long longitBytes = FileUtils.fileLength(source);
                // Totals are set from the uncompressed source size and the done counters are
                // reset, so each call starts progress from zero.
                ProgressTracker.setTotalWork(longitBytes);
                ProgressTracker.setProgressDone(0.0);
                ProgressTracker.setProgressTotal(longitBytes);
                while ((readed = in.read(buffer)) > 0) {
                    // Cancellation is checked once per chunk before writing, so a cancelled run
                    // leaves a finished GZIP stream holding only the chunks written so far.
                    if (ProgressTracker.isCancelled()) {
                        zout.finish();
                        zout.close();
                        in.close();
                        out.close();
                        return false;
                    }
                    zout.write(buffer, 0, readed);
                    // Progress advances by the full buffer size per read rather than by readed, so
                    // a 1500-byte file counts 2048 bytes done.
                    doneWorkLong = doneWorkLong + 1024;
                    ProgressTracker.setDoneWork(doneWorkLong);
                    ProgressTracker.addProgress(1024.0);
                }
                zout.finish();
                // Closing zout also closes out, because GZIPOutputStream.close closes its
                // underlying stream.
                zout.close();
                in.close();
                out.close();
                return true;
            } catch (IOException ex) {
                // I/O errors after opening are logged under the "1" tag, and the method then falls
                // through to return false.
                SeguiLog.logError("ErrorMyLib_GZipFiles:CompresorGZip 1", Log.getStackTraceString(ex));
            }
        } catch (FileNotFoundException e) {
            SeguiLog.logError("ErrorMyLib_GZipFiles:CompresorGZip 2", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Decompresses a GZIP file.
     * @param source Path to the compressed file
     * @param target Path for the decompressed output file
     * @return true if successful, false if cancelled or on error
     */
    public static boolean decompressFile(String source, String target) {
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(source)));
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(target)));
            try {
                // The GZIPInputStream constructor reads the GZIP header, so a source that is not
                // GZIP fails here with an IOException after the target has already been created
                // empty.
                GZIPInputStream zin = new GZIPInputStream(in);
                byte[] buffer = new byte[1024];
                int readed;
                long doneWorkLong = 0;
                long longitBytes = FileUtils.fileLength(source);
                // Totals here come from the compressed source length, while the loop counts
                // decompressed chunks.
                ProgressTracker.setTotalWork(longitBytes);
                ProgressTracker.setProgressDone(0.0);
                ProgressTracker.setProgressTotal(longitBytes);
                while ((readed = zin.read(buffer)) > 0) {
                    if (ProgressTracker.isCancelled()) {
                        zin.close();
                        in.close();
                        out.close();
                        return false;
                    }
                    out.write(buffer, 0, readed);
                    // Done work grows by 512 per read while progress grows by 1024, so after n
                    // reads the tracker holds 512n done and 1024n progress.
                    doneWorkLong = doneWorkLong + 512;
                    ProgressTracker.setDoneWork(doneWorkLong);
                    ProgressTracker.addProgress(1024.0);
                }
                zin.close();
                in.close();
                out.close();
                return true;
            } catch (IOException ex) {
                SeguiLog.logError("ErrorMyLib_GZipFiles:DescompresorGZip 1", Log.getStackTraceString(ex));
            }
        } catch (FileNotFoundException e) {
            SeguiLog.logError("ErrorMyLib_GZipFiles:DescompresorGZip 2", Log.getStackTraceString(e));
        }
        return false;
    }
}
