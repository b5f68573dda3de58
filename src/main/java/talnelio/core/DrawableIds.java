package talnelio.core;

import talnelio.CryptApp.R;

/**
 * The house-ad images that the banner shows in turn, as aliases of their R fields.
 */
public final class DrawableIds {
    public static final int imgautopubli01 = R.drawable.imgautopubli01;
    public static final int imgautopubli02 = R.drawable.imgautopubli02;
    public static final int imgautopubli03 = R.drawable.imgautopubli03;
    public static final int imgautopubli04 = R.drawable.imgautopubli04;
    public static final int imgautopubli05 = R.drawable.imgautopubli05;
    public static final int imgautopubli06 = R.drawable.imgautopubli06;
}
