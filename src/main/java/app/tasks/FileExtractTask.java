/*
 * Unpacks an archive file on a background thread. It can first pull an embedded file out of a
 * wrapper, then decrypt it with the password when one is given, gunzip it, and unpack it into the
 * destination folder. Each stage publishes its step number through ProgressTracker.setCurrentStep:
 * positive while working, -10 on success, and the negated step on failure, which a polling dialog
 * such as FileLoadTask turns into its final message. Intermediate files go under the folder named
 * by the R.string.CarpExtraer resource. onPreExecute raises the shared flags the dialog polls for,
 * and onPostExecute clears running.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.archive.ArchiveFile;
import talnelio.crypto.FileCipher;
import talnelio.gzip.GzipFiles;
import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;

import java.io.File;

public final class FileExtractTask extends AsyncTask<Void, Integer, Void> {

    private Activity activity;
    private String archivePath;
    private String fileName;
    private String destPath;
    private String password;

    public FileExtractTask(Activity activity, String archiveFile, String destFolder, String password) {

        try {

            this.activity = activity;
            archivePath = archiveFile;
            destPath = destFolder;
            this.password = password;
            // fileName is the part after the last slash, so "/sdcard/a/b.jam" gives "b.jam". With
            // no slash, lastIndexOf returns -1 and the whole path is kept. A null archiveFile
            // throws here and is logged, which leaves fileName null.
            fileName = archivePath.substring(archivePath.lastIndexOf("/") + 1);

        } catch (Exception ex) {
            SeguiLog.logError("Error_Hilo_DesUnuGZipJam", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected final void onPreExecute() {

        try {

            // Order matters for the poll loop. Running is set before started, so when the dialog
            // sees the flag and drops waiting, running already keeps it looping.
            ProgressTracker.reset();

            ProgressTracker.setPaused(true);
            ProgressTracker.setRunning(true);
            ProgressTracker.setStarted(true);

            TransferState.reset();

        } catch (Exception ex) {
            SeguiLog.logError("Error_Hilo_DesUnuGZipJam:onPreExecute", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected final Void doInBackground(Void... code) {
        // Always returns null; the outcome travels only through the step value in ProgressTracker.
        return extractArchive();
    }

    @Override
    protected final void onProgressUpdate(Integer... code) {
    }

    @Override
    protected final void onPostExecute(Void result) {

        // Clearing running ends the dialog's poll loop and triggers its final message.
        ProgressTracker.setRunning(false);

    }

    private Void extractArchive() {

        try {

            // Stays true unless extracting the embedded file fails, and it gates every later
            // stage.
            boolean found = true;

            ArchiveFile archive = new ArchiveFile();

            // Check external file type
            int fileType = ArchiveFile.detectArchiveType(archivePath);
            // Only types 1 and 2 take the embedded-file path. Any other value leaves archivePath
            // pointing at the input itself.
            if (fileType == 1 || fileType == 2) {

                // Step 8: extract the embedded file
                ProgressTracker.setCurrentStep(8);

                // On success archivePath is replaced, so the later stages read the extracted file
                // under the tmp/ subfolder instead of the original.
                String extractedPath = ArchiveFile.extractEmbeddedFile(archivePath, activity.getString(R.string.CarpExtraer) + "tmp/");
                if (extractedPath != null) {
                    archivePath = extractedPath;
                } else {
                    // External Not Found
                    found = false;
                }
            }

            // Check external file
            if (found) {

                // Check password
                if (password.length() > 0) {

                    // Step 4: Decrypt file
                    ProgressTracker.setCurrentStep(4);
                    FileCipher fileCipher = new FileCipher();
                    // decrypted stays false if decryptFile throws, so an exception is reported the
                    // same way as a false result, as step -4.
                    boolean decrypted = false;
                    try {
                        decrypted = fileCipher.decryptFile(archivePath, activity.getString(R.string.CarpExtraer) + "tmpjam.gzip", password);
                    } catch (Exception e) {
                        // Ignored
                    }

                    if (decrypted) {

                        // Step 5: Decompress file
                        ProgressTracker.setCurrentStep(5);
                        // Gunzips the decrypted output into the extract folder under the original
                        // file name, and that file is the input for step 6.
                        if (GzipFiles.decompressFile(activity.getString(R.string.CarpExtraer) + "tmpjam.gzip", activity.getString(R.string.CarpExtraer) + fileName)) {

                            // Step 6: Decapsulate file
                            ProgressTracker.setCurrentStep(6);
                            // The boolean from extractArchive decides between success (-10) and
                            // failure (-6).
                            if (archive.extractArchive(activity.getString(R.string.CarpExtraer) + fileName, destPath)) {

                                // Step -10 (end)
                                ProgressTracker.setCurrentStep(-10);

                                // Get file list
                                if (destPath.equals(activity.getString(R.string.CarpExtraer))) {
                                    // The file list is stored only when unpacking into the extract
                                    // folder itself. It is read from the intermediate file before
                                    // the delete below removes it.
                                    TransferState.setFileList(archive.readArchiveInfo(activity.getString(R.string.CarpExtraer) + fileName));
                                }
                            } else {
                                // On cancel the method returns early, skipping both the negative
                                // step code and the temp-file deletes below, so the step keeps its
                                // last positive value.
                                if (ProgressTracker.isCancelled()) {
                                    return null;
                                }
                                ProgressTracker.setCurrentStep(-6);
                            }

                        } else {
                            if (ProgressTracker.isCancelled()) {
                                return null;
                            }
                            ProgressTracker.setCurrentStep(-5);
                        }


                    } else {
                        if (ProgressTracker.isCancelled()) {
                            return null;
                        }
                        ProgressTracker.setCurrentStep(-4);
                    }

                    // Removes the decrypted intermediate whatever the outcome of steps 4 to 6.
                    File daTemp = new File(activity.getString(R.string.CarpExtraer) + "/tmpjam.gzip");
                    daTemp.delete();

                } else {

                    // Step 5: Decompress file
                    ProgressTracker.setCurrentStep(5);
                    // Without a password the input is gunzipped directly.
                    if (GzipFiles.decompressFile(archivePath, activity.getString(R.string.CarpExtraer) + fileName)) {

                        // Step 6: Decapsulate file
                        ProgressTracker.setCurrentStep(6);
                        if (archive.extractArchive(activity.getString(R.string.CarpExtraer) + fileName, destPath)) {

                            // Step -10 (end)
                            ProgressTracker.setCurrentStep(-10);

                            // Get file list
                            if (destPath.equals(activity.getString(R.string.CarpExtraer))) {
                                TransferState.setFileList(archive.readArchiveInfo(activity.getString(R.string.CarpExtraer) + fileName));
                            }
                        } else {
                            if (ProgressTracker.isCancelled()) {
                                return null;
                            }
                            ProgressTracker.setCurrentStep(-6);
                        }

                    } else {
                        if (ProgressTracker.isCancelled()) {
                            return null;
                        }
                        ProgressTracker.setCurrentStep(-5);
                    }
                }

                // Delete unnecessary files
                File daTemp = new File(activity.getString(R.string.CarpExtraer) + fileName);
                // Removes the decompressed intermediate on both paths; File.delete returns false
                // without throwing when the file is absent.
                daTemp.delete();

            } else {
                // External Not Found
                ProgressTracker.setCurrentStep(-8);
            }

        } catch (Exception ex) {
            // Any other exception is only logged, and the step keeps whatever value it last had.
            SeguiLog.logError("Error_Hilo_DesUnuGZipJam:doInBackground", Log.getStackTraceString(ex));
        }

        return null;
    }
}
