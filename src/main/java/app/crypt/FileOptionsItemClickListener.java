/*
 * Responds to a tap on a list row by opening the option dialog for that file. It first makes sure
 * the app folders exist, then records the tapped position in the fragment's selectedIndex and
 * replaces any dialog the fragment still holds. Each of the four option rows gets a listener built
 * with this object, so all of them reach the same fragment through its fragment field.
 */
package app.crypt;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import talnelio.ads.SeguiLog;
import talnelio.CryptApp.R;

final class FileOptionsItemClickListener implements AdapterView.OnItemClickListener {
    final FileListFragment fragment;

    FileOptionsItemClickListener(FileListFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        try {
            //Verifica que las carpetas existan
            FileListFragment.verifyFolders(this.fragment);

            // Must be stored before any option is chosen, because the option listeners turn this
            // index into a file through fileList.getItem.
            this.fragment.selectedIndex = position;

            //Abre nuevo cuadro de dialogo con opciones
            LayoutInflater inflater = (LayoutInflater) this.fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_selecoplistfiles, (ViewGroup) this.fragment.activity.findViewById(R.id.DialogSelecOpListFiles_LL));

            //Botones cuadro de dialogo
            LinearLayout btAbrir = (LinearLayout) layout.findViewById(R.id.DialogSelecOpListFiles_LL01);
            LinearLayout btExt = (LinearLayout) layout.findViewById(R.id.DialogSelecOpListFiles_LL02);
            LinearLayout btBorrar = (LinearLayout) layout.findViewById(R.id.DialogSelecOpListFiles_LL03);
            LinearLayout btCompartir = (LinearLayout) layout.findViewById(R.id.DialogSelecOpListFiles_LL04);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.fragment.activity);
            dialogBuilder.setView(layout);

            // A dialog left from an earlier tap is dismissed, so only the new one stays on screen
            // and referenced.
            if (this.fragment.dialog != null) {
                this.fragment.dialog.dismiss();
                this.fragment.dialog = null;
            }

            this.fragment.dialog = dialogBuilder.create();
            this.fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.fragment.dialog.show();

            //------BtAbrir------
            btAbrir.setOnClickListener(new FileOptionExtractListener(this));

            //------BtExt------
            btExt.setOnClickListener(new FileOptionDownloadListener(this));

            btBorrar.setOnClickListener(new DeleteArchiveClickListener(this));

            btCompartir.setOnClickListener(new ShareFileClickListener(this));
        } catch (Exception ex) {
            SeguiLog.logError("Error_ListFiles_Fragment:onCreateView 13", Log.getStackTraceString(ex));
        }
    }
}
