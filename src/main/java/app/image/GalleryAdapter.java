/*
 * Feeds a horizontal gallery of files named by a StringList, showing a thumbnail for each file
 * whose FileUtils type is 6 to 11 and a type icon for the rest. Thumbnails load off the UI thread
 * in GalleryImageTask. getView puts a placeholder GalleryAsyncDrawable that points at its task
 * into the ImageView. The task later sets the bitmap and stores it in cache under its position,
 * and later getView calls for that position read the cache. cancelPotentialWork and
 * getBitmapWorkerTask follow the drawable link so a recycled view never runs two loads at once.
 */
package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import talnelio.CryptApp.R;

import talnelio.ads.SeguiLog;
import talnelio.explorer.FileUtils;
import talnelio.lists.StringList;

import java.util.HashMap;
import java.util.Map;

//ListView customizable
@SuppressLint("NewApi")
public final class GalleryAdapter extends BaseAdapter {
	// Activity
	protected Activity activity;

    public int count;
	
	// Data files and dirs
	private StringList items;

    /**
     * Maps position to Bitmap and is filled by GalleryImageTask.onPostExecute. Entries stay until
     * clearCache, and because the key is the position, the cache has to be cleared whenever items
     * changes, or rows would show another file's thumbnail.
     */
    Map cache;

    // Last view in getView
    public View currentView;
	
	// Constructor, Initialize the objects
	public GalleryAdapter(Activity activity,StringList items) {
		try {
            // Counter
            count=0;
			this.activity=activity;
			this.items=items;
            // Cache
            cache=new HashMap();
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_GalleryHoriz",Log.getStackTraceString(e));
		}
	}

    // Change the item style when selected
	public static void highlightSelected(View v) {
		try {
			// Only the given row's background is changed; nothing here resets a row highlighted
			// earlier.
			LinearLayout layoutlv=(LinearLayout)v.findViewById(R.id.VistPerso_GalleryHoriz_LL);
            layoutlv.setBackgroundResource(R.drawable.estilo_esqredon_degrad_azuloscuro);
	    }catch(Exception e) {
            SeguiLog.logError("Error_Adapt_GalleryHoriz:ItemSelec",Log.getStackTraceString(e));
        }
	}
	
	// Verify if a load is running, and cancel it
	private static boolean cancelPotentialWork(int position,ImageView imageView) {
        // Returns false when the view's task already loads this position, so getView starts no
        // duplicate. A task for another position is cancelled with interruption, which makes its
        // sleep loop return null, and then true is returned. Example: a recycled view whose task
        // loads position 2, asked for position 9, cancels that task and returns true.
        GalleryImageTask bitmapWorkerTask=getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask!=null) {
        	try {
        		int bitmapPos=bitmapWorkerTask.position;
                if (bitmapPos!=position) {
                    bitmapWorkerTask.cancel(true);
                } else {
                   return false;
                }
            }catch (Exception e) {
            	SeguiLog.logError("Error_Adapt_GalleryHoriz:AsyncDrawable->cancelPotentialWork",Log.getStackTraceString(e));
            }
        }
        return true;
    }
	
	// Get the asynchronous load task bound to an ImageView
	static GalleryImageTask getBitmapWorkerTask(ImageView imageView) {
       // Null when the view is null, when its drawable is not a GalleryAsyncDrawable (a finished
       // thumbnail or a type icon), or when the task has been collected.
       if (imageView!=null) {
    	   try {
	            Drawable drawable=imageView.getDrawable();
	            if (drawable instanceof GalleryAsyncDrawable) {
	                GalleryAsyncDrawable downloadedDrawable=(GalleryAsyncDrawable)drawable;
	                return downloadedDrawable.getTask();
	            }
           }catch (Exception e) {
           		SeguiLog.logError("Error_Adapt_GalleryHoriz:AsyncDrawable->getBitmapWorkerTask",Log.getStackTraceString(e));
           }
       }
       return null;
    }

    // Clear the cache of a view, to reset the thumbnails
    public final void clearCache() {
        try {
            // With every entry gone, each thumbnail row starts a new load the next time it is
            // drawn.
            cache.clear();
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_GalleryHoriz:LimpCacheMap",Log.getStackTraceString(e));
        }
    }
	
	// Returns total of items to insert
	public final int getCount() {
		int numItems=0;
		try {
			// A null items list is logged and counts as 0 rows.
			numItems=items.size;
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_GalleryHoriz:getCount",Log.getStackTraceString(e));
		}
		return numItems;
	}
	
	public final Object getItem(int position) {
		Integer objectId=null;
		try {
			objectId=position;
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_GalleryHoriz:getItem",Log.getStackTraceString(e));
		}
		return objectId;
	}
	
	public final long getItemId(int position) {
        return position;
    }
	
	// Returns the selected view
	public final View getView(int position,View convertView,ViewGroup parent) {
		// currentView is overwritten on every call, so it holds only the row returned last.
		currentView=convertView;
		try {
			if (convertView==null) {
				LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				currentView=inflater.inflate(R.layout.vistaperso_listview_galleryhoriz,null);
			}

			// Setup real data
            ImageView imagen=(ImageView)currentView.findViewById(R.id.VistPerso_GalleryHoriz_Img);
			int fileType=FileUtils.getFileType(items.getItem(position));
			// Types 6 through 11 inclusive load as thumbnails, and the path handed to the task is
			// the StringList entry itself.
			if (fileType>=6&&fileType<=11) {
                String path=items.getItem(position);

                try {
                    // When using cache, verify if the image was already in cache
                    if (cache.containsKey(position)) {
                        // A cached bitmap is shown straight away and no task starts; position is
                        // autoboxed to match the Integer key the task stored.
                        imagen.setImageBitmap((Bitmap)cache.get(position));
                    }else if (cancelPotentialWork(position,imagen)) {
                        // If it was not in cache, execute a new task
                        GalleryImageTask task=new GalleryImageTask(this,imagen);
                        // Set here, so a recycled view asked for a row finds the row of its queued task.
                        task.position=position;
                        // The placeholder is the img_foto bitmap wrapped with a weak link to task,
                        // so getBitmapWorkerTask can find the task from the view and the task can
                        // later check that it still owns the view.
                        GalleryAsyncDrawable asyncDrawable=new GalleryAsyncDrawable(activity.getResources(),((BitmapDrawable)activity.getResources().getDrawable(R.mipmap.img_foto)).getBitmap(),task);
                        imagen.setImageDrawable(asyncDrawable);

                        // Execute a new task with extra parameters
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                            // From Honeycomb on, the thread pool lets several thumbnails load in
                            // parallel; before that, execute is used. The position travels as a
                            // string in params[1] and the task parses it back.
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{path,String.valueOf(position)});
                        }else{
                            task.execute(new String[]{path,String.valueOf(position)});
                        }
                    }
                }catch (Exception e) {
                    SeguiLog.logError("Error_Adapt_GalleryHoriz:loadBitmap",Log.getStackTraceString(e));
                }
            }else{
                // Non-thumbnail files get the icon for their type, which is computed a second time
                // from the same path.
                imagen.setImageDrawable(FileUtils.getFileIcon(activity,(FileUtils.getFileType(items.getItem(position)))));
            }
	    }catch (Exception e) {
			SeguiLog.logError("Error_Adapt_GalleryHoriz:getView",Log.getStackTraceString(e));
		}
		return currentView;
	}
}
