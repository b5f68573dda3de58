package app.crypt;

import android.util.Log;
import android.view.View;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class ShowAdjustOptionsClickListener implements View.OnClickListener {
    final GalleryItemLongClickListener fragment;

    ShowAdjustOptionsClickListener(GalleryItemLongClickListener fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        try {
            fragment.fragment.promptLabel.setText(R.string.DialogOpcElemGaleri_TvOpAdj);
            // This reverses the delete panel: the options row returns and the confirmation row
            // hides.
            fragment.fragment.mainContentLayout.setVisibility(View.VISIBLE);
            fragment.fragment.confirmContentLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener 4", Log.getStackTraceString(e));
        }

    }
}
