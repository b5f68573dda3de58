/*
 * Supplies the rows of a file list from a MediaFileList: each row reuses or inflates the shared
 * explorer row layout, shows an icon chosen by the row's kind character, and takes its text from
 * data.getItem. Each method logs its exceptions through SeguiLog and swallows them, so the list
 * keeps drawing with whatever was set before the failure.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talnelio.CryptApp.R;

import talnelio.ads.SeguiLog;
import talnelio.format.SizeFormatter;
import talnelio.lists.MediaFileList;

public final class FileListAdapter extends BaseAdapter {
	// Activity
	protected Activity activity;
	
	// Data Names and sizes
    protected MediaFileList data;

    // Last view in getView
    public View currentView;
	
	// Constructor, Initialize the objects
	public FileListAdapter(Activity activity, MediaFileList data) {
        try {
            this.activity=activity;
            this.data=data;
        }catch (Exception e) {
            SeguiLog.logError("Error_Adapt_UnuJam",Log.getStackTraceString(e));
        }
	}
	
	// Returns total of items to insert
	public final int getCount() {
		int numItems=0;
		try {
			// If data is null, this read throws, the catch logs it, and the list reports 0 rows
			// instead of failing.
			numItems=data.size;
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_UnuJam:getCount",Log.getStackTraceString(e));
		}
		return numItems;
	}

    public final Object getItem(int position) {
		Integer objectId=null;
		try {
			// Item and id are both just the position, so callers get back the row index as an
			// Integer rather than a MediaFileList entry.
			objectId=position;
		}catch (Exception e) {
			SeguiLog.logError("Error_Adapt_UnuJam:getItem",Log.getStackTraceString(e));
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
			// A recycled convertView is reused as is; only when there is none is the row inflated,
			// and then with no parent attached.
			if (convertView==null) {	
				LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				currentView=inflater.inflate(R.layout.vistaperso_listview_xplora,null);
			}
			
			// Setup real data
            ImageView imagen=(ImageView)currentView.findViewById(R.id.VistPerso_LvXplo_ImgTipo);

            // Get file type, unu,jam,img,vid,aud,etc
            // Values used: 'u', 'j' and 'a' to 'f'
            if (data.kinds[position]=='u') {
                // 'u' and 'j' take the two plain file icons; after that the letters pair up, a and
                // b for image, c and d for video, e and f for audio, with the first letter of each
                // pair getting the unu icon and the second the jam icon. Example: kind 'd' fails
                // five tests and gets img_filejamvideo.
                imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_fileunu)));
                currentView.setBackgroundResource(R.color.Trans);
            }else{
                if (data.kinds[position]=='j') {
                    imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_filejam)));
                    currentView.setBackgroundResource(R.color.Trans);
                }else{
                    if (data.kinds[position]=='a') {
                        imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_fileunuimg)));
                        currentView.setBackgroundResource(R.color.Trans);
                    }else{
                        if (data.kinds[position]=='b') {
                            imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_filejamimg)));
                            currentView.setBackgroundResource(R.color.Trans);
                        }else{
                            if (data.kinds[position]=='c') {
                                imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_fileunuvideo)));
                                currentView.setBackgroundResource(R.color.Trans);
                            }else{
                                if (data.kinds[position]=='d') {
                                    imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_filejamvideo)));
                                    currentView.setBackgroundResource(R.color.Trans);
                                }else{
                                    if (data.kinds[position]=='e') {
                                        imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_fileunuaudio)));
                                        currentView.setBackgroundResource(R.color.Trans);
                                    }else{
                                        // A kind outside u, j and a to f matches no branch, so the
                                        // icon and background are left untouched.
                                        if (data.kinds[position]=='f') {
                                            imagen.setImageDrawable((activity.getResources().getDrawable(R.mipmap.img_filejamaudio)));
                                            currentView.setBackgroundResource(R.color.Trans);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

			// Nombre archivo
			TextView textoarchivo=(TextView)currentView.findViewById(R.id.VistPerso_LvXplo_TvNombFile);
			// The row text is whatever data.getItem returns for this position.
			textoarchivo.setText(data.getItem(position));

            // Tamano archivo
            TextView textotamfile=(TextView)currentView.findViewById(R.id.VistPerso_LvXplo_TvTamFile);
            if ((-1)!=-1) {
                textotamfile.setText(SizeFormatter.formatSize(-1));
            }else{
                textotamfile.setText(" ");
            }
	    }catch (Exception e) {
			// A failure midway is only logged, and the row is still returned with the fields that
			// were set before it.
			SeguiLog.logError("Error_Adapt_UnuJam:getView",Log.getStackTraceString(e));
		}
		return currentView;
	}
}
