/*
 * Opens an options dialog when an attachment in the crypt fragment's gallery is long-pressed. It
 * saves the pressed position in the fragment, inflates the dialog, and stores its button rows and
 * prompt label in fragment fields. The listeners wired at the end use those fields to switch rows,
 * open the viewer, remove the item or close the dialog. The dialog shows the file name and either
 * a type icon or, for types 6 to 11, a scaled preview of the file. Every listener created here
 * gets this object and reaches the fragment through it.
 */
package app.crypt;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talnelio.CryptApp.R;
import talnelio.ads.SeguiLog;
import talnelio.bitmap.BitmapUtils;
import talnelio.explorer.FileUtils;

final class GalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CryptAppFragment fragment;

    GalleryItemLongClickListener(CryptAppFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long id) {
        // Stored before anything else, so the viewer and remove listeners read the same position
        // later, even if the dialog setup below fails.
        fragment.longPressedPosition = position;

        try {
            LayoutInflater inflater = (LayoutInflater) fragment.hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_opc_elem_galeri, (ViewGroup) fragment.hostActivity.findViewById(R.id.LLOpcElemGaleri));
            ImageView viewerButton = (ImageView) dialogView.findViewById(R.id.DialogOpcElemGaleri_BtVisor);
            ImageView deleteButton = (ImageView) dialogView.findViewById(R.id.DialogOpcElemGaleri_BtElim);
            ImageView exitButton = (ImageView) dialogView.findViewById(R.id.DialogOpcElemGaleri_BtSalir);
            // ShowDeleteOptionsClickListener later hides mainContentLayout, shows
            // confirmContentLayout and retitles promptLabel through these three fragment fields.
            fragment.mainContentLayout = (LinearLayout) dialogView.findViewById(R.id.DialogOpcElemGaleri_LLContBt);
            fragment.confirmContentLayout = (LinearLayout) dialogView.findViewById(R.id.DialogOpcElemGaleri_LLContBtElim);
            Button cancelButton = (Button) dialogView.findViewById(R.id.DialogElim_BtCancel);
            Button acceptButton = (Button) dialogView.findViewById(R.id.DialogElim_BtAcept);
            ImageView preview = (ImageView) dialogView.findViewById(R.id.CargarImg);
            TextView fileNameLabel = (TextView) dialogView.findViewById(R.id.NombArch);
            fragment.promptLabel = (TextView) dialogView.findViewById(R.id.TextOpcElemGaleri);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostActivity);
            builder.setView(dialogView);
            // A dialog left open from an earlier long-press is closed before the new one replaces
            // it, so currentDialog tracks only one.
            if (fragment.currentDialog != null) {
                fragment.currentDialog.dismiss();
                fragment.currentDialog = null;
            }

            fragment.currentDialog = builder.create();
            // A transparent window background lets only the inflated layout's own background
            // show.
            fragment.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            fragment.currentDialog.show();
            fileNameLabel.setText(fragment.attachmentList.getItem(fragment.longPressedPosition));
            // The item name is passed to getFileType; types below 6 or above 11 show the icon from
            // getFileIcon, and the rest go to the preview branch.
            int fileType = FileUtils.getFileType(fragment.attachmentList.getItem(fragment.longPressedPosition));
            if (fileType < 6 || fileType > 11) {
                preview.setImageDrawable(FileUtils.getFileIcon(fragment.hostActivity, FileUtils.getFileType(fragment.attachmentList.getItem(fragment.longPressedPosition))));
            } else {
                // Image files get a preview scaled to two thirds of the screen size
                String width = null;
                String height;
                // When appState exists, its deviceData supplies the screen size as strings;
                // otherwise the size is read from the default display.
                if (fragment.appState != null) {
                    fragment.appState.deviceData.readScreenInfo();
                    width = fragment.appState.deviceData.getValue("TamAnchoPant");
                    height = fragment.appState.deviceData.getValue("TamAltoPant");
                } else {
                    try {
                        Point size = new Point();
                        WindowManager windowManager = (WindowManager) fragment.hostActivity.getSystemService(Context.WINDOW_SERVICE);
                        // getSize exists from HONEYCOMB_MR2; earlier versions use the older
                        // getWidth and getHeight.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            Display display = windowManager.getDefaultDisplay();
                            display.getSize(size);
                            width = Integer.toString(size.x);
                            height = Integer.toString(size.y);
                        } else {
                            Display display = windowManager.getDefaultDisplay();
                            width = Integer.toString(display.getWidth());
                            height = Integer.toString(display.getHeight());
                        }
                    } catch (Exception e) {
                        SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener 1", Log.getStackTraceString(e));
                        // On failure height is null, so the parseInt below throws and the outer
                        // catch logs it, skipping the preview and listener setup.
                        height = null;
                    }
                }

                // A 1080 by 1920 screen gives a 720 by 1280 target; the int casts truncate
                // fractions, so 1081 gives 720.
                float scaledWidth = (float) (Integer.parseInt(width) / 1.5D);
                float scaledHeight = (float) (Integer.parseInt(height) / 1.5D);
                Bitmap bitmap = BitmapUtils.loadFittedBitmap(fragment.attachmentList.getItem(fragment.longPressedPosition), (int) scaledWidth, (int) scaledHeight);
                // A null bitmap falls back to the img_fotorota resource instead of a preview.
                if (bitmap != null) {
                    Drawable drawable = BitmapUtils.createDrawable(fragment.hostActivity, bitmap);
                    // setBackground exists from JELLY_BEAN; older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        preview.setBackground(drawable);
                    } else {
                        preview.setBackgroundDrawable(drawable);
                    }
                } else {
                    preview.setBackgroundResource(R.mipmap.img_fotorota);
                }
            }

            // Wired last, so an exception earlier leaves these buttons without actions. Accept
            // hands removal to RemoveItemClickListener, which deletes the entry at
            // longPressedPosition.
            viewerButton.setOnClickListener(new OpenViewerClickListener(this));
            deleteButton.setOnClickListener(new ShowDeleteOptionsClickListener(this));
            exitButton.setOnClickListener(new DismissAttachmentDialogClickListener(this));
            cancelButton.setOnClickListener(new ShowAttachmentOptionsClickListener(this));
            acceptButton.setOnClickListener(new RemoveItemClickListener(this));
        } catch (Exception e) {
            SeguiLog.logError("Error_CryptApp_Fragment:setOnItemLongClickListener", Log.getStackTraceString(e));
        }

        // False reports the long-press as not consumed, even when the dialog was opened.
        return false;
    }
}
