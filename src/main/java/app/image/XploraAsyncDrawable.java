/*
 * Placeholder bitmap drawable linked weakly to the ImageLoadTask that DirectoryListAdapter starts,
 * so the adapter can read that task back from the ImageView through getTask.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import talnelio.ads.SeguiLog;

import java.lang.ref.WeakReference;

final class XploraAsyncDrawable extends BitmapDrawable {
	// Reference to task
    private WeakReference taskRef=null;
    
    // Constructor
    public XploraAsyncDrawable(Resources res,Bitmap bitmap,ImageLoadTask task) {
        super(res,bitmap);
        try {
        	// A weak reference lets the task be collected even while this drawable is still shown.
        	taskRef=new WeakReference(task);
        }catch(Exception e) {
        	SeguiLog.logError("Error_Adapt_Xplora:AsyncDrawable",Log.getStackTraceString(e));
        }
    }
    
    public final ImageLoadTask getTask() {
    	ImageLoadTask wrTask=null;
        try {
    		// Null once the task has been garbage collected.
    		wrTask=(ImageLoadTask)taskRef.get();
        }catch (Exception e) {
        	SeguiLog.logError("Error_Adapt_Xplora:AsyncDrawable->getBitmapWorkerTask",Log.getStackTraceString(e));
        }
        return wrTask;
    }
}
