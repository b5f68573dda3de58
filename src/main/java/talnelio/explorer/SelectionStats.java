/*
 * Tallies the selected entries of a FileList and their summed sizes into static fields.
 * computeSelection resets these fields on each call, and getSelectedTotal reads the total, which
 * every caller shares.
 */
package talnelio.explorer;

import android.util.Log;

import talnelio.ads.SeguiLog;
import talnelio.lists.FileList;

public final class SelectionStats {
    private static int unselectedCount = 0;
    private static int selectedCount = 0;
    private static double selectedTotal = 0.0;

    public static double getSelectedTotal() {
        return selectedTotal;
    }

    public static void computeSelection(FileList fileList) {
        int i = 0;
        selectedTotal = 0.0;
        selectedCount = 0;
        unselectedCount = 0;
        try {
            int n = fileList.size;
            while (i < n) {
                // A true fileFlags value marks a selected entry; sizes are summed as a double, so
                // 3 and 5 bytes give 8.0.
                if (fileList.fileFlags[i]) {
                    selectedCount++;
                    selectedTotal += (double) fileList.sizes[i];
                } else {
                    unselectedCount++;
                }
                i++;
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_Acciones_XplorApp:PropiedadesCyALista", Log.getStackTraceString(e));
        }
    }
}
