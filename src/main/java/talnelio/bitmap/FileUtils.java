/*
 * Static helpers that read a byte range into a String, copy a byte range or a whole file, write a
 * String to a file, measure a file and classify a path string. The copy methods report progress
 * through ProgressTracker's static counters, and copyFile also stops when ProgressTracker reports
 * cancellation. The methods ending in Path build File objects from strings and call the File
 * versions. Failures are logged through SeguiLog and returned as -1, null or false instead of
 * being thrown.
 */
package talnelio.bitmap;

import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.stats.ProgressTracker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public final class FileUtils {
	public FileUtils() {
	}
	/**
	 * File.length gives 0 for a missing file, so -1 appears only when an exception is caught.
	 */
	public static long fileLength(String filepath) {
		long retVal = -1;
		try{
			retVal = (new File(filepath)).length();
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxFiles:TamArch", Log.getStackTraceString(e));
		}
		return retVal;
	}
	/**
	 * The buffer is allocated at the full length first, so when the file is missing or ends before
	 * start+length, the unread tail stays as zero bytes and still ends up in the String. Encoding
	 * 1 decodes with the platform default charset; any other value uses ISO8859-1, which maps each
	 * byte to one char.
	 */
	public static String readFragment(File file, long start, int length, int encoding) throws UnsupportedEncodingException {
		String retVal = null;
		byte[] bytes = new byte[length];
		try{
			if (file.exists()) {  
			    try {
				     RandomAccessFile inr = new RandomAccessFile(file, "r"); 
				     try {
				    	 inr.seek(start);
				    	 int total = 0;
				    	 int read;
					     // A single read may return fewer bytes than asked for, so the loop keeps
					     // reading into the next free slot until length bytes arrive or the end of
					     // the file (-1).
					     while (total < length && (read = inr.read(bytes, total, length - total)) != -1) {
					    	 total += read;
					     }
					     inr.close();
				     } catch (IOException e) {
				    	 e.printStackTrace();
				     }
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
	        if(encoding == 1){ 
	        	retVal = new String(bytes);
	        }else{
	        	retVal = new String(bytes, "ISO8859-1");
	        }
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxFiles:ObtFrag", Log.getStackTraceString(e));
		}
		return retVal;
	}
	public static String readFragmentPath(String filepath, long start, int length) throws UnsupportedEncodingException {
		String retVal = null;
		try{
			// Always decodes as ISO8859-1, because 2 is not the UTF-8 code 1.
			retVal = readFragment(new File(filepath), start, length, 2);
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxFiles:ObtFrag", Log.getStackTraceString(e));
		}
		return retVal;
	}
	/**
	 * Copies up to length bytes from start into output, overwriting it. Returns false when input
	 * is missing, a file cannot be opened, a read or write fails, or closing fails.
	 */
	public static boolean copyFragment(File input, int start, int length, File output) {
		boolean retVal = true; // es optimista
		byte[] fDataAux = new byte[1000];
    	int reg = 0;
    	int n = 0;
    	try {
			if (input.exists()) {
				long doneWork = 0;
				long totalWork = 0;
				RandomAccessFile inr = new RandomAccessFile(input, "r");
				FileOutputStream fos = new FileOutputStream(output, false);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
			    try {
					// The progress total is the whole input size, not length, so a fragment copy
					// fills only part of the tracked total.
					totalWork = input.length();
					ProgressTracker.setTotalWork(totalWork);
					ProgressTracker.setProgressDone(0.0);
					ProgressTracker.setProgressTotal(totalWork);
					inr.seek(start);
		    		// Each pass reads up to 1000 bytes, and the loop runs while n is below length.
		    		// Only full buffers that stay strictly under length add to n and to progress.
		    		while ((reg = inr.read(fDataAux)) != -1 && length > n) {
			    		if(reg == 1000 && n+reg < length){
		    				bos.write(fDataAux);
		    				n += reg;
		    				doneWork += reg;
		    				ProgressTracker.setDoneWork(doneWork);
		    				ProgressTracker.addProgress(reg);
		    			}else{
			    			if(n+reg < length) {
			    				byte[] fData2 = new byte[reg];
			    				for (int i = 0; i < reg; i++) {
			    					fData2[i] = fDataAux[i];
				    			}
					    		bos.write(fData2);
			    			}else{
				    			// The last chunk is cut to the bytes still owed; for example, with
				    			// length 2500 after two full reads n is 2000, the third read gives
				    			// 1000, and only 500 bytes are written.
				    			byte[] fData2 = new byte[(length-n)];
				    			for (int i = 0; i < (length-n); i++) {
				    				fData2[i] = fDataAux[i];
						    	}
				    			bos.write(fData2);
				    			// Adding the whole read (n becomes 3000 in the example) pushes n
				    			// to or past length, which ends the loop.
				    			n += reg;
			    			}
			    		}
		    		}
				} catch (IOException e) {
					SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFrag 1", Log.getStackTraceString(e));
					retVal = false;
				}
			    // Closing also runs after a read or write failure, so the handles are released.
			    // The buffered stream closes first so its pending bytes flush into fos.
			    try { 
			    	bos.close();
			    	fos.close();
			    	inr.close();
				} catch (IOException e) {
					SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFrag 2", Log.getStackTraceString(e));
					retVal = false;
				}
			} else {
				retVal = false;
			}
		} catch (FileNotFoundException e) { 
			SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFrag 3", Log.getStackTraceString(e));
			retVal = false;
		}
		return retVal;
	} 
	/**
	 * Appends inp to the end of outp; with append false outp is deleted first. Returns true once
	 * every byte is written and all streams close.
	 */
	public static boolean copyFile(File inp, File outp, boolean append) {
		boolean retVal = false;
		byte[] fDataAux = new byte[1000];
    	int reg = 0;
    	// Deleting first means the "rw" file below starts empty. Otherwise the seek to its end
    	// appends after the old contents.
    	if(!append) {
			outp.delete();
		}
        try {
			if (inp.exists()) {  
				FileInputStream fin = new FileInputStream(inp);
				BufferedInputStream bin = new BufferedInputStream(fin);
				// Mode "rw" creates outp when it does not exist.
				RandomAccessFile inr = new RandomAccessFile(outp, "rw");
		        try {
		        	inr.seek(inr.length());
		    		while ((reg = bin.read(fDataAux)) != -1) {
		    			// Cancellation is checked once per 1000-byte chunk. Returning here leaves
		    			// the bytes already written in outp.
		    			if(ProgressTracker.isCancelled()){
		    				inr.close();
		    				bin.close();
		    				fin.close();
		    				return false;
		    			}
		    			if(reg == 1000){
		    				inr.write(fDataAux);
		    				ProgressTracker.addProgress(reg);
		    			}else{
			    			// A short read is copied into an array of its exact size, so bytes
			    			// left over from the previous chunk are not written.
			    			byte[] fData2 = new byte[reg];
			    			for (int i = 0; i < reg; i++) {
			    				fData2[i] = fDataAux[i];
					        }
			    			inr.write(fData2);
			    			ProgressTracker.addProgress(reg);
			    		}
		    		}
		    		// Set only once the loop reaches the end of the input, so any IOException
		    		// before this leaves false.
		    		retVal = true;
				} catch (IOException e) {
					SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFile 1", Log.getStackTraceString(e));
				}
		        try { 
		        	inr.close();
					bin.close();
					fin.close();
				} catch (IOException e) {
					SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFile 2", Log.getStackTraceString(e));
					retVal = false;
				}
			}
		} catch (FileNotFoundException e) { 
			SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFile 3", Log.getStackTraceString(e));
			retVal = false;
		}
		return retVal;
	} 

	/**
	 * Both longs are cut to int, so values past Integer.MAX_VALUE wrap: 3000000000 becomes
	 * -1294967296.
	 */
	public static boolean copyFragmentPath(String inputpath, long start, long length, String outputpath) {
		boolean retVal = false;
		try{
			retVal = copyFragment(new File(inputpath), (int)start, (int)length, new File(outputpath));
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFrag", Log.getStackTraceString(e));
		}
		return retVal;
	}

	/**
	 * Encodes text as UTF-8 when encoding is 1 and as ISO8859-1 otherwise, then writes it either
	 * appending or replacing, as append says. Returns false when an IOException occurs while
	 * opening, creating or writing.
	 */
	public static boolean writeText(String text, File outputFile, boolean append, int encoding) {
		boolean retVal = true; // es optimista
		byte[] fData1;
		BufferedOutputStream bo;
		if(outputFile.exists()) {
			try {
				bo = new BufferedOutputStream(new FileOutputStream(outputFile, append));
		    	try {
		    		if(encoding == 1){
				        fData1 = text.getBytes("UTF-8");
				        bo.write(fData1);
		    		}else{
		    			fData1 = text.getBytes("ISO8859-1");
		    			bo.write(fData1);
		    		} 
			        bo.close();
				} catch (IOException e) { 
					SeguiLog.logError("ErrorMyLib_AuxFiles:CopyCad 1", Log.getStackTraceString(e));
					retVal = false;
				}
	    	} catch (FileNotFoundException e) {
				SeguiLog.logError("ErrorMyLib_AuxFiles:CopyCad 2", Log.getStackTraceString(e));
				retVal = false;
			}
		} else {
			try {
				// The parent folder is the text before the last '/'. mkdir creates only that last
				// level, so a missing grandparent makes createNewFile throw and the method return
				// false. A path with no '/' makes substring throw an exception that is not caught
				// here; writeTextPath catches it and returns false.
				File dir =new File(outputFile.toString().substring(0, outputFile.toString().lastIndexOf('/')));
				if(!dir.exists()) {
					dir.mkdir();
				}
				outputFile.createNewFile();
				bo = new BufferedOutputStream(new FileOutputStream(outputFile, append));
	    		try {
					if(encoding == 1){
						fData1 = text.getBytes("UTF-8");
				        bo.write(fData1);
			    	}else{
		    			fData1 = text.getBytes("ISO8859-1");
		    			bo.write(fData1);
		    		}
			        bo.close();
				} catch (IOException e) {
					SeguiLog.logError("ErrorMyLib_AuxFiles:CopyCad 3", Log.getStackTraceString(e));
					retVal = false;
				}
			} catch (IOException e) {
				SeguiLog.logError("ErrorMyLib_AuxFiles:CopyCad 4", Log.getStackTraceString(e));
				retVal = false;
			}
		}
		return retVal;
	}
	/**
	 * Unlike copyFile, a missing input returns false here before anything happens to the output,
	 * so with append false the output is not deleted.
	 */
	public static boolean copyFilePath(String inputpath, String outputpath, boolean append) {
		boolean retVal = false;
		try{
			File inpFile = new File(inputpath);
			File outpFile = new File(outputpath);
			if (inpFile.exists()) {  
				retVal = copyFile(inpFile, outpFile, append);
	    	}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxFiles:CopyFile", Log.getStackTraceString(e));
		}
		return retVal;
	} 
	public static boolean writeTextPath(String text, String outputfile, boolean append, int encoding) {
		boolean retVal = false;
		try{
			File outputFile = new File(outputfile);
			retVal = writeText(text, outputFile, append, encoding);
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxFiles:CopyCad", Log.getStackTraceString(e));
		}
		return retVal;
	}
	public static int pathType(String filepath) {
		try{
			if(filepath != null) {
				if(filepath.startsWith("content://")){
					return 0; 
				}else if(filepath.startsWith("http://")) {
					return 1;
				}else if(filepath.startsWith("https://")) {
					return 2;
				}else {
					File f = new File(filepath);
					if(f.exists()){
						if(f.isFile()) {
							return 3;
						}else if(f.isDirectory()) {
							return 4;
						}
					}
					if(filepath.startsWith("file://")) {
						return 5;
					}else {
						return -1;
					}
				}
			}else {
				return -1;
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxFiles:TipoArch", Log.getStackTraceString(e));
		}
		return -1;
	}
}
