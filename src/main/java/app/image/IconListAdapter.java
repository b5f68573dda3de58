/*
 * Lists text rows from a StringList, each with an icon whose resource id was registered through
 * addImage in row order, falling back to a default drawable for rows without one.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talnelio.core.DrawableIds2;
import talnelio.core.LayoutResIds;
import talnelio.core.ViewResIds;

import talnelio.ads.SeguiLog;
import talnelio.lists.StringList;

import java.util.HashMap;
import java.util.Map;

// ListView customizable
public final class IconListAdapter extends BaseAdapter {
	private Activity activity;
	private StringList items;
	private Map imageResources;

    public View currentView;
	
	// Constructor, Initialize the objects
	public IconListAdapter(Activity activity, StringList items) {
		this.activity=activity;
		this.items=items;
		imageResources=new HashMap();
	}
	
	// Add a image
	public final void addImage(int imageId) {
		// The key is the map's current size, so ids go to rows 0, 1, 2 in call order. Example:
		// three calls cover rows 0 to 2, and row 3 gets the default icon. An id cannot be given to
		// a chosen row.
		imageResources.put(imageResources.size(), imageId);
	}
	
	// Returns total of items to insert
	public final int getCount() {
		// The row count comes only from items, so addImage calls beyond it are never shown.
		return items.size;
	}
	
	public final Object getItem(int position) {
		return position;
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	// Returns the selected view
	public final View getView(int position,View convertView,ViewGroup parent) {
		currentView=convertView;
		try {
			if (convertView==null) {
				LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// From ICE_CREAM_SANDWICH_MR1 on the first layout is used and on older releases
				// the _ant variant; both must hold the image and text ids read below.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					currentView=inflater.inflate(LayoutResIds.vistaperso_adapgn_listimgtext,null);
				}else{
					currentView=inflater.inflate(LayoutResIds.vistaperso_adapgn_listimgtext_ant,null);
				}
			}
			
			// Setup real data
			ImageView imagen=(ImageView)currentView.findViewById(ViewResIds.VistPerso_ListView_Img);
			if (imageResources.containsKey(position)) {
				imagen.setImageResource((Integer)imageResources.get(position));
			}else{
				// Default icon
				imagen.setImageResource(DrawableIds2.logo_instanttraductor);
			}
			TextView texto=(TextView)currentView.findViewById(ViewResIds.VistPerso_ListView_Text);
			texto.setText(items.getItem(position));
			
		}catch(Exception e) {
            SeguiLog.logError("ErrorMyLib_AdaptGn_ListImgText:getView",Log.getStackTraceString(e));
        }
		
		return currentView;
	}
}
