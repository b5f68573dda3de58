package talnelio.paths;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import talnelio.ads.SeguiLog;

/**
 * Turns a picker's Uri into what the callers test with talnelio.bitmap.FileUtils.pathType: a local
 * path (types 3 and 4), an http or https URL for the caller to download (types 1 and 2), or the
 * word "GoogleDrive" for a Google Drive document. Anything else gives null.
 */
public final class UriPathResolver {

    public static String resolvePath(Activity activity, Uri uri) {
        if (uri == null)
            return null;
        String scheme = uri.getScheme();
        // A bare path or a file:// Uri is already local.
        if (scheme == null || scheme.equalsIgnoreCase("file"))
            return uri.getPath();
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
            return uri.toString();
        if (scheme.equalsIgnoreCase("content")) {
            String authority = uri.getAuthority();
            if (authority != null && authority.startsWith("com.google.android.apps.docs"))
                return "GoogleDrive";
            // A content Uri that maps to a file gives that file through the MediaStore _data
            // column; without one, the Uri's own path is used.
            Cursor cursor = null;
            try {
                cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0 && cursor.getString(column) != null)
                        return cursor.getString(column);
                }
            } catch (Exception e) {
                SeguiLog.logError("ErrorMyLib_UriPathResolver:resolvePath", Log.getStackTraceString(e));
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return uri.getPath();
        }
        return null;
    }
}
