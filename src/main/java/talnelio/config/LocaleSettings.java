/*
 * Holds four public strings, private per-instance code and name arrays, and one shared static
 * default.
 */
package talnelio.config;

public final class LocaleSettings {
    private static String sDefault = "";
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";
    private String[] codes = {"", ""};
    private String[] names = {"", ""};
    private String urlGMT = "urlGMT";
}
