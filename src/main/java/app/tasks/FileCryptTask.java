/*
 * Runs a background job that packages the selected entries of an ArchiveFile, gzips the package
 * and, when a key is given, encrypts it. If a filePath is given, it then writes a copy of that
 * file with the result appended. The constructor only stores arguments, and onPreExecute resets
 * the static ProgressTracker and TransferState. doInBackground does all the file work and records
 * its stage on ProgressTracker as step numbers: 1 package, 2 compress, 3 encrypt, 7 merge, 10
 * done, and -1, -2 or -3 for a failed stage when not cancelled. onPostExecute then clears the
 * running flag, and all paths are built from fileName under the CarpTemp and CarpFiles string
 * resources.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import talnelio.CryptApp.R;
import talnelio.archive.ArchiveFile;
import talnelio.crypto.FileCipher;
import talnelio.gzip.GzipFiles;
import talnelio.bitmap.FileUtils;
import talnelio.stats.ProgressTracker;
import talnelio.stats.TransferState;
import talnelio.explorer.SelectionStats;
import talnelio.ads.SeguiLog;

import java.io.File;

public final class FileCryptTask extends AsyncTask
{
	/**
	 * Passed through only to FileCipher.encryptFile; the no-key branch never reads it.
	 */
	private int mode;
	private Activity activity;
	/**
	 * An empty key selects the package-and-compress branch, and an empty filePath skips the merge
	 * step (step 7) in both branches.
	 */
	private String key, filePath, fileName;
	private ArchiveFile source;

	public FileCryptTask(Activity activity, ArchiveFile source, String fileName, String key, String filePath, int mode)
	{
		try
		{
			this.activity = activity;
			this.source = source;
			this.fileName = fileName;
			this.key = key;
			this.filePath = filePath;
			this.mode = mode;
		}
		catch (Exception e)
		{
			SeguiLog.logError("Error_Hilo_UnuGZipJam", Log.getStackTraceString(e));
		}
	}

	/**
	 * Resets the shared tracker state before the background thread starts, so values left by an
	 * earlier run are cleared.
	 */
	@Override
	protected final void onPreExecute()
	{
		try
		{
			ProgressTracker.reset();
			ProgressTracker.setPaused(true);
			ProgressTracker.setRunning(true);
			ProgressTracker.setStarted(true);
			TransferState.reset();
		}
		catch (Exception e)
		{
			SeguiLog.logError("Error_Hilo_UnuGZipJam:onPreExecute", Log.getStackTraceString(e));
		}
	}

	@SuppressWarnings("resource") @Override
	protected final Object doInBackground(Object... params)
	{
		try
		{
			// Fills the selection totals first, so the progress total is set before step 1 begins.
			SelectionStats.computeSelection(source);
			ProgressTracker.setProgressTotal(SelectionStats.getSelectedTotal());
			// With a key: package, compress and encrypt; without one: package and compress only
			if(key.length() > 0)
			{
				ProgressTracker.setCurrentStep(1);
				// Writes the package to CarpTemp as fileName + ".unu"; a false result leads to
				// step -1, or to no step if cancelled.
				if(source.encapsulate(activity.getString(R.string.CarpTemp) + this.fileName + ".unu"))
				{
					ProgressTracker.setCurrentStep(2);
					if(GzipFiles.compressFile(activity.getString(R.string.CarpTemp) + this.fileName + ".unu", activity.getString(R.string.CarpTemp) + this.fileName + ".gzip"))
					{
						ProgressTracker.setCurrentStep(3);
						// An exception from encryptFile leaves encrypted false, so it is handled
						// like a failed encryption (step -3, or removal of the .jam on cancel).
						FileCipher cipher = new FileCipher();
						boolean encrypted = false;
						try
						{
							encrypted = cipher.encryptFile(activity.getString(R.string.CarpTemp) + this.fileName + ".gzip", activity.getString(R.string.CarpFiles) + this.fileName + ".jam", this.key, this.mode);
						}
						catch (Exception unused)
						{
						}
						if(encrypted)
						{
							if (!this.filePath.equals(""))
							{
								ProgressTracker.setCurrentStep(7);
								// The progress total becomes the sum of both lengths, because both
								// files are copied into the merged output.
								long originalLength = FileUtils.fileLength(this.filePath);
								long payloadLength = FileUtils.fileLength(this.activity.getString(R.string.CarpFiles) + this.fileName + ".jam");
								ProgressTracker.setTotalWork(originalLength + payloadLength);
								ProgressTracker.setProgressDone(0.0);
								ProgressTracker.setProgressTotal(originalLength + payloadLength);
								// Takes the extension only when the last dot comes after the last
								// slash: "/sd/a.b/photo" has its dot at 5 and slash at 7, so
								// extIndex is the length and the suffix is empty.
								int extIndex = this.filePath.lastIndexOf(".") > this.filePath.lastIndexOf("/") ? this.filePath.lastIndexOf(".") : this.filePath.length();
								// The copy overwrites (false) and keeps the extension of filePath:
								// "x/photo.jpg" gives fileName + ".jpg", "x/photo" none.
								if (FileUtils.copyFilePath(this.filePath, this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex),false))
								{
									File archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex));
									// Measured after the first copy, so this is the byte length of
									// the copied filePath, where the appended payload begins.
									long originalSize = archivo.length();
									// The second copy appends (true) the .jam to the end of the
									// copied file rather than replacing it.
									if (FileUtils.copyFilePath(this.activity.getString(R.string.CarpFiles) + this.fileName + ".jam", this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex), true))
									{
										archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + ".jam");
										long payloadSize = archivo.length();
										// Adds a trailer line with the first file's size and the
										// payload size; the "(j)" tag marks the encrypted branch,
										// where the no-key branch writes "(u)".
										FileUtils.writeTextPath("\nInsert:(j) " + originalSize + " " + payloadSize + " ;tresnI", this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex), true, 2);
									}
									else
									{
										// The append failed, so the half-built merged file is
										// deleted.
										archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex));
										archivo.delete();
									}
								}
								else
								{
									// The first copy failed; anything it may have left at the
									// target path is deleted.
									File archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex));
									archivo.delete();
								}
								// Once merged or cancelled, the separate .jam is removed. Without a
								// filePath, or when the merge failed and its copy was removed, it
								// stays in CarpFiles.
								File archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + ".jam");
								if (ProgressTracker.isCancelled() || new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex)).exists())
									archivo.delete();
							}
							// Reached after a successful encryption, whether or not a merge was
							// attempted or succeeded.
							ProgressTracker.setCurrentStep(10);
						}
						else
						{
							// On a cancel the partial .jam is deleted and no negative step is set.
							if(ProgressTracker.isCancelled())
							{
								File archivo = new File(activity.getString(R.string.CarpFiles) + this.fileName + ".jam");
								archivo.delete();
							}
							else
								ProgressTracker.setCurrentStep(-3);
						}
					}
					else
					{
						// A cancel sets no negative step; the temporary files go below.
						if(!ProgressTracker.isCancelled())
							ProgressTracker.setCurrentStep(-2);
					}
				}
				else
				{
					// A cancel sets no negative step; the temporary files go below.
					if(!ProgressTracker.isCancelled())
						ProgressTracker.setCurrentStep(-1);
				}
				// Reached on success, on every failure and on a cancel.
				File rutaUnu = new File(activity.getString(R.string.CarpTemp) + this.fileName + ".unu");
				// The .unu and .gzip intermediates in CarpTemp are only inputs to the next stage,
				// so they are deleted once the chain ends.
				rutaUnu.delete();
				File rutaGzip = new File(activity.getString(R.string.CarpTemp) + this.fileName + ".gzip");
				rutaGzip.delete();
			}
			else
			{
				ProgressTracker.setCurrentStep(1);
				// Without a key, the package goes to CarpTemp under the bare fileName, and the
				// gzip output is written straight to CarpFiles as fileName + ".unu".
				if(source.encapsulate(activity.getString(R.string.CarpTemp) + this.fileName))
				{
					ProgressTracker.setCurrentStep(2);
					if(GzipFiles.compressFile(activity.getString(R.string.CarpTemp) + this.fileName, activity.getString(R.string.CarpFiles) + this.fileName + ".unu"))
					{
						if (!this.filePath.equals(""))
						{
							ProgressTracker.setCurrentStep(7);
							long originalLength = FileUtils.fileLength(this.filePath);
							long payloadLength = FileUtils.fileLength(this.activity.getString(R.string.CarpFiles) + this.fileName + ".unu");
							ProgressTracker.setTotalWork(originalLength + payloadLength);
							ProgressTracker.setProgressDone(0.0);
							ProgressTracker.setProgressTotal(originalLength + payloadLength);
							// Same extension rule as in the key branch.
							int extIndex = this.filePath.lastIndexOf(".") > this.filePath.lastIndexOf("/") ? this.filePath.lastIndexOf(".") : this.filePath.length();
							if (FileUtils.copyFilePath(this.filePath, this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex),false))
							{
								File archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex));
								long  originalSize = archivo.length();
								if (FileUtils.copyFilePath(this.activity.getString(R.string.CarpFiles) + this.fileName + ".unu", this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex), true))
								{
									archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + ".unu");
									long  payloadSize = archivo.length();
									// Same trailer as the encrypted branch, tagged "(u)", with
									// sizes taken from the copied file and the .unu.
									FileUtils.writeTextPath("\nInsert:(u) " + originalSize + " " + payloadSize + " ;tresnI", this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex), true, 2);
								}
								else
								{
									 archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex));
									 archivo.delete();
								}
							}
							else
							{
								 File archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex));
								 archivo.delete();
							}
							 // As with the .jam: the .unu stays when the merge failed.
							 File archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + ".unu");
							 if (ProgressTracker.isCancelled() || new File(this.activity.getString(R.string.CarpFiles) + this.fileName + this.filePath.substring(extIndex)).exists())
								 archivo.delete();
						}
						// Reached after a successful compression, whether or not a merge was
						// attempted or succeeded.
						ProgressTracker.setCurrentStep(10);
					}
					else
					{
						// On a cancel the partial .unu in CarpFiles is deleted; otherwise step -2
						// marks a failed compression.
						if(ProgressTracker.isCancelled())
						{
							 File archivo = new File(this.activity.getString(R.string.CarpFiles) + this.fileName + ".unu");
							 archivo.delete();
						}
						else
							ProgressTracker.setCurrentStep(-2);
					}
				}
				else
				{
					// A cancel sets no negative step; the temporary files go below.
					if(!ProgressTracker.isCancelled())
						ProgressTracker.setCurrentStep(-1);
				}
			}
			// Removes the temporary package written by the no-key branch. It runs after either
			// branch, a cancel included.
			File tempPackage = new File(this.activity.getString(R.string.CarpTemp) + this.fileName);
			tempPackage.delete();
		}
		catch (Exception e)
		{
			// Any uncaught exception ends the run without setting a failure step; the last step
			// set stays in ProgressTracker.
			SeguiLog.logError("Error_Hilo_UnuGZipJam:doInBackground", Log.getStackTraceString(e));
		}
		// No result is produced; the outcome is read from ProgressTracker.
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... values)
	{
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// Only the running flag is cleared here; the final step number set in doInBackground is
		// left in place.
		ProgressTracker.setRunning(false);
	}
}
