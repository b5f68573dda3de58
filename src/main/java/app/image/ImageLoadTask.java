/*
 * Loads a file thumbnail off the UI thread for a row of DirectoryListAdapter and hands it to that
 * row's ImageView. doInBackground takes the path and the row position as text and loads the
 * thumbnail with FileUtils.loadThumbnail. It caches real thumbnails by position and falls back to
 * the img_foto placeholder. onPostExecute sets the bitmap only when the task was not cancelled,
 * the view still exists, and the view still maps to this task. The ImageView is held weakly, so a
 * pending task does not keep the view from being collected.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import talnelio.CryptApp.R;
import talnelio.explorer.FileUtils;

import java.lang.ref.WeakReference;

// ============================================================
// ASYNCTASK - Carga miniatura en background
// ============================================================
final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    final DirectoryListAdapter adapter;

    private WeakReference<ImageView> viewRef = null;
    // Set by the adapter before the task is queued.
    volatile int position = 0;

    public ImageLoadTask(DirectoryListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        try {
            viewRef = new WeakReference<>(imageView);
        } catch (Exception e) {

            // SEGUIMIENTO
            talnelio.ads.SeguiLog.logError("Error_Adapt_Xplora:HiloCargarImg", Log.getStackTraceString(e));
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        // params[0] is the file path and params[1] the row position as text; this parse runs
        // outside the try, so its failure is not logged here.
        int pos = Integer.valueOf(params[1]);

        try {
            // The position is stored so that onPostExecute on the UI thread caches under the same
            // key; volatile makes this write visible on that thread.
            position = pos;

            bitmap = FileUtils.loadThumbnail(adapter.activity, params[0]);
            if (bitmap == null) {
                // The placeholder is returned for display but is not cached in this step.
                bitmap = BitmapFactory.decodeResource(adapter.activity.getResources(), R.mipmap.img_foto);
            } else {
                adapter.cache.put(pos, bitmap);
            }
        } catch (Exception e) {

            // SEGUIMIENTO
            talnelio.ads.SeguiLog.logError("Error_Adapt_Xplora:HiloCargarImg->doInBackground", Log.getStackTraceString(e));
            // A null result makes onPostExecute skip the view, which keeps whatever image it
            // already shows.
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        try {
            Bitmap bitmap = bmp;
            // A cancelled task never touches the view, even if loading finished.
            if (isCancelled()) {
                bitmap = null;
            }

            if (viewRef != null && bitmap != null) {
                ImageView imageView = viewRef.get();
                // Sets the bitmap only when getBitmapWorkerTask returns this task for the view. Unlike
                // doInBackground, this also caches the placeholder.
                if (this == DirectoryListAdapter.getBitmapWorkerTask(imageView)) {

                    // The view may have been collected since the weak reference was taken, so get
                    // can return null here.
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                        adapter.cache.put(position, bitmap);
                    }
                }
            }
        } catch (Exception e) {

            // SEGUIMIENTO
            talnelio.ads.SeguiLog.logError("Error_Adapt_Xplora:HiloCargarImg->onPostExecute", Log.getStackTraceString(e));
        }
    }
}
