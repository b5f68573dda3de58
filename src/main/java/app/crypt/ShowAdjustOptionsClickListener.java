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
            fragment.fragment.overwriteLabel.setText(R.string.DialogOpcElemGaleri_TvOpAdj);
            // This reverses the delete panel: the options row returns (0 is VISIBLE) and the
            // confirmation row hides (8 is GONE).
            fragment.fragment.iniContentLayout1.setVisibility(0);
            fragment.fragment.iniContentLayout2.setVisibility(8);
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener 4", Log.getStackTraceString(e));
        }

    }
}
