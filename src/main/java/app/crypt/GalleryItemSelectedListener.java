/*
 * Keeps the gallery highlight and the file-name label in step with the selection. On each
 * selection it resets the background of every laid-out child, highlights the selected view and
 * shows the matching attachment name. Any failure is logged and the selection event goes on.
 */
package app.crypt;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.image.GalleryAdapter;
import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final CryptAppFragment owner;

    GalleryItemSelectedListener(CryptAppFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // getChildCount counts only the child views currently attached, so off-screen items
            // keep whatever background they had.
            for (int i = 0; i < adapterView.getChildCount(); i++) {
                LinearLayout item = (LinearLayout) adapterView.getChildAt(i).findViewById(R.id.VistPerso_GalleryHoriz_LL);
                item.setBackgroundResource(R.drawable.estilo_btesqredon_noselec);
            }
            GalleryAdapter.highlightSelected(adapterView.getSelectedView());
            // Position indexes attachmentList directly, so that list has to follow the adapter's
            // item order.
            owner.galleryFileNameLabel.setText(owner.attachmentList.getItem(position));
        }
        catch (Exception gle) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemSelectedListener", Log.getStackTraceString(gle));
        }
    }
}
