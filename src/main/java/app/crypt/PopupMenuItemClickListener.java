/*
 * Routes popup-menu choices to the fragment by item id: info, the help guide activity, settings,
 * suggestions or exit. Unlike the list-based menu, it dismisses no dialog itself.
 */
package app.crypt;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import talnelio.CryptApp.GuiaApp_Activity;
import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final CryptAppFragment owner;

    PopupMenuItemClickListener(CryptAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        try {
            if (item.getItemId() == R.id.MOpInfo)
                owner.showInfoDialog();
            else if (item.getItemId() == R.id.MOpAyuda) {
                owner.startActivity(new Intent(owner.hostActivity, GuiaApp_Activity.class));
            }
            else if (item.getItemId() == R.id.MOpConfig)
                owner.showConfigDialog();
            else if (item.getItemId() == R.id.MOpSuge)
                owner.showSuggestionsDialog();
            else if (item.getItemId() == R.id.MOpSalir)
                owner.showExitDialog();
        }
        catch (Exception fe) {SeguiLog.logError("Error_CryptApp_Fragment:BtMenuOp 6", Log.getStackTraceString(fe));}
        // Every click is reported as handled, including unknown ids and actions that threw, so the
        // event counts as consumed.
        return true;
    }
}
