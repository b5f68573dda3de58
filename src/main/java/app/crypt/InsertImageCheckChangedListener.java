/*
 * Reacts to the insert-image check box of the crypt fragment. Checking it saves the typed file
 * name and password to static fields, resets imageAttached and opens a dialog offering image,
 * video and audio. That dialog's choice listeners and its dismiss listener reach the fragment
 * through this object. Unchecking hides insertImageView. The static flag insertImagePending lets
 * one check change pass without any of this.
 */
package app.crypt;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;

final class InsertImageCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
    final CryptAppFragment fragment;

    InsertImageCheckChangedListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        try {
            // While the flag is set, one change is swallowed: the flag is cleared and nothing else
            // runs, so the next change is handled normally.
            if(CryptAppFragment.insertImagePending) {
                CryptAppFragment.insertImagePending = false;
            } else {
                // Saved on every handled change, checked or not, into static fields that outlive
                // this fragment instance.
                CryptAppFragment.initialFileName = fragment.dialogTextInput.getText().toString();
                CryptAppFragment.initialPassword = fragment.passwordInput.getText().toString();
                // Reset on both paths; only InsertImageClickListener sets it back to true, when
                // the image option is picked.
                fragment.imageAttached = false;
                if(!isChecked) {
                    fragment.insertImageView.setVisibility(View.GONE);
                } else {
                    if(fragment.appState != null && fragment.appState.tracker != null) {
                        fragment.appState.tracker.trackEvent(22, "CkInsertImgOk");
                    }

                    View dialogView = ((LayoutInflater)fragment.hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_selecinsert, (ViewGroup)fragment.hostActivity.findViewById(R.id.LLSelecInsert));
                    LinearLayout imageOption = (LinearLayout)dialogView.findViewById(R.id.DialogSelecInsert_LL01);
                    LinearLayout videoOption = (LinearLayout)dialogView.findViewById(R.id.DialogSelecInsert_LL02);
                    LinearLayout audioOption = (LinearLayout)dialogView.findViewById(R.id.DialogSelecInsert_LL03);
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostActivity);
                    builder.setView(dialogView);
                    // An earlier selection dialog is closed first so secondaryDialog tracks only
                    // the new one.
                    if(fragment.secondaryDialog != null) {
                        fragment.secondaryDialog.dismiss();
                        fragment.secondaryDialog = null;
                    }

                    fragment.secondaryDialog = builder.create();
                    // A transparent window background leaves only the layout's own background.
                    fragment.secondaryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    fragment.secondaryDialog.show();
                    imageOption.setOnClickListener(new InsertImageClickListener(this));
                    videoOption.setOnClickListener(new InsertVideoClickListener(this));
                    audioOption.setOnClickListener(new InsertAudioClickListener(this));
                    // Runs whenever this dialog closes, including when InsertImageClickListener
                    // dismisses it after the image choice.
                    fragment.secondaryDialog.setOnDismissListener(new ResetCheckOnDismissListener(this));
                }
            }
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:CryptApp 6", Log.getStackTraceString(e));
        }

    }
}
