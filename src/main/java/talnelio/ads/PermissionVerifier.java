/*
 * Runs a small state machine for the WRITE_EXTERNAL_STORAGE runtime permission on Android M and
 * later. permissionState is 0 before any request, 1 once the permission was found missing and
 * requested, and 2 once it is granted. checkStoragePermission reads that state: on 0 it requests,
 * and on 1 it shows an info dialog before checking and requesting again. The dialog is kept in
 * infoDialog, which DismissDialogListener clears from its close button. The rationale snackbar
 * uses RequestPermissionListener to issue the request when its action is tapped.
 */
package talnelio.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import talnelio.core.LayoutResIds;
import talnelio.core.ResourceIds;
import talnelio.core.ViewResIds;

public final class PermissionVerifier {
    /**
     * Shared with DismissDialogListener, which dismisses it and sets it back to null.
     */
    Dialog infoDialog = null;
    Activity activity;
    public View anchorView;
    public int permissionState, cameraPermissionState, microphonePermissionState;

    public PermissionVerifier(Activity act, View anchor) {
        cameraPermissionState = 0;
        microphonePermissionState = 0;
        permissionState = 0;
        activity = act;
        anchorView = anchor;
    }

    /**
     * Checks the permission. When it is missing, this marks state 1 and either shows a rationale
     * snackbar whose action requests it, or requests it straight away with request code 0. When it
     * is present, this marks state 2. A request's answer arrives later in the activity's
     * permission callback, not here, so state 1 means asked rather than refused.
     */
    private void requestStoragePermission() {
        SeguiLog.logVerbose("+++ Verif Permiso +++");
        try{
            if( android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                SeguiLog.logVerbose("No tiene permiso: Solicitar ahora");
                // Set before the request, so a failure inside the inner try still leaves state 1
                // and the next check shows the info dialog.
                permissionState = 1;
                SeguiLog.logVerbose("+++ Solicitando Permisos +++");
                try {
                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        SeguiLog.logVerbose("Muestra en pantalla informacion sobre el permiso que se requiere");
                        // LENGTH_INDEFINITE keeps the snackbar on screen until its action is
                        // tapped or it is dismissed.
                        Snackbar.make(anchorView, ResourceIds.InfoSolicPermEscrituraSD, Snackbar.LENGTH_INDEFINITE).setAction(ResourceIds.GAceptar, new RequestPermissionListener(this)).show();
                    } else {
                        SeguiLog.logVerbose("El permiso de Escritura SD no se ha concedido todavía. Solicitar directamente.");
                        android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    }
                }catch(Exception e){ SeguiLog.logError("ErrorMyLib_MyVerifPermisos:SolicitarPermisos", Log.getStackTraceString(e)); }
                SeguiLog.logVerbose("--- Solicitando Permisos ---");
            } else {
                SeguiLog.logVerbose("Permiso WRITE_EXTERNAL_STORAGE Asignado");
                permissionState = 2;
            }
        }catch (Exception e){ SeguiLog.logError("ErrorMyLib_MyVerifPermisos:VerifPermisos", Log.getStackTraceString(e)); }
        SeguiLog.logVerbose("--- Verif Permiso Asignado ---");
    }

    /**
     * Returns the state after this call, or -1 below API level M, where storage is granted at
     * install time, and also when an exception escapes. For example, the first call on a fresh
     * install without the permission returns 1. A later call shows the dialog and rechecks,
     * returning 2 if the user granted it in the meantime.
     */
    public final int checkStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Verificar permisos:
                if( permissionState == 0 ) {
                    // Permiso aun no solicitado
                    requestStoragePermission();
                } else if ( permissionState == 1 ) {// estado == 1. Permiso Ya Pedido:
                    // Mostrar Dialogo Informacion para Usuario Sobre Los Permisos
                    try{
                        LayoutInflater misPermInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layPermDialog = misPermInflater.inflate(LayoutResIds.dialog_infousuperm, (ViewGroup)activity.findViewById(ViewResIds.DialogInfoUsuPerm));
                        Button btOkPermDialog = (Button)layPermDialog.findViewById(ViewResIds.DialogInfoUsuPerm_BtCerrar);
                        TextView tvPermDialog = (TextView)layPermDialog.findViewById(ViewResIds.DialogInfoUsuPerm_TvFrasePermiso);
                        AlertDialog.Builder builderPermDialog = new AlertDialog.Builder(activity);
                        builderPermDialog.setView(layPermDialog);
                        // A dialog left from an earlier call is dismissed first, so only one info
                        // dialog is shown at a time.
                        if( infoDialog != null ) {
                            infoDialog.dismiss();
                            infoDialog = null;
                        }
                        infoDialog = builderPermDialog.create();
                        // A transparent window background lets the custom layout's own shape show.
                        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        infoDialog.show();
                        // Text and click listener are set after show(); they act on views of the
                        // inflated layout, so they still reach the dialog on screen.
                        tvPermDialog.setText(ResourceIds.InfoSolicPermEscrituraSD);
                        btOkPermDialog.setOnClickListener(new DismissDialogListener(this));
                    }catch(Exception e){ SeguiLog.logError("ErrorMyLib_MyVerifPermisos:DialogInfoUsuPermisos", Log.getStackTraceString(e)); }
                    // Checked again after showing the dialog, so a grant made since the last call
                    // moves the state to 2.
                    requestStoragePermission();
                }
                return permissionState;
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_MyVerifPermisos:VerifPermSolic", Log.getStackTraceString(e));
        }
        return -1;
    }
}
