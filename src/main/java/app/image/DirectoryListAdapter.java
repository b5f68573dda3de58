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
import android.widget.TextView;

import talnelio.CryptApp.R;

import talnelio.ads.SeguiLog;
import talnelio.explorer.DirectoryListing;
import talnelio.explorer.FileUtils;
import talnelio.format.SizeFormatter;

import java.util.HashMap;
import java.util.Map;

//ListView customizable
@SuppressLint("NewApi")
public final class DirectoryListAdapter extends BaseAdapter {
	// Activity
	protected Activity activity;
	
	// Data Names and sizes
    protected DirectoryListing data;

    // Path whose thumbnails are cached
    private String lastPath="";

    // Last view in getView
    public View currentView;

    // Cache
    Map cache;

	// Constructor, Initialize the objects
	@SuppressLint("UseSparseArrays")
	public DirectoryListAdapter(Activity activity,DirectoryListing data) {
		try {
			this.activity=activity;
			this.data=data;
            // Cache
            cache=new HashMap();
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_Xplora",Log.getStackTraceString(e));
		}
	}
	
	// Verify if a load is running, and cancel it
	private static boolean cancelPotentialWork(int position,ImageView imageView) {
        // Returns false only when the view already loads this same position. A task for another
        // position is cancelled and true is returned.
        ImageLoadTask bitmapWorkerTask=getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask!=null) {
        	try {
        		int bitmapPos=bitmapWorkerTask.position;
                if (bitmapPos!=position) {
                    bitmapWorkerTask.cancel(true);
                } else {
                     // The same work is already in progress.
                   return false;
                }
            }catch (Exception e) {
            	SeguiLog.logError("Error_Adapt_Xplora:AsyncDrawable->cancelPotentialWork",Log.getStackTraceString(e));
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled, OK to start a new task.
        return true;
    }
	
	// Get the asynchronous load task bound to an ImageView
	static ImageLoadTask getBitmapWorkerTask(ImageView imageView) {
       // Returns a task only while the view shows an XploraAsyncDrawable placeholder and the task
       // has not been collected.
       if (imageView!=null) {
    	   try {
	            Drawable drawable=imageView.getDrawable();
	            if (drawable instanceof XploraAsyncDrawable) {
	                XploraAsyncDrawable downloadedDrawable=(XploraAsyncDrawable)drawable;
	                return downloadedDrawable.getTask();
	            }
           }catch (Exception e) {
           		SeguiLog.logError("Error_Adapt_Xplora:AsyncDrawable->getBitmapWorkerTask",Log.getStackTraceString(e));
           }
       }
       return null;
    }

    // Clear the cache of a view, to reset the thumbnails
    public final void clearCache() {
        try {
            // Storing the current path right away stops the next getView from clearing the cache a
            // second time.
            cache.clear();
            //Put current path
            lastPath=data.getCurrentPath();
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_Xplora:LimpCacheMap",Log.getStackTraceString(e));
        }
    }

	// Returns total of items to insert
	public final int getCount() {
		int numItems=0;
		try {
			numItems=data.size;
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_Xplora:getCount",Log.getStackTraceString(e));
		}
		return numItems;
	}
	
	public final Object getItem(int position) {
		Integer objectId=null;
		try {
			objectId=position;
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_Xplora:getItem",Log.getStackTraceString(e));
		}
		return objectId;
	}
	
	public final long getItemId(int position) {
        return position;
    }
	
	// Returns the selected view
	public final View getView(int position,View convertView,ViewGroup parent) {
		try {
            // Verify if the current directory displayed change
            if (!lastPath.equalsIgnoreCase(data.getCurrentPath())) {
                cache.clear();
                lastPath=data.getCurrentPath();
            }

            // If reverse sort it
            if (data.reversed) {
                // When reversed, the position is mapped once here. Every array lookup, cache key
                // and task position below uses the mapped index. If the mapping throws, the
                // unmapped position is used.
                position=data.toDisplayIndex(position);
            }
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_Xplora:getView 1",Log.getStackTraceString(e));
        }

		currentView=convertView;
        try {
            if (convertView==null) {
                LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                currentView=inflater.inflate(R.layout.vistaperso_listview_xplora,null);
            }

            // Setup real data: Icon, Name, Size
            ImageView imagen=(ImageView)currentView.findViewById(R.id.VistPerso_LvXplo_ImgTipo);

            // Rows with isFile false are drawn as directories, with no thumbnail or type icon.
            if (data.isFile[position]) {
                // Kinds 6 to 11 inclusive load a thumbnail. Any other kind gets its type icon.
                if (data.kinds[position]>= 6&&data.kinds[position]<=11) {
                    // If is a visualfile, perhaps it is in cache
                    String path=data.getCurrentPath()+"/"+data.names[position];

                    try {
                        // When using cache, verify if the image was already in cache
                        if (cache.containsKey(position)) {
                            // Setting a bitmap removes the placeholder, so a pending task on this
                            // recycled view will drop its result.
                            imagen.setImageBitmap((Bitmap)cache.get(position));
                        }else if (cancelPotentialWork(position,imagen)) {
                            // If it was not in cache, execute a new task
                            ImageLoadTask task=new ImageLoadTask(this,imagen);
                            // Set here, so a recycled view asked for a row finds the row of its queued task.
                            task.position=position;
                            // The placeholder binds the task to the view so a later getView can
                            // find and cancel it.
                            XploraAsyncDrawable asyncDrawable=new XploraAsyncDrawable(activity.getResources(),((BitmapDrawable)activity.getResources().getDrawable(R.mipmap.img_foto)).getBitmap(),task);
                            imagen.setImageDrawable(asyncDrawable);

                            // Execute a new task with extra parameters
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                                // Task arguments are [0] path and [1] the mapped position as a
                                // string. SDK 11 and up use the thread pool for parallel loads.
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{path,String.valueOf(position)});
                            }else{
                                task.execute(new String[]{path,String.valueOf(position)});
                            }
                        }
                    }catch (Exception e) {
                        SeguiLog.logError("Error_Adapt_Xplora:loadBitmap",Log.getStackTraceString(e));
                    }
                }else{
                    // If is not a visual file, draw the icon of its file type
                    imagen.setImageDrawable(FileUtils.getFileIcon(activity,data.kinds[position]));
                }
                // Both branches reset the background, so a recycled row never keeps an earlier
                // one.
                currentView.setBackgroundResource(R.color.Trans);
            }else{
                // Draw directory
                imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_carp)));
                currentView.setBackgroundResource(R.color.Trans);
            }

            // Nombre del archivo del dir
            TextView textoarchivo = (TextView)currentView.findViewById(R.id.VistPerso_LvXplo_TvNombFile);
            textoarchivo.setText(data.names[position]);

            // Propiedades
            TextView textopropiedades = (TextView)currentView.findViewById(R.id.VistPerso_LvXplo_TvPropiedades);
            String carpfiltro="";
            // Four flags become four characters: [0] x/-, [1] a/d, [2] r/-, [3] w/-. All true
            // gives "xarw", all false gives "-d--".
            String[] propiedadescarp=new String[5];
            if (data.flags[position][0]) {
                propiedadescarp[0]="x";
            }else{
                propiedadescarp[0]="-";
            }
            if (data.flags[position][1]) {
                propiedadescarp[1]="a";
            }else{
                propiedadescarp[1]="d";
            }
            if (data.flags[position][2]) {
                propiedadescarp[2]="r";
            }else{
                propiedadescarp[2]="-";
            }
            if (data.flags[position][3]) {
                propiedadescarp[3]="w";
            }else{
                propiedadescarp[3]="-";
            }
            carpfiltro=propiedadescarp[0]+propiedadescarp[1]+propiedadescarp[2]+propiedadescarp[3];
            textopropiedades.setText(carpfiltro);

            // Tamano
            TextView textotamfile=(TextView)currentView.findViewById(R.id.VistPerso_LvXplo_TvTamFile);
            long tamano=data.sizes[position];
            // A size of -1 means there is no size. A single space is shown instead.
            if (tamano!=-1) {
                textotamfile.setText(SizeFormatter.formatSize(tamano));
            }else{
                textotamfile.setText(" ");
            }
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_Xplora:getView 2",Log.getStackTraceString(e));
        }

		return currentView;
	}
}
