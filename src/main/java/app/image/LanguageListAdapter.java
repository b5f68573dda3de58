package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talnelio.core.LayoutResIds;
import talnelio.core.ViewResIds;

import talnelio.ads.SeguiLog;
import talnelio.config.LanguageCatalog;

//ListView customizable
@SuppressLint("ResourceAsColor")
public final class LanguageListAdapter extends BaseAdapter {
	private Activity activity;
	
	// Language data
	public LanguageCatalog languageData;

    // Last view in getView
    public View currentView;
	
	// Constructor, Initialize the objects
	public LanguageListAdapter(Activity activity,int[] arrayIndexSelec) {
		// If building the catalog fails, the error is only logged and languageData may stay null.
		// getCount would then throw.
		try {
			this.activity=activity;
			// Data
			languageData=new LanguageCatalog(activity);
			languageData.selectLanguages(arrayIndexSelec);
		}catch(Exception e) {
			SeguiLog.logError("ErrorMyLib_AdaptPs_ListIdioRef_Text:AdaptPs_ListIdioRef_Text",Log.getStackTraceString(e));
		}
	}
	
	// Returns total of items to insert
	public final int getCount() {
		// The row count is the size of languageData.selected. position is passed unchanged to both
		// name lookups.
		return languageData.selected.size();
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
				// SDK 15 and up use one layout, older devices the _ant variant. Both need the two
				// TextView ids below.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					currentView=inflater.inflate(LayoutResIds.vistaperso_adapps_listidioref_text,null);
				}else{
					currentView=inflater.inflate(LayoutResIds.vistaperso_adapps_listidioref_text_ant,null);
				}
			}
			
			// Setup real data: Name and Native Name
			TextView nombidionatal=(TextView)currentView.findViewById(ViewResIds.VistPerso_LvIdioDisp_TvNombIdioNatal);
			TextView nombidiointer=(TextView)currentView.findViewById(ViewResIds.VistPerso_LvIdioDisp_TvNombIdioInter);
			// Both texts come from the same position, so the native and international names always
			// stay paired.
			nombidionatal.setText(languageData.getNativeName(position));
			nombidiointer.setText(languageData.getInternationalName(position));
	    }catch(Exception e) {
            SeguiLog.logError("ErrorMyLib_AdaptPs_ListIdioRef_Text:getView",Log.getStackTraceString(e));
        }
		
		return currentView;
	}
}
