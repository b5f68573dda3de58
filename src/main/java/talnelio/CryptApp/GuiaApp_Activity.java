/*
 * A paged guide screen: it starts on the first page layout, and handlers that take a View step
 * back and forth through seven page layouts by swapping the content view, with currentPage
 * tracking which one is shown. Other handlers open a terms-of-use dialog, launch a tutorial web
 * page through hostActivity, or close the screen. Every handler except the one that closes the
 * screen catches its own exceptions and reports them through SeguiLog instead of letting them
 * escape.
 */
package talnelio.CryptApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import talnelio.ads.SeguiLog;

public class GuiaApp_Activity extends android.support.v7.app.AppCompatActivity {
	
	public Activity hostActivity = null;
	
	/**
	 * Index of the page layout now shown, kept between 0 and pageCount; only the two paging
	 * handlers change it, each right after swapping the layout.
	 */
	private short currentPage = 0;
	/**
	 * Highest page index, so there are seven layouts, pag0 through pag6.
	 */
	private short pageCount = 6;
	/**
	 * Keeps the last terms dialog so that a repeat call can close it before opening a new one.
	 */
	Dialog dialog = null;

	
	public void DialogTerminosUso(View view) {
		try {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_terminosuso, (ViewGroup) findViewById(R.id.LLMensTerminosUso));
			
			Button button_BtCerrar = (Button) layout.findViewById(R.id.DialogMensTerminosUso_BtCerrar);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setView(layout);

		    // Dismissing the earlier dialog first stops two terms dialogs from stacking on screen.
		    if (dialog != null) {
	        	dialog.dismiss();
	        	dialog = null;
	        }

	        dialog = builder.create();
	        // A transparent window background leaves only the inflated layout's own drawing
	        // visible.
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dialog.show();
		    button_BtCerrar.setOnClickListener(new GuiaDialogClickListener(this));
		} catch (Exception e) {
			SeguiLog.logError("Error_GuiaApp_Activity:RedirVideoTutoriaWeb", Log.getStackTraceString(e));
		}
	}

	
	public void PagAnterior(View view) {
		try {
			// At page 0 there is no earlier layout, so the call does nothing.
			if (currentPage > 0) {
				if (currentPage == 1) {
					setContentView(R.layout.activi_guiaapp_pag0);
				} else if (currentPage == 2) {
					setContentView(R.layout.activi_guiaapp_pag1);
				} else if (currentPage == 3) {
					setContentView(R.layout.activi_guiaapp_pag2);
				} else if (currentPage == 4) {
					setContentView(R.layout.activi_guiaapp_pag3);
				} else if (currentPage == 5) {
					setContentView(R.layout.activi_guiaapp_pag4);
				} else if (currentPage == 6) {
					setContentView(R.layout.activi_guiaapp_pag5);
				}
				// The index moves after the swap, e.g. from 3 the screen shows pag2 and
				// currentPage becomes 2.
				currentPage--;
			}
		} catch (Exception e) {
			SeguiLog.logError("Error_GuiaApp_Activity:PagAnterior", Log.getStackTraceString(e));
		}
	}
	
	
	public void PagSiguiente(View view) {
		try {
			// At page 6 the call does nothing; from 5 it shows pag6 and currentPage becomes 6.
			if (currentPage < pageCount) {
				if (currentPage == 0) {
					setContentView(R.layout.activi_guiaapp_pag1);
				} else if (currentPage == 1) {
					setContentView(R.layout.activi_guiaapp_pag2);
				} else if (currentPage == 2) {
					setContentView(R.layout.activi_guiaapp_pag3);
				} else if (currentPage == 3) {
					setContentView(R.layout.activi_guiaapp_pag4);
				} else if (currentPage == 4) {
					setContentView(R.layout.activi_guiaapp_pag5);
				} else if (currentPage == 5) {
					setContentView(R.layout.activi_guiaapp_pag6);
				}
				currentPage++;
			}
		} catch (Exception e) {
			SeguiLog.logError("Error_GuiaApp_Activity:PagSiguiente", Log.getStackTraceString(e));
		}
	}
	
	
	public void RedirVideoTutoriaWeb(View view) {
		try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://www.videotutorial.example/VTutoCryptApp.php"));
            try {
                // The inner catch handles a failed launch, such as no app able to open the link,
                // by showing a toast as well as logging.
                hostActivity.startActivity(i);
            }
            catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), hostActivity.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
				SeguiLog.logError("Error_GuiaApp_Activity:RedirVideoTutoriaWeb 1", Log.getStackTraceString(e));
            }
		} catch (Exception e) {
			SeguiLog.logError("Error_GuiaApp_Activity:RedirVideoTutoriaWeb", Log.getStackTraceString(e));
		}
	}
	
	
	public void SalirActividaGuia(View view) {
		finish();
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Instanciamos referencia a esta actividad:
		hostActivity = this;
		
		// Showing pag0 here matches currentPage's starting value of 0, which the paging handlers
		// rely on.
		setContentView(R.layout.activi_guiaapp_pag0);
	}

}
