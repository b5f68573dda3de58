/*
 * Maps file names to small integer type codes by extension, and maps those codes to icons. It also
 * loads image thumbnails sized by screen density. getFileType gives -1 for directories, 0 for
 * unknown names and 1 to 25 for recognised extensions. getFileIcon groups these codes into folder,
 * generic, two custom, picture, audio and video icons. loadThumbnail picks a square size from the
 * density and falls back to a bundled picture when loading throws.
 */
package talnelio.explorer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import talnelio.core.DrawableIds2;
import talnelio.bitmap.BitmapUtils;

import java.io.File;

public final class FileUtils {
    public static int getFileType(String path) {
        int type = 0;
        String ext;
        int dot = 0;

        try {
            File file = new File(path);
            // A path naming an existing directory gets -1, whatever dots its name contains.
            if (file.isDirectory()) {
                type = -1;
            } else {
                // The extension is everything from the last dot, so notes.tar.TXT gives .TXT and
                // type 3. dot > 0 rejects a leading dot, so a name of just .txt gives type 0.
                dot = path.lastIndexOf('.');
                if (dot > 0) {
                    ext = path.substring(dot);
                    // The tests run in order, the first match wins, and every comparison ignores
                    // case.
                    if (ext.equalsIgnoreCase(".unu")) {
                        type = 1;
                    } else if (ext.equalsIgnoreCase(".jam")) {
                        type = 2;
                    } else if (ext.equalsIgnoreCase(".txt")) {
                        type = 3;
                    } else if (ext.equalsIgnoreCase(".csv")) {
                        type = 4;
                    } else if (ext.equalsIgnoreCase(".xml")) {
                        type = 5;
                    } else if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg")) {
                        type = 6;
                    } else if (ext.equalsIgnoreCase(".png")) {
                        type = 7;
                    } else if (ext.equalsIgnoreCase(".gif")) {
                        type = 8;
                    } else if (ext.equalsIgnoreCase(".bmp")) {
                        type = 9;
                    } else if (ext.equalsIgnoreCase(".ico")) {
                        type = 10;
                    } else if (ext.equalsIgnoreCase(".webp")) {
                        type = 11;
                    } else if (ext.equalsIgnoreCase(".mp3") || ext.equalsIgnoreCase(".m4a")) {
                        type = 12;
                    } else if (ext.equalsIgnoreCase(".wav") || ext.equalsIgnoreCase(".wma")) {
                        type = 13;
                    } else if (ext.equalsIgnoreCase(".ogg")
                            || ext.equalsIgnoreCase(".mkv") || ext.equalsIgnoreCase(".amr")) {
                        type = 14;
                    } else if (ext.equalsIgnoreCase(".mid")
                            || ext.equalsIgnoreCase(".midi") || ext.equalsIgnoreCase(".xmf")
                            || ext.equalsIgnoreCase(".mxmf") || ext.equalsIgnoreCase(".rtttl")
                            || ext.equalsIgnoreCase(".rtx") || ext.equalsIgnoreCase(".ota")
                            || ext.equalsIgnoreCase(".imy")) {
                        type = 15;
                    } else if (ext.equalsIgnoreCase(".aac") || ext.equalsIgnoreCase(".amr")) {
                        type = 16;
                    } else if (ext.equalsIgnoreCase(".flac")) {
                        type = 17;
                    } else if (ext.equalsIgnoreCase(".mp4")) {
                        type = 18;
                    } else if (ext.equalsIgnoreCase(".3gp")) {
                        type = 19;
                    } else if (ext.equalsIgnoreCase(".mov")) {
                        type = 20;
                    } else if (ext.equalsIgnoreCase(".mpeg")) {
                        type = 21;
                    } else if (ext.equalsIgnoreCase(".avi")) {
                        type = 22;
                    } else if (ext.equalsIgnoreCase(".webm")) {
                        type = 23;
                    } else if (ext.equalsIgnoreCase(".flv")) {
                        type = 24;
                    } else if (ext.equalsIgnoreCase(".vob")) {
                        type = 25;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null path rejected by File, yields the unknown code 0.
            type = 0;
        }
        return type;
    }

    public static Bitmap loadThumbnail(Activity act, String path) {
        int WI = 100, HI = 100;
        float resolution;
        Bitmap thumbnail = null;
        try {
            // The density buckets are: below 130 gives 36 px, 130 to 180 gives 48, above 180 and
            // below 270 gives 72, 270 to below 390 gives 96, and 390 or more gives 144. Example:
            // 160 dpi loads a 48 by 48 thumbnail.
            resolution = act.getResources().getDisplayMetrics().densityDpi;

            if (resolution < 130.0f) {
                WI = 36;
                HI = 36;
            } else if (resolution >= 130.0f && resolution <= 180.0f) {
                WI = 48;
                HI = 48;
            } else if (resolution > 180.0f && resolution < 270.0f) {
                WI = 72;
                HI = 72;
            } else if (resolution >= 270.0f && resolution < 390.0f) {
                WI = 96;
                HI = 96;
            } else if (resolution >= 390.0f) {
                WI = 144;
                HI = 144;
            } else {
                WI = 72;
                HI = 72;
            }
            // Width and height are equal in every branch, so thumbnails are always requested as
            // squares.
            thumbnail = BitmapUtils.loadScaledBitmap(path, WI, HI);
        } catch (Exception e) {
            // When the density lookup or the loading throws, the bundled picture resource is
            // decoded instead, at its own size.
            thumbnail = BitmapFactory.decodeResource(act.getResources(),
                    DrawableIds2.img_foto);
        }
        return thumbnail;
    }

    public static Drawable getFileIcon(Activity act, int type) {
        // Types outside -1 to 25 match no branch and give null; a getDrawable call that throws
        // also gives null, because the catch leaves icon unset.
        Drawable icon = null;
        try {
            if (type == -1) {
                icon = act.getResources().getDrawable(DrawableIds2.img_carp);
            } else if (type == 0) {
                icon = act.getResources().getDrawable(DrawableIds2.img_file);
            } else if (type == 1) {
                icon = act.getResources().getDrawable(DrawableIds2.img_fileunu);
            } else if (type == 2) {
                icon = act.getResources().getDrawable(DrawableIds2.img_filejam);
            } else if (type >= 3 && type <= 5) {
                icon = act.getResources().getDrawable(DrawableIds2.img_file);
            } else if (type >= 6 && type <= 11) {
                icon = act.getResources().getDrawable(DrawableIds2.img_foto);
            } else if (type >= 12 && type <= 17) {
                icon = act.getResources().getDrawable(DrawableIds2.img_audio);
            } else if (type >= 18 && type <= 25) {
                icon = act.getResources().getDrawable(DrawableIds2.img_video);
            }
        } catch (Exception e) {
        }
        return icon;
    }
}
