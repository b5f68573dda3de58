/*
 * Placeholder bitmap drawable that also carries a weak reference to the GalleryImageTask loading
 * the real image, so GalleryAdapter can find and compare that task through the ImageView.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import talnelio.ads.SeguiLog;

import java.lang.ref.WeakReference;

final class GalleryAsyncDrawable extends BitmapDrawable {
	// Reference to task
    private WeakReference taskRef=null;
    
    // Constructor
    public GalleryAsyncDrawable(Resources res,Bitmap bitmap,GalleryImageTask bitmapWorkerTask) {
        super(res,bitmap);
        try {
        	// Weak, so the drawable on screen does not keep a finished or cancelled task alive.
        	taskRef=new WeakReference(bitmapWorkerTask);
        }catch(Exception e) {
        	SeguiLog.logError("Error_Adapt_GalleryHoriz:AsyncDrawable",Log.getStackTraceString(e));
        }
    }
    
    public final GalleryImageTask getTask() {
    	GalleryImageTask wrTask=null;
    	try {
    		// Null once the task has been garbage collected.
    		wrTask=(GalleryImageTask)taskRef.get();
        }catch (Exception e) {
        	SeguiLog.logError("Error_Adapt_GalleryHoriz:AsyncDrawable->getBitmapWorkerTask",Log.getStackTraceString(e));
        }
        return wrTask;
    }
}
