/*
 * Gathers device identity and screen metrics into this StringMap as string values at construction.
 * The constructor stores the context first, because readScreenInfo() uses that field to reach the
 * window manager and resources. An exception in the constructor skips the remaining entries, so
 * some keys may be absent.
 */
package talnelio.ads;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import talnelio.lists.StringMap;

public final class DeviceInfo extends StringMap
{
    /**
     * Lists the keys this class writes. No shown code reads the array.
     */
    private String keys[] = {
        "Id",
        "VApi",
        "VSoft",
        "Fabricante",
        "ModeloDisp",
        "TamAnchoPant",
        "TamAltoPant",
        "Dpi",
        "Densidad"
    };
    private Context context;

    public DeviceInfo(Context context)
    {
        super();
        try
        {
            this.context = context;
            // The ANDROID_ID secure setting is stored under "Id".
            put("Id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            put("VApi", String.valueOf(Build.VERSION.SDK_INT));
            put("VSoft", Build.VERSION.RELEASE);
            put("Fabricante", Build.MANUFACTURER);
            put("ModeloDisp", Build.MODEL);
            readScreenInfo();
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_DatDisp:DatDisp", Log.getStackTraceString(ex));
        }
    }

    /**
     * Can be called again after construction to store the four screen entries again.
     */
    public final void readScreenInfo()
    {
        try
        {
            Point point = new Point();
            Display defaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // HONEYCOMB_MR2 is API level 13. From that level up, getSize() fills the point; older
            // levels use the separate width and height getters.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                defaultDisplay.getSize(point);
                put("TamAnchoPant", Integer.toString(point.x));
                put("TamAltoPant", Integer.toString(point.y));
            }
            else
            {
                put("TamAnchoPant", Integer.toString(defaultDisplay.getWidth()));
                put("TamAltoPant", Integer.toString(defaultDisplay.getHeight()));
            }
            // Has its own catch, so a failure reading display metrics still keeps the screen sizes
            // already stored.
            try
            {
                put("Dpi", Integer.toString(context.getResources().getDisplayMetrics().densityDpi));
                // Density is stored through Float.toString, for example "2.0", while Dpi is an
                // integer string such as "320".
                put("Densidad", Float.toString(context.getResources().getDisplayMetrics().density));
            }
            catch(Exception ex1)
            {
                SeguiLog.logError("ErrorMyLib_DatDisp:ObtDimenPant 1", Log.getStackTraceString(ex1));
            }
        }
        catch(Exception ex)
        {
            SeguiLog.logError("ErrorMyLib_DatDisp:ObtDimenPant", Log.getStackTraceString(ex));
        }
    }
}
