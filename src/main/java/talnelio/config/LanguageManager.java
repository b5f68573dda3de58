/*
 * Maps a catalog position to a language code and applies it to the context's resources, keeping
 * the chosen code in shared static state. Both public apply methods route non-"auto" codes through
 * setLocale; applyAndSaveLanguage also resets to the device default locale for "auto" and returns
 * the position to store. Exceptions are logged rather than thrown.
 */
package talnelio.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import talnelio.ads.SeguiLog;

import java.util.Locale;

public final class LanguageManager {
    /**
     * Holds the raw catalog code such as "zh-CHT", not the normalized locale code, or "auto".
     */
    private static String currentLanguage = "auto";

    public static String getCurrentLanguage() { return currentLanguage; }

    public static void applyLanguage(Context context, int position, LanguageCatalog catalog) {
        try {
            String code = catalog.getCode(position);
            // Null or "auto" only resets the flag here; unlike applyAndSaveLanguage, the resources
            // keep their current locale.
            if (code != null && !code.equals("auto")) {
                setLocale(context, code);
            } else {
                currentLanguage = "auto";
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_Idiomas:CambiarIdiomaDisp", Log.getStackTraceString(e));
        }
    }

    private static void setLocale(Context context, String langCode) {
        try {
            // Set before normalization and before the resource update, so it stays set to the raw
            // code even if the update throws.
            currentLanguage = langCode;

            // Both Chinese variants share the "zh" locale
            String localeCode = langCode;
            if (langCode.equals("zh-CHS") || langCode.equals("zh-CHT")) {
                localeCode = "zh";
            }
            localeCode = AppConfig.normalizeLanguageCode(localeCode);

            Locale locale = new Locale(localeCode);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Changes the resources' own Configuration object in place; updateConfiguration then
            // applies it with the current display metrics.
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_Idiomas:CambIdioma", Log.getStackTraceString(e));
        }
    }

    /** Applies the selected language and returns the position to store; "auto" and failures yield 0. */
    public static int applyAndSaveLanguage(Context context, int position, LanguageCatalog catalog) {
        int selection = position;
        try {
            String code = catalog.getCode(position);
            if (code != null && !code.equals("auto")) {
                setLocale(context, code);
            } else {
                // setLocale sets currentLanguage to the default locale's string, so "auto" is set
                // after it.
                setLocale(context, java.util.Locale.getDefault().toString());
                currentLanguage = "auto";
                // Example: if position 3 maps to "auto" the result is 0, while a code like "fr"
                // keeps 3.
                selection = 0;
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_Idiomas:CambiarGuardarIdioma", Log.getStackTraceString(e));
            selection = 0;
        }
        return selection;
    }
}
