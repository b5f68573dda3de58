package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import talnelio.CryptApp.R;

import talnelio.ads.SeguiLog;
import talnelio.explorer.FileUtils;
import talnelio.stats.ProgressTracker;

import java.lang.ref.WeakReference;

/**
 * Loads one thumbnail off the UI thread. params[0] is the file path and params[1] the row
 * position.
 */
final class GalleryImageTask extends AsyncTask {
    // Owning adapter
    final GalleryAdapter owner;
    
	// Ref to ImageView
	private final WeakReference imageViewRef;
	
	// Position on the list view, set by the adapter before the task is queued
    volatile int position=0;

    public GalleryImageTask(GalleryAdapter owner,ImageView imageView) {
    	this.owner=owner;
        // Weak, so a task that outlives its row does not keep the ImageView alive.
        imageViewRef=new WeakReference(imageView);
    }

    // Procedure that run in background
    // Return a bitmap after create it
    private Bitmap loadBitmap(String... params) {
    	Bitmap mBitmap=null;

    	try {
            // Position en la lista, se guarda como variable global
            position=Integer.valueOf(params[1]);

            // Wait while other tasks are busy, up to 40 times
            int esperas=40;
            // Always sleeps at least once, then keeps waiting while a worker task runs. The cap is
            // 40 × 250 ms = 10 s, after which it loads anyway.
            do {
                try {
                    Thread.sleep(250);
                }catch (InterruptedException e1) {
                     e1.printStackTrace();
                     // Interrupted by a cancel: the thumbnail would be thrown away
                     return null;
                }
                esperas--;
            } while (ProgressTracker.isRunning()&&esperas>0);

            // Create the bitmap thumbnail
            mBitmap=FileUtils.loadThumbnail(owner.activity,(params[0]));

            // The placeholder result is cached too, so a file whose thumbnail fails is not retried
            // at that position.
            if (mBitmap==null) {
                // Fall back to the placeholder image
                mBitmap=BitmapFactory.decodeResource(owner.activity.getResources(),R.mipmap.img_foto);
            }
    	}catch(Exception e) {
    		SeguiLog.logError("Error_Adapt_GalleryHoriz:HiloCargarImg->doInBackground",Log.getStackTraceString(e));
    	}

    	return mBitmap;
    }

    // Thread execute it
    @Override
    protected final Object doInBackground(Object... params) {
        return loadBitmap((String[])params);
    }

    // When finish the task return the result here
    @Override
    protected final void onPostExecute(Object bitmap) {
    	Bitmap mBitmap=(Bitmap)bitmap;
    	try {
    		// When the task was cancelled, drop the result
            if (isCancelled()) {
            	mBitmap=null;
            }

            if (imageViewRef!=null&&mBitmap!=null) {
                final ImageView imageView=(ImageView)imageViewRef.get();
                final GalleryImageTask bitmapWorkerTask=GalleryAdapter.getBitmapWorkerTask(imageView);
                // Applied only if the view is still bound to this task, so a recycled row keeps
                // its newer image. Only then is the bitmap cached under position.
                if (this==bitmapWorkerTask&&imageView!=null) {
            		imageView.setImageBitmap(mBitmap);
                    owner.cache.put(position,mBitmap);
            	}
            }
    	}catch(Exception e) {
    		SeguiLog.logError("Error_Adapt_GalleryHoriz:HiloCargarImg->onPostExecute",Log.getStackTraceString(e));
    	}
    }
}
