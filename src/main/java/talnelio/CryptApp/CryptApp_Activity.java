/*
 * Runs the app's main screen. On a fresh launch, onCreate builds the static AppManager, shows
 * either a rating prompt or a no-SD-card warning, starts the tutorial once, and reads language and
 * text size from the stored config. It then wires a two-page ViewPager to a TabHost. The static
 * appManager and permissionsManager are shared with the lifecycle callbacks and with listener
 * classes built with this activity; initAppManager is the recovery path whenever the manager or
 * its config is missing. onStart runs a new LoadTask, onStop ends the tracker session, and
 * onDestroy releases the banner and, when no transfer is pending, clears the temp folder and the
 * clipboard.
 */
package talnelio.CryptApp;

import app.image.FragmentListPagerAdapter;
import app.crypt.CryptAppFragment;
import app.crypt.FileListFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import talnelio.ads.SeguiLog;
import talnelio.core.ResourceIds;
import talnelio.stats.TransferState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CryptApp_Activity extends android.support.v7.app.AppCompatActivity {
	
	ViewPager viewPager = null;
	TabHost tabHost;
	
	/**
	 * Page order must match the tag order in initTabs: index 0 is the CryptApp page and index 1
	 * the file list.
	 */
	List fragments;
	
	/**
	 * Assigned in onCreate only after initAdView runs; openStoreLink and initAppManager pass it
	 * on, so they depend on onCreate having reached that assignment.
	 */
	private Activity thisAct = null;

    talnelio.ads.AdManager publicityManager = null;
	/**
	 * Static, so it survives activity recreation; the restore path in onCreate reuses it instead
	 * of building a new one, and exitApp sets it to null.
	 */
	public static talnelio.ads.AppManager appManager = null;
	private String appName = "CryptApp";
	private String appVersion = "6.7";
	private String releaseDate = "14/07/2016";
	String logTag = "ActCryptApp";
	private int versionRef = 4;
	private int dbVersion = 2;
	private String sdCardPath = "/sdcard/CryptApp";
	/**
	 * Parallel arrays of config keys and their defaults given to AppManager: the tutorial flag
	 * starts at "1", the rating flag at "1", language at "0" and text size at "20". onCreate reads
	 * back OpTuto, Idioma and TamText, and openStoreLink writes ValorarApp.
	 */
	private String[] optionKeys = {"OpTuto", "ValorarApp", "Idioma", "TamText", };
	private String[] optionValues = {"1" , "1" , "0" , String.valueOf(20), };
	/**
	 * Its initial value seeds the language field below; onCreate later overwrites it with the
	 * resolved language before applying it.
	 */
	private int langIndex = 0;
	private int[] languageIds = {0,3,8,10,14,18,19,20,24,25,28,29,34,36,39,41,42,49,54,56,64,66,67,70,71,79,82,86,87,88, };
	private static boolean firstLaunch = true;
	/**
	 * Static and replaced on every onCreate, so permission results are handled by the verifier
	 * built for the latest activity instance.
	 */
	public static talnelio.ads.PermissionVerifier permissionsManager = null;
	/**
	 * Shared slot for the rating, no-SD-card and exit dialogs; each new dialog first dismisses
	 * whatever is held, so at most one of them is open through this field. Update notes use
	 * infoDialog instead.
	 */
	Dialog exitDialog = null;
	Dialog infoDialog = null;
	/**
	 * Down time of the previous back press in milliseconds; 0 means no press has been recorded
	 * yet.
	 */
	float lastBackTime = 0;
	private talnelio.config.LanguageCatalog languageCatalog;
	private int language = langIndex;
	private int textSize = 20;
	
	/**
	 * Each of these click handlers passes a fixed code to openStoreLink, from 1 to 7; code 1 is
	 * used both for rating this app and for visiting it.
	 */
	public void BtValorar(View view) {
		openStoreLink(1);
	}
	
	public void VisitCalendarNotes(View view) {
		openStoreLink(6);
	}

	public void VisitCamTraductor(View view) {
		openStoreLink(5);
	}

	public void VisitCryptApp(View view) {
		openStoreLink(1);
	}

	public void VisitFlashLight(View view) {
		openStoreLink(7);
	}

	public void VisitInstantTraductor(View view) {
		openStoreLink(3);
	}

	public void VisitInstantTraductorLight(View view) {
		openStoreLink(4);
	}

	public void VisitXplorApp(View view) {
		openStoreLink(2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated views
		// pick it up.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activi_app);
		
		// Runs before thisAct is assigned, which works because initAdView uses only this.
		initAdView();
		
		thisAct = this;
		
		try {
			// Only a launch without saved state builds a new AppManager and shows the startup
			// dialogs; a recreation keeps the static manager.
			if(savedInstanceState == null) {
				firstLaunch = false;
				
				appManager = new talnelio.ads.AppManager(thisAct, appName, appVersion, versionRef, dbVersion, releaseDate, optionKeys, optionValues, sdCardPath);
				appManager.checkApp();
				
				
				// The rating prompt takes precedence: the SD card check and its warning run only
				// when the prompt is not due.
				if (appManager != null && appManager.shouldShowRatingDialog()) {
					if (appManager != null && appManager.tracker != null) {
						appManager.tracker.trackEvent(19, "DialogAutoPublic");
					}
					try {
						final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View textEntryView = factory.inflate(R.layout.dialog_autopublic, (ViewGroup) findViewById(R.id.DiaAutoPublic));
						final Button bt = (Button) textEntryView.findViewById(R.id.BtDia_Cerrar);
						final AlertDialog.Builder alert = new AlertDialog.Builder(this);
						alert.setView(textEntryView);
						if (exitDialog != null) {
							exitDialog.dismiss();
							exitDialog = null;
						}
						exitDialog = alert.create();
						// A transparent window background leaves only the inflated layout visible.
						exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						exitDialog.show();
						bt.setOnClickListener(new CancelDialogClickListener(this));
					} catch(Exception ex) {
						SeguiLog.logError("Error_CryptApp_Activity:DialogAutoPublic", Log.getStackTraceString(ex));
					}
				}
				else { // Verificar SD Card
					if (!isSdCardMounted()) { //Sin SDCard
						try {
							//MENSAJE SIN SD CARD
							final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View textEntryView = factory.inflate(R.layout.dialog_mens_sin_sdcard, (ViewGroup) findViewById(R.id.LLMensSinSDCard));
							final Button bt = (Button) textEntryView.findViewById(R.id.DialogMensSinSDCard_BtCerrar);
							final AlertDialog.Builder alert = new AlertDialog.Builder(this);
							alert.setView(textEntryView);
							if (exitDialog != null) {
								exitDialog.dismiss();
								exitDialog = null;
							}
							exitDialog = alert.create();
							exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							exitDialog.show();
							bt.setOnClickListener(new DismissDialogClickListener(this));
						} catch(Exception ex) {
							SeguiLog.logError("Error_CryptApp_Activity:DialogSinSDCard", Log.getStackTraceString(ex));
						}
					}
				}
				
				// OpTuto defaults to "1", so the tutorial opens on the first launch, and it is set
				// to "0" before startActivity so later launches skip it. A non-numeric stored
				// value makes Integer.valueOf throw, which lands in the outer catch and calls
				// initAppManager.
				if (appManager != null && appManager.appConfig != null && appManager.appConfig.getValue("OpTuto") != null) {
					if (Integer.valueOf(appManager.appConfig.getValue("OpTuto")).intValue() == 1) {
						appManager.appConfig.setValue("OpTuto", "0");
						startActivity(new Intent(this, GuiaApp_Activity.class));			
					}
				}
				
				// Update state 1 shows the info dialog only on a fresh launch, while states 2 and
				// 3 are checked below on every creation, restores included.
				if (appManager != null && appManager.updateState == 1) {
					showInfoDialog();
				}
				
				// Joins name, version and eight device entries with " , " into one string for
				// SeguiLog.
				if (appManager != null && appManager.deviceData != null) {
					SeguiLog.setAppInfo(appName, (appName + " , " + appVersion + " , " + appManager.deviceData.getValue("Id") + " , " + appManager.deviceData.getValue("VApi") + " , " + appManager.deviceData.getValue("VSoft") + " , " + appManager.deviceData.getValue("Fabricante")
							+ " , " + appManager.deviceData.getValue("ModeloDisp") + " , " + appManager.deviceData.getValue("TamAnchoPant") + " , " + appManager.deviceData.getValue("TamAltoPant") ));
				}
			}
			else {
				onRestoreInstanceState(savedInstanceState);
			}
			
			if (appManager != null && (appManager.updateState == 2 || appManager.updateState == 3)) {
				showInfoDialog();
			}
		} catch(Exception ex) { SeguiLog.logError("Error_InstantTraductor_Activity:onCreate 1", Log.getStackTraceString(ex));
			initAppManager();
		}
		
		//Obtengo los datos guardados en el archivo de configuración
		try {
				// A second chance to obtain a usable config before the values below are read.
				if (appManager == null || appManager.appConfig == null) {
					initAppManager();
				}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:ObtDatConfig 1", Log.getStackTraceString(ex)); }
		
		try {
				if (appManager != null && appManager.appConfig != null) {
				try {
					// The stored language is used only when it is present and classifyNumber does
					// not return -1. Otherwise both the field and the stored value fall back to 0;
					// for example, a missing Idioma entry yields language 0 and writes "0" back.
					if (appManager.appConfig.getValue("Idioma") != null && talnelio.bitmap.NumberChecker.classifyNumber(appManager.appConfig.getValue("Idioma")) != -1) {
						language = Integer.valueOf(appManager.appConfig.getValue("Idioma"));
					}
					else {
						language = 0;
						appManager.appConfig.setValue("Idioma", "0");
					}
				} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:ObtDatConfig 2", Log.getStackTraceString(ex));
					language = 0;
				}
				
				try {
					// Same rule for text size, with 20 as the fallback, which matches both the
					// field's initial value and the default in optionValues.
					if (appManager.appConfig.getValue("TamText") != null && talnelio.bitmap.NumberChecker.classifyNumber(appManager.appConfig.getValue("TamText")) != -1) {
						textSize = Integer.valueOf(appManager.appConfig.getValue("TamText"));
					}
					else {
						textSize = 20;
						appManager.appConfig.setValue("TamText", "20");
					}
				} catch(Exception ex) { SeguiLog.logError("Error_InstantTraductor_Activity:ObtDatConfig 4", Log.getStackTraceString(ex));
					textSize = 20;
				}
				}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:ObtDatConfig", Log.getStackTraceString(ex));
			initAppManager();
		}
		
		
		try {
			// langIndex is synced with the resolved language before the catalog is limited to
			// languageIds and the language is applied.
			langIndex = language;
			languageCatalog = new talnelio.config.LanguageCatalog(thisAct);
			languageCatalog.selectLanguages(languageIds);
			talnelio.config.LanguageManager.applyLanguage(thisAct, langIndex, languageCatalog);
		} catch (Exception ex) {
			SeguiLog.logError("Error_CryptApp_Activity:onCreate 2", Log.getStackTraceString(ex));
			initAppManager();
		}
		
		
		try {
			permissionsManager = new talnelio.ads.PermissionVerifier(this, findViewById(R.id.CryptApp));
		} catch (Exception ex) {
			SeguiLog.logError("Error_CryptApp_Activity:onCreate 3", Log.getStackTraceString(ex));
		}
		
		
		//Encuentro viewPager - Creo y Seteo listener
		try {
			try {
				viewPager = (ViewPager) findViewById(R.id.view_pager);
				
				// Both fragments go into the adapter in the same order as the tabs so that page
				// and tab indexes line up.
				fragments = new ArrayList<>();
				fragments.add(new CryptAppFragment());
				fragments.add(new FileListFragment());
				
				FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
				viewPager.setAdapter(pagerAdapter);
				
				viewPager.addOnPageChangeListener(new PageChangeListener(this));
			} catch (Exception ex) {
				SeguiLog.logError("Error_CryptApp_Activity:initViewPager", Log.getStackTraceString(ex));
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onCreate 4", Log.getStackTraceString(ex)); }
		
		/////////Creo las Tab
		try {
			// Tabs are built after the pager, and each has its own try block, so a pager failure
			// does not stop tab creation.
			initTabs();
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onCreate 4", Log.getStackTraceString(ex)); }
		
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			try {
				// Destroying the banner and then nulling the field lets the null check in
				// initAdView build a fresh manager.
				if (publicityManager != null) {
					publicityManager.destroyBanner();
					publicityManager = null;
				}
			} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:DestruirInterfaz 1", Log.getStackTraceString(ex)); }
			
			try {
				if (tabHost != null) {
					tabHost = null;
				}
				if (viewPager != null) {
					viewPager = null;
				}
			} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:DestruirInterfaz 2", Log.getStackTraceString(ex)); }
			
			try {
				// Elimino directorio temp.
				if (!TransferState.hasFileList() && !TransferState.isActive()) {
					try {
						Runtime.getRuntime().exec("rm -r /sdcard/CryptApp/.Temp");
					} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:LimpiarDatCrypApp 1", Log.getStackTraceString(ex)); }
					try {
						File archivo = new File(getString(R.string.CarpTemp));
						archivo.delete();
					} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:LimpiarDatCrypApp", Log.getStackTraceString(ex)); }
					
					try {
						//Limpiar Texto en Portapapeles
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							android.content.ClipboardManager clipbd = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							android.content.ClipData clip = android.content.ClipData.newPlainText("Limpiando Portapapeles", "");
							if (clip != null) {
								clipbd.setPrimaryClip(clip);
							}
						} else {
							android.text.ClipboardManager clipbd = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							if (clipbd != null) {
								clipbd.setText("");
							}
						}
					} catch(Exception ex) {
						SeguiLog.logError("Error_CryptApp_Activity:LimpPortaPapeles", Log.getStackTraceString(ex));
					}
				}
				
				// Runs whether or not the cleanup above ran, so the transfer flag is always
				// cleared on destroy.
				TransferState.setActive(false);
			} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:DestruirInterfaz 3", Log.getStackTraceString(ex)); }
			
			try {
				SeguiLog.reset();
			} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:DestruirInterfaz 4", Log.getStackTraceString(ex)); }
			
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onDestroy", Log.getStackTraceString(ex)); }
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					
					// Back is always consumed, so super never handles it. Example: a press at
					// 10000 ms is stored; a press at 10300 gives a difference of 300, which is
					// under 500, so the app exits; a press at 10800 instead gives 800, which
					// becomes the new reference time.
					float downTime = event.getDownTime();
					if (lastBackTime == 0) {
						lastBackTime = downTime;
						return true;
					}
					else {
						if ((downTime - lastBackTime) < 500D) { //Doble toque en menos de 500 ms
							exitApp();
							return true;
						}
						else {
							lastBackTime = downTime;
							return true;
						}
					}
					
				// Any other key cancels the ProgressTracker and then falls through to the default
				// key handling.
				default:
					talnelio.stats.ProgressTracker.cancel();
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onKeyDown", Log.getStackTraceString(ex)); }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		try {
			// Pauses the banner in step with the activity; onResume resumes it.
			if (publicityManager != null) {
				if (publicityManager.bannerView != null) {
					publicityManager.bannerView.pause();
				}
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onPause", Log.getStackTraceString(ex)); }
	}
	
	@Override
	public void onRequestPermissionsResult(int solicitudCode, String permisos[], int[] grantResults) {
		try {
			// Request codes: 0 is storage write, 1 is camera, 2 is microphone. State 2 means
			// granted and 1 means denied. A grant needs exactly one result equal to
			// PERMISSION_GRANTED, so an empty array, as from a cancelled request, counts as
			// denied. Other codes are ignored.
			if (CryptApp_Activity.permissionsManager != null) {
				talnelio.ads.PermissionVerifier verifier = CryptApp_Activity.permissionsManager;
				SeguiLog.logVerbose("+++ Respuesta a la Solicitud +++");
				try {
					if (solicitudCode == 0) { //PermEscWrite
						SeguiLog.logVerbose("Respuesta a la Solicitud RespPermEscrituraSD");
						if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							SeguiLog.logVerbose("Permiso EscrituraSD Otorgado");
							verifier.permissionState = 2;
							// Shows the outcome in a Snackbar anchored to the verifier's view,
							// using the text resource for each case.
							Snackbar.make(verifier.anchorView, ResourceIds.PermEscrituraSD_Si, Snackbar.LENGTH_SHORT).show();
						}
						else {
							SeguiLog.logVerbose("Permiso EscrituraSD No Otorgado");
							verifier.permissionState = 1;
							Snackbar.make(verifier.anchorView, ResourceIds.PermEscrituraSD_No, Snackbar.LENGTH_SHORT).show();
						}
					}
					else if (solicitudCode == 1) { //PermCamara
						SeguiLog.logVerbose("Respuesta a la Solicitud RespPermCamara");
						if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							SeguiLog.logVerbose("Permiso Camara Otorgado");
							verifier.cameraPermissionState = 2;
							Snackbar.make(verifier.anchorView, ResourceIds.PermCam_Si, Snackbar.LENGTH_SHORT).show();
						}
						else {
							SeguiLog.logVerbose("Permiso Camara No Otorgado");
							verifier.cameraPermissionState = 1;
							Snackbar.make(verifier.anchorView, ResourceIds.PermCam_No, Snackbar.LENGTH_SHORT).show();
						}
					}
					else if (solicitudCode == 2) { //PermMicro
						SeguiLog.logVerbose("Respuesta a la Solicitud RespPermCamara");
						if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							SeguiLog.logVerbose("Permiso Micro Otorgado");
							verifier.microphonePermissionState = 2;
							Snackbar.make(verifier.anchorView, ResourceIds.PermMicro_Si, Snackbar.LENGTH_SHORT).show();
						}
						else {
							SeguiLog.logVerbose("Permiso Micro No Otorgado");
							verifier.microphonePermissionState = 1;
							Snackbar.make(verifier.anchorView, ResourceIds.PermMicro_No, Snackbar.LENGTH_SHORT).show();
						}
					}
				} catch (Exception ex) {
					SeguiLog.logError("ErrorMyLib_MyVerifPermisos:RequestPermissionsResult", Log.getStackTraceString(ex));
				}
				SeguiLog.logVerbose("--- Respuesta a la Solicitud ---");
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onRequestPermissionsResult", Log.getStackTraceString(ex)); }
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		try {
			if (publicityManager != null) {
				// Makes the banner visible again when the activity comes back from being stopped.
				publicityManager.setBannerVisible(true);
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onRestart", Log.getStackTraceString(ex)); }
	}
	
	@Override
	public void onResume() {
		super.onResume();

		try {
			if (publicityManager != null) {
				if (publicityManager.bannerView != null) {
					publicityManager.bannerView.resume();
				}
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onResume", Log.getStackTraceString(ex)); }
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		try {
			// A new LoadTask instance is created on each start, because an AsyncTask-style execute
			// can run only once per instance.
			new LoadTask(this).execute();
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:onStart", Log.getStackTraceString(ex)); }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		try {
			if (appManager != null && appManager.tracker != null) {
				// Ends the tracker session that postStartTasks starts with logTag.
				appManager.tracker.endSession();
			}
		} catch(Exception ex) {
			try {
				SeguiLog.logError("Error_CryptApp_Activity:onStop 1", Log.getStackTraceString(ex));
			} catch(Exception ex2) {
				SeguiLog.logError("Error_CryptApp_Activity:onStop", Log.getStackTraceString(ex2));
			}
		}
	}
	
	private void openStoreLink(int appCode) {
		if (appManager != null && appManager.tracker != null) {
			appManager.tracker.trackEvent(18, ("RedirAutoPublic->" + String.valueOf(appCode)));
		}
		try {
			Intent intento = new Intent(Intent.ACTION_VIEW);
			// Store links use the market: scheme only when the config allows the store; otherwise
			// each code maps to a web page. A code outside 1 to 7 leaves the intent without data.
			if (appManager != null && appManager.appConfig != null && appManager.appConfig.playStoreAllowed) {
				if (appCode == 1) {
					intento.setData(Uri.parse("market://details?id=vendor.CryptApp"));
				}
				else if (appCode == 2) {
					intento.setData(Uri.parse("market://details?id=vendor.XplorApp"));
				}
				else if (appCode == 3) {
					intento.setData(Uri.parse("market://details?id=vendor.InstantTraductor"));
				}
				else if (appCode == 4) {
					intento.setData(Uri.parse("market://details?id=vendor.InstantTraductorLight"));
				}
				else if (appCode == 5) {
					intento.setData(Uri.parse("market://details?id=vendor.CamTraductor"));
				}
				else if (appCode == 6) {
					intento.setData(Uri.parse("market://details?id=vendor.CalendarNotes"));
				}
				else if (appCode == 7) {
					intento.setData(Uri.parse("market://details?id=vendor.FlashLight"));
				}
			}
			else {
				if (appCode == 1) {
					intento.setData(Uri.parse("http://www.vendor.example/CryptApp.php"));
				}
				else if (appCode == 2) {
					intento.setData(Uri.parse("http://www.vendor.example/XplorApp.php"));
				}
				else if (appCode == 3) {
					intento.setData(Uri.parse("http://www.vendor.example/InstantTraductor.php"));
				}
				else if (appCode == 4) {
					intento.setData(Uri.parse("http://www.vendor.example/InstantTraductorLight.php"));
				}
				else if (appCode == 5) {
					intento.setData(Uri.parse("http://www.vendor.example/CamTraductor.php"));
				}
				else if (appCode == 6) {
					intento.setData(Uri.parse("http://www.vendor.example/CalendarNotes.php"));
				}
				else if (appCode == 7) {
					intento.setData(Uri.parse("http://www.vendor.example/FlashLight.php"));
				}
			}
			try {
				thisAct.startActivity(intento);
			} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:IrGooglePlay 1", Log.getStackTraceString(ex));
				// If no activity can take the intent, the user is shown a toast instead.
				Toast.makeText(getBaseContext(), thisAct.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:IrGooglePlay 2", Log.getStackTraceString(ex)); }
		
		try {
			if (appManager != null && appManager.appConfig != null) {
				// ValorarApp is set to "-1" whichever app was opened, so any link marks the rating
				// as handled.
				appManager.appConfig.setValue("ValorarApp", "-1");
			}	
			else {
				initAppManager();
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:IrGooglePlay 3", Log.getStackTraceString(ex)); }
		
		try {
			// Both dialog slots are dismissed, so following a link from the rating or info dialog
			// also closes it.
			if (exitDialog != null) {
				exitDialog.dismiss();
				exitDialog = null;
			}
			if (infoDialog != null) {
				infoDialog.dismiss();
				infoDialog = null;
			}
		} catch(Exception ex) {
			SeguiLog.logError("Error_CryptApp_Activity:IrGooglePlay 4", Log.getStackTraceString(ex));
			initAppManager();
		}
	}
	
	private void initAdView() {
		try {
			// Built only once per instance; later calls do nothing while publicityManager is set.
			if (publicityManager == null) {
				publicityManager = new talnelio.ads.AdManager(this);
				talnelio.ads.AdManager manager = publicityManager;
				AdView adView = (AdView) findViewById(R.id.AdPubli);
				// Banner
				try {
					// Clears any previous banner before binding the layout's AdView, then attaches
					// a listener only if the view was found.
					manager.destroyBanner();
					manager.bannerView = adView;
					if (manager.bannerView != null) {
						manager.bannerView.setAdListener(new talnelio.ads.BannerAdListener(manager));
					}
				} catch(Exception ex) { SeguiLog.logError("ErrorMyLib_AdPubli:CargarAdView", Log.getStackTraceString(ex)); }
				// Intersticial
				try {
					// The interstitial is only set up here, with the ad unit id from resources;
					// loading and showing happen later through the manager.
					manager.interstitial = new com.google.android.gms.ads.InterstitialAd(manager.activity);
					manager.interstitial.setAdUnitId(manager.activity.getResources().getString(ResourceIds.AdPubli_Inters_id));
					manager.interstitial.setAdListener(new talnelio.ads.InterstitialAdListener(manager));
				} catch(Exception ex) { SeguiLog.logError("ErrorMyLib_AdPubli:CargarAdInters", Log.getStackTraceString(ex)); }
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:IniAdView", Log.getStackTraceString(ex)); }
	}
	
	final void initPublicity() {
		try {
			// initAdView makes sure the manager exists; the banner load is requested here rather
			// than in initAdView.
			initAdView();
			if (publicityManager != null) {
				publicityManager.loadBanner();
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:IniPubli", Log.getStackTraceString(ex)); }
	}
	
	void initAppManager() {
		try {
			// Three cases: no manager builds one, a manager that is not ready is replaced, and a
			// ready manager with neither database nor file storage ready only has its storage
			// initialized.
			if (appManager == null) {
				appManager = new talnelio.ads.AppManager(thisAct, appName, appVersion, versionRef, dbVersion, releaseDate, optionKeys, optionValues, sdCardPath);
				appManager.checkApp();
			}
			else if (!appManager.ready) {
				appManager = new talnelio.ads.AppManager(thisAct, appName, appVersion, versionRef, dbVersion, releaseDate, optionKeys, optionValues, sdCardPath);
				appManager.checkApp();
			}
			else {
				if (!appManager.dbReady && !appManager.fileReady) {
					appManager.initStorage();
				}
			}
			
			if (appManager != null) {
				// Runs for any of the three cases whenever config, tracker or device data is still
				// null.
				if (appManager.appConfig == null || appManager.tracker == null || appManager.deviceData == null) {
					appManager.verifyConfigLoaded();
				}
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:VerifGA", Log.getStackTraceString(ex)); }
	}
	
	private static boolean isSdCardMounted() {
		boolean SDCardPresente = false;
		try {
			// Valido que mi tarjeta SD este montada
			SDCardPresente = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception ex) {
			SeguiLog.logError("Error_CryptApp_Activity:SDCardPresente", Log.getStackTraceString(ex));
			SDCardPresente = false;
		}
		return SDCardPresente;
	}
	
	final void showInfoDialog() {
		try {
			final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View textEntryView = factory.inflate(R.layout.dialog_infoultact, (ViewGroup) findViewById(R.id.DialogInfoUltAct));
			final Button bt = (Button) textEntryView.findViewById(R.id.BtDia_Cerrar);
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setView(textEntryView);
			// Uses its own slot, so an update note can stay open while a dialog in exitDialog is
			// shown.
			if (infoDialog != null) {
				infoDialog.dismiss();
				infoDialog = null;
			}
			infoDialog = alert.create();
			infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			infoDialog.show();
			
			// For update state 3 the close button gets no handler; instead a dismiss listener
			// reacts when the dialog closes. For any other state, the button dismisses it.
			if (appManager.updateState != 3) {
				bt.setOnClickListener(new DismissInfoDialogClickListener(this));
			}
			else {
				infoDialog.setOnDismissListener(new OnDialogDismissListener(this));
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:DialogInfoUltAct", Log.getStackTraceString(ex)); }
	}
	
	final void exitApp() {
		try {
			try {
				// Resets the transfer state and unpauses and cancels progress before saving, so
				// onDestroy sees no pending work.
				TransferState.reset();
				talnelio.stats.ProgressTracker.setPaused(false);
				talnelio.stats.ProgressTracker.cancel();
			} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:SalirApp 1", Log.getStackTraceString(ex)); }
			
			try {
					if (appManager != null) {
						// Saves and drops the static manager, so the next launch builds a new one;
						// finish runs even if these steps fail.
						appManager.saveAll();
						appManager = null;
					}
			} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:SalirApp 2", Log.getStackTraceString(ex)); }
			
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:SalirApp", Log.getStackTraceString(ex)); }
		finish();
	}
	
	private void initTabs() {
		try {
			tabHost = (TabHost) findViewById(R.id.tabHost);
			tabHost.setup();
			// Tag order must match the fragment order added to the ViewPager in onCreate.
			String tabTags[] = {"CryptApp", "Files"}; // MODIFICAR JUNTO CON viewPager.setAdapter(pagerAdapter);
			
			for (int i = 0 ; i < tabTags.length ; i++) {
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]);
				tabSpec.setIndicator(tabTags[i]);
				// Each tab gets a TabViewFactory as its content, and tab changes are reported to
				// TabChangeListener.
				tabSpec.setContent(new TabViewFactory(this, getApplicationContext()));
				tabHost.addTab(tabSpec);
			}
			tabHost.setOnTabChangedListener(new TabChangeListener(this));
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:intTabHost", Log.getStackTraceString(ex)); }
	}
	
	// Registra la pantalla y, desde Android 6, verifica los permisos
	final void postStartTasks() {
		try {
			if (appManager != null && appManager.tracker != null) {
				appManager.tracker.startSession(logTag);
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:MIPS 1", Log.getStackTraceString(ex)); }
		
		try {
			// Runtime permission checks exist only from Android M, so older versions skip this
			// step.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionsManager != null) {
				permissionsManager.checkStoragePermission();
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:MIPS 2", Log.getStackTraceString(ex)); }
	}
	
	final void showExitDialog() {
		if (appManager != null && appManager.tracker != null) {
			// Records the exit-menu event before the dialog is built, even if building it fails.
			appManager.tracker.trackEvent(36, "BtMenuOpSalir");
		}
		try {
			final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View dialogView = factory.inflate(R.layout.dialog_salir, (ViewGroup) findViewById(R.id.DiaSalir));
			final Button btCancel = (Button) dialogView.findViewById(R.id.DialogSalir_BtCancel);
			final Button btAccept = (Button) dialogView.findViewById(R.id.DialogSalir_BtAcept);
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setView(dialogView);
			if (exitDialog != null) {
				exitDialog.dismiss();
				exitDialog = null;
			}
			exitDialog = alert.create();
			exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			exitDialog.show();
			btCancel.setOnClickListener(new CancelExitClickListener(this));
			btAccept.setOnClickListener(new ConfirmExitClickListener(this));
			// The key listener lets back presses reach DoubleBackKeyListener while the exit dialog
			// has focus.
			exitDialog.setOnKeyListener(new DoubleBackKeyListener(this));
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:DialogSalir", Log.getStackTraceString(ex)); }
	}
	
	final void checkPublicity() {
		try {
			// Lazily sets up the ads if no manager exists yet, then falls through to the checks
			// below.
			if (publicityManager == null) {
				initPublicity();
			}
			if (publicityManager != null) {
				// A banner is requested only if none has loaded yet; autoShowInterstitial is called either way.
				if (!publicityManager.bannerLoaded) {
					try {
						publicityManager.loadBanner();
					} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:CheckPubli 1", Log.getStackTraceString(ex)); }
				}
				publicityManager.autoShowInterstitial();
			}
		} catch(Exception ex) { SeguiLog.logError("Error_CryptApp_Activity:CheckPubli", Log.getStackTraceString(ex)); }
	}
}
