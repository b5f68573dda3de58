/*
 * File browser screen that lets the user pick a folder or file on device storage and returns its
 * path to the calling activity. onCreate lists internal storage through a DirectoryListing shared
 * by the adapter and the click listeners; taps walk into folders, while a file tap or any long
 * press ends the screen with the path under "direc". The up control goes to the parent or, failing
 * that, the root. The root chooser switches between internal and external storage through a popup
 * menu or, below 3.0, a dialog. The tracker and permission checker come from CryptApp_Activity's
 * static fields and may be null.
 */
package talnelio.CryptApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import talnelio.ads.AppManager;
import talnelio.ads.PermissionVerifier;
import talnelio.ads.SeguiLog;
import talnelio.explorer.DirectoryListing;
import talnelio.lists.StringList;
import app.image.DirectoryListAdapter;
import app.image.IconListAdapter;

@SuppressWarnings("deprecation")
public class Xplora_Activity extends android.support.v7.app.AppCompatActivity {

  private ListView navList;
  /**
   * Screen name passed to the tracker's startSession by sendScreenView.
   */
  String tag = "ActXplora";

  /**
   * Current listing state; the adapter and the click listeners read and move it, and onDestroy
   * drops it.
   */
  DirectoryListing navigator = null;
  DirectoryListAdapter adapter = null;
  TextView rootPathView;
  /**
   * Root chooser dialog on the pre-3.0 path; RootOptionClickListener dismisses and clears it.
   */
  Dialog dialog = null;
  /**
   * Set to this in onCreate; used as the context for strings and as the popup menu's context.
   */
  Activity hostActivity = null;
  /**
   * Copied from CryptApp_Activity's static field at creation; every use in this file checks it for
   * null first.
   */
  public AppManager appManager = null;
  public PermissionVerifier permissionsManager = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activi_xplora);
    hostActivity = this;
    appManager = CryptApp_Activity.appManager;
    permissionsManager = CryptApp_Activity.permissionsManager;

    // Order matters: the first listing runs before the label is set and before the adapter is
    // built on the navigator. If any step throws, the rest is skipped and the list gets no adapter
    // or listeners.
    try{
      rootPathView = (TextView) findViewById(R.id.ActNavega_TvDirRaiz);
      navigator = new DirectoryListing();
      navigator.rootPath = getString(R.string.CarpSDcardInt);
      navigator.excludedList.add(getString(R.string.TituloApp));
      navigator.listDirectory(getString(R.string.CarpSDcardInt));
      rootPathView.setText(navigator.getCurrentPath());

      navList = (ListView) findViewById(R.id.ActNavega_lvNavega);
      adapter = new DirectoryListAdapter(this, navigator);
      navList.setAdapter(adapter);
      navList.setOnItemClickListener(new DirectoryClickListener(this));
      navList.setOnItemLongClickListener(new DirectoryLongClickListener(this));
      // A transparent cache colour hint keeps the list background visible while scrolling.
      navList.setCacheColorHint(Color.TRANSPARENT);
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:onCreate 4", Log.getStackTraceString(e));
    }
  }
  @Override
  public void onStart() {
    super.onStart();
    try {
      // A new BackgroundTask is started on every onStart, so each return to the screen starts a
      // fresh one.
      new BackgroundTask(this, (byte) 0).execute();
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:onStart", Log.getStackTraceString(e));
    }
  }
  @Override
  public void onStop() {
    super.onStop();
    try {
      // Tracking stops whenever the screen stops. The call is skipped if there is no app manager or
      // tracker.
      if(this.appManager != null && this.appManager.tracker != null){
        this.appManager.tracker.endSession();
      }
    } catch (Exception e) {
      try {
        SeguiLog.logError("Error_Xplora_Activity:onStop 1", Log.getStackTraceString(e));
      } catch (Exception e1) {
        SeguiLog.logError("Error_Xplora_Activity:onStop", Log.getStackTraceString(e1));
      }
    }
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Each reference is released in its own try, so a failure with the navigator does not skip the
    // adapter step; if logging that failure also throws, the method returns before the adapter
    // step.
    try {
      if (navigator != null) {
        navigator = null;
      }
    } catch (Exception e) {
      try {
        SeguiLog.logError("Error_XplorApp_Activity:DestruirInterfaz 1", Log.getStackTraceString(e));
      } catch (Exception e1) {
        SeguiLog.logError("Error_Xplora_Activity:onDestroy", Log.getStackTraceString(e1));
        return;
      }
    }
    try {
      if (adapter != null) {
        adapter = null;
      }
    } catch (Exception e) {
      try {
        SeguiLog.logError("Error_XplorApp_Activity:DestruirInterfaz 2", Log.getStackTraceString(e));
      } catch (Exception e1) {
        SeguiLog.logError("Error_Xplora_Activity:onDestroy", Log.getStackTraceString(e1));
      }
    }
  }

  // Reports this screen to the tracker, tagged with the activity tag
  void sendScreenView() {
    // A missing manager or tracker skips the report; exceptions from the tracker are logged, not
    // thrown.
    try {
      if (this.appManager != null && this.appManager.tracker != null) {
        this.appManager.tracker.startSession(tag);
      }
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:MIPS", Log.getStackTraceString(e));
    }
  }

  /**
   * Handler for the up control; the View argument is unused. It lists the parent folder, or the
   * root when no parent is known, and reports a refused listing with a toast.
   */
  public void RetornarDirParent(View ImgView) {
    if(this.appManager != null && this.appManager.tracker != null) {
      this.appManager.tracker.trackEvent(43, "BtRetorDirAnt");
    }
    try {
      boolean navResult = false;
      // A null or empty parentPath falls back to listing rootPath.
      if(navigator.parentPath!=null && !navigator.parentPath.equals("")) {
        navResult = navigator.listDirectory(navigator.parentPath);
      } else {
        navResult = navigator.listDirectory(navigator.rootPath);
      }
      // A false result from listDirectory leaves the label and rows untouched and only shows the
      // denied toast.
      if(navResult) {
        try {
          rootPathView.setText(navigator.getCurrentPath());
          // Unlike a root change, no clearCache runs here before the redraw.
          adapter.notifyDataSetChanged();
        } catch (Exception e) {
          SeguiLog.logError("Error_Xplora_Activity:ActVentSinCache", Log.getStackTraceString(e));
        }
      } else {
        Toast.makeText(getBaseContext(), getString(R.string.TextoToast_Denegado), Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      SeguiLog.logError("Error_Xplora_Activity:RetornarDirParent", Log.getStackTraceString(e));
    }
  }

  /**
   * Opens the root chooser for the given view. On 3.0 and above it anchors a popup menu to
   * ImgView; below that it builds a dialog with an icon list. Choices are applied by
   * PopupMenuItemListener or RootOptionClickListener.
   */
  public void CambDirecRaiz(View ImgView) {
    boolean proceed = true;
    // From Android 6.0 on, the chooser opens only when permissionsManager exists and
    // checkStoragePermission returns exactly 2. Below that it always opens.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if(this.permissionsManager == null || this.permissionsManager.checkStoragePermission() != 2) {
        proceed = false;
      }
    }
    // When proceed is false nothing is shown and no message is given.
    if(proceed) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        try {
          PopupMenu popupMenu = new PopupMenu(hostActivity, ImgView);
          // abort records that the reflective step failed; the menu is then inflated with the
          // plain inflater, without forced icons.
          boolean abort = false;
          try {
            // Force the popup menu to show item icons through its internal helper
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            // setAccessible lets the declared field be read whatever its access level.
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
            popupMenu.inflate(R.menu.popup_cambdirecraiz);
          } catch (NoSuchFieldException e) {
            e.printStackTrace();
            abort = true;
            SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 1", Log.getStackTraceString(e));
          } catch (IllegalAccessException e) {
            e.printStackTrace();
            abort = true;
            SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 2", Log.getStackTraceString(e));
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
            abort = true;
            SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 3", Log.getStackTraceString(e));
          } catch (NoSuchMethodException e) {
            e.printStackTrace();
            abort = true;
            SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 4", Log.getStackTraceString(e));
          } catch (InvocationTargetException e) {
            e.printStackTrace();
            abort = true;
            SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 5", Log.getStackTraceString(e));
          }
          if(abort) {
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.popup_cambdirecraiz, popupMenu.getMenu());
          }
          popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
          popupMenu.show();
        } catch (Exception e) {
          SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 7", Log.getStackTraceString(e));
        }
      } else {
        try {
          LayoutInflater inflaterphone = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
          View layout = inflaterphone.inflate(R.layout.dialog_cambdirecraiz, (ViewGroup) findViewById(R.id.DialogCabDirRaiz_LL));
          // Option order sets the positions RootOptionClickListener reads: internal storage at 0
          // and the external folder at 1.
          StringList arrayOpciones = new StringList();
          arrayOpciones.add(hostActivity.getString(R.string.TvCarpSDcardInt));
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            arrayOpciones.add(hostActivity.getString(R.string.CarpSDExterna));
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
              arrayOpciones.add(hostActivity.getString(R.string.CarpSDExternaNue));
            } else {
              arrayOpciones.add(hostActivity.getString(R.string.CarpSDcardExt));
            }
          }

          IconListAdapter iconAdapter = new IconListAdapter(this, arrayOpciones);
          // Images are added in option order, internal first and external second.
          iconAdapter.addImage(R.mipmap.img_disco);
          iconAdapter.addImage(R.mipmap.img_sdcard);

          ListView lvOpciones = (ListView) layout.findViewById(R.id.DialogCabDirRaiz_LvRaiz);
          lvOpciones.setAdapter(iconAdapter);
          AlertDialog.Builder builder = null;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, R.style.PersoAlertDialog);
          } else {
            builder = new AlertDialog.Builder(this);
          }
          builder.setView(layout);
          // Any earlier chooser dialog is closed first, so the field never points at a replaced
          // dialog that stays open.
          if (dialog != null) {
            dialog.dismiss();
            dialog = null;
          }
          dialog = builder.create();
          // A transparent window background lets the layout's own background show.
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          dialog.setTitle(hostActivity.getString(R.string.DialogDisp_SelecDirecRaiz));
          dialog.show();
          // The item listener is attached after show; a tap closes the dialog through the dialog
          // field.
          lvOpciones.setOnItemClickListener(new RootOptionClickListener(this));
          lvOpciones.setCacheColorHint(Color.TRANSPARENT);
        } catch (Exception e) {
          SeguiLog.logError("Error_Xplora_Activity:DialogCambDirecRaiz 9", Log.getStackTraceString(e));
        }
      }
    }
  }

}
