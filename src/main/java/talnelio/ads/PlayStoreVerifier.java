/*
 * Builds a StringMap from the given key and value arrays and decides, from the application name,
 * whether playStoreAllowed is set. Two independent checks run in sequence: seven base names set it
 * to true, and the same seven names with an "_Ext" suffix set it to false. A name in neither list
 * keeps the default of true. testMode and connected are public flags that this constructor does
 * not change.
 */
package talnelio.ads;

import android.util.Log;

import talnelio.lists.StringMap;

public final class PlayStoreVerifier extends StringMap
{
    /**
     * Starts empty and is replaced by the constructor's name argument before any check.
     */
    private String appName = "";
    public boolean playStoreAllowed = true;
    public boolean testMode = false;
    // Set once the version-sync server has answered.
    public boolean connected = false;

    /**
     * k and v go straight to the StringMap constructor; how they are paired is decided there.
     */
    public PlayStoreVerifier(String name, String k[], String v[])
    {
        super(k, v);
        SeguiLog.logVerbose("IniConstruc ");
        appName = name;
        SeguiLog.logVerbose("VerifAppPlayStore ");
        try
        {
            // Assigns a value equal to the default. Because none of the base names ends in "_Ext",
            // at most one of the two checks matches.
            if(appName.equals("CryptApp"))
            {
                playStoreAllowed = true;
            }
            else if(appName.equals("XplorApp"))
            {
                playStoreAllowed = true;
            }
            else if(appName.equals("InstantTraductor"))
            {
                playStoreAllowed = true;
            }
            else if(appName.equals("InstantTraductorLight"))
            {
                playStoreAllowed = true;
            }
            else if(appName.equals("CamTraductor"))
            {
                playStoreAllowed = true;
            }
            else if(appName.equals("CalendarNotes"))
            {
                playStoreAllowed = true;
            }
            else if(appName.equals("FlashLight"))
            {
                playStoreAllowed = true;
            }
            // A separate if, not an else-if, so the suffix check runs even after the first check.
            // It is the only path that leaves playStoreAllowed false.
            if(appName.equals("CryptApp_Ext"))
            {
                playStoreAllowed = false;
            }
            else if(appName.equals("XplorApp_Ext"))
            {
                playStoreAllowed = false;
            }
            else if(appName.equals("InstantTraductor_Ext"))
            {
                playStoreAllowed = false;
            }
            else if(appName.equals("InstantTraductorLight_Ext"))
            {
                playStoreAllowed = false;
            }
            else if(appName.equals("CamTraductor_Ext"))
            {
                playStoreAllowed = false;
            }
            else if(appName.equals("CalendarNotes_Ext"))
            {
                playStoreAllowed = false;
            }
            else if(appName.equals("FlashLight_Ext"))
            {
                playStoreAllowed = false;
            }
        }
        catch(Exception ex1)
        {
            SeguiLog.logError("ErrorMyLib_ConfigApp:VerifAppPlayStore", Log.getStackTraceString(ex1));
        }
    }
}
