package talnelio.config;

/**
 * Language codes of the catalog in the form that Android's Locale takes.
 */
public final class AppConfig {

    /** Drops a script or region suffix and lowercases: "bs-Latn" gives "bs", "es_ES" gives "es". */
    public static String normalizeLanguageCode(String code) {
        int cut = code.length();
        for (char separator : new char[] {'-', '_'}) {
            if (code.indexOf(separator) != -1)
                cut = Math.min(cut, code.indexOf(separator));
        }
        return code.substring(0, cut).toLowerCase(java.util.Locale.ROOT);
    }
}
