/*
 * Gives the file-type icon ids, which are mipmaps rather than drawables, under talnelio.core. Each
 * constant copies its R.mipmap field, so it is the same int the resource system uses.
 */
package talnelio.core;

import talnelio.CryptApp.R;

/**
 * The file-type icons by name, as aliases of their R fields.
 */
public final class DrawableIds2 {
    public static final int img_foto = R.mipmap.img_foto;
    public static final int img_carp = R.mipmap.img_carp;
    public static final int img_file = R.mipmap.img_file;
    public static final int img_fileunu = R.mipmap.img_fileunu;
    public static final int img_filejam = R.mipmap.img_filejam;
    public static final int img_audio = R.mipmap.img_audio;
    public static final int img_video = R.mipmap.img_video;
    public static final int logo_instanttraductor = R.mipmap.logo_instanttraductor;
}
