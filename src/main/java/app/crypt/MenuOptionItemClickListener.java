/*
 * Maps positions in the options list to fragment actions: 0 info, 1 the guide activity, 2
 * settings, 3 suggestions, 4 exit. After the action runs, the menu's current dialog is closed, and
 * errors are logged.
 */
package app.crypt;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import talnelio.CryptApp.GuiaApp_Activity;
import talnelio.ads.SeguiLog;

final class MenuOptionItemClickListener implements AdapterView.OnItemClickListener {

    final CryptAppFragment owner;

    MenuOptionItemClickListener(CryptAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            // Any position outside 0 to 4 runs no action but still reaches the dialog dismissal
            // below.
            if (pos == 0) owner.showInfoDialog();
            else if (pos == 1) {
                owner.startActivity(new Intent(owner.hostActivity, GuiaApp_Activity.class));
            }
            else if (pos == 2) owner.showConfigDialog();
            else if (pos == 3) owner.showSuggestionsDialog();
            else if (pos == 4) owner.showExitDialog();
            if (owner.currentDialog != null) {
                owner.currentDialog.dismiss();
                owner.currentDialog = null;
            }
        }
        catch (Exception fe) {
            SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp 7", Log.getStackTraceString(fe));
        }
    }
}
