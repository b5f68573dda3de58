/*
 * Turns a byte count into text such as "512 Bytes" or "1.50 MB", with a double overload and a long
 * overload that follow the same steps. Each picks a unit by comparing against powers of 1024,
 * divides by that power and passes the quotient to formatDecimals, which builds a DecimalFormat
 * pattern for the requested number of decimals. Counts at or above 1.099511628E12, just over 1024
 * to the fourth power, are not scaled and print as plain bytes.
 */
package talnelio.format;

import android.util.Log;

import talnelio.ads.SeguiLog;

import java.text.DecimalFormat;

/**
 * Formats byte sizes to human-readable strings.
 * Converts raw byte counts to KB, MB, GB with appropriate units.
 */
public final class SizeFormatter {

    /**
     * Formats byte size with automatic decimal selection.
     * Uses 0 decimals for bytes, 2 decimals for KB/MB/GB.
     */
    public static String formatSize(double tamanyo) {
        String escalaBytes = "";
        int digitos = 0;
        try {
            // Below 1024 the value prints with no decimals, e.g. 512 gives "512 Bytes"; negative
            // values also land here.
            if (tamanyo < 1024) {
                digitos = 0;
                escalaBytes = formatDecimals(tamanyo, digitos) + " Bytes";
            } else if (tamanyo < (1024 * 1024)) {
                digitos = 2;
                escalaBytes = formatDecimals(tamanyo / (1024), digitos) + " KB";
            } else if (tamanyo < (1024 * 1024 * 1024)) {
                digitos = 2;
                escalaBytes = formatDecimals(tamanyo / (1024 * 1024), digitos) + " MB";
            } else if (tamanyo < 1.099511628E12) {
                digitos = 2;
                escalaBytes = formatDecimals(tamanyo / (1024 * 1024 * 1024), digitos) + " GB";
            } else {
                // Anything past the GB range falls back to an unscaled byte count, as does any
                // value that fails every comparison, such as NaN.
                digitos = 0;
                escalaBytes = formatDecimals(tamanyo, digitos) + " Bytes";
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_SalidaDigitos:SalidaEscalaBytes", Log.getStackTraceString(e));
            // The fallback formats the raw count with zero decimals.
            escalaBytes = formatDecimals(tamanyo, 0) + " Bytes";
        }
        return escalaBytes;
    }

    /**
     * Maps digitos 0-5 to a pattern with that many fixed decimals; the callers shown only pass 0
     * or 2. A DecimalFormat built this way uses the default locale's symbols and HALF_EVEN
     * rounding, so 0.125 with two decimals gives 0.12, possibly with a comma as the separator.
     */
    private static String formatDecimals(double numero, int digitos) {
        DecimalFormat decimalf = null;
        try {
            if (digitos == 0) {
                decimalf = new DecimalFormat("0");
            } else if (digitos == 1) {
                decimalf = new DecimalFormat("0.0");
            } else if (digitos == 2) {
                decimalf = new DecimalFormat("0.00");
            } else if (digitos == 3) {
                decimalf = new DecimalFormat("0.000");
            } else if (digitos == 4) {
                decimalf = new DecimalFormat("0.0000");
            } else if (digitos == 5) {
                decimalf = new DecimalFormat("0.00000");
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_SalidaDigitos:NumDigitos", Log.getStackTraceString(e));
        }
        return decimalf.format(numero);
    }

    /**
     * Uses the same thresholds as the double overload but divides by 1024.0 so the quotient stays
     * fractional; integer division would turn 1536 into 1 KB.
     */
    public static String formatSize(long tamanyo) {
        String escalaBytes = "";
        int digitos = 0;
        try {
            if (tamanyo < 1024) {
                digitos = 0;
                escalaBytes = formatDecimals(tamanyo, digitos) + " Bytes";
            } else if (tamanyo < (1024 * 1024)) {
                digitos = 2;
                escalaBytes = formatDecimals(tamanyo / 1024.0, digitos) + " KB";
            } else if (tamanyo < (1024 * 1024 * 1024)) {
                digitos = 2;
                escalaBytes = formatDecimals(tamanyo / (1024.0 * 1024), digitos) + " MB";
            } else if (tamanyo < 1.099511628E12) {
                digitos = 2;
                escalaBytes = formatDecimals(tamanyo / (1024.0 * 1024 * 1024), digitos) + " GB";
            } else {
                digitos = 0;
                escalaBytes = formatDecimals(tamanyo, digitos) + " Bytes";
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_SalidaDigitos:SalidaEscalaBytes", Log.getStackTraceString(e));
            escalaBytes = formatDecimals(tamanyo, 0) + " Bytes";
        }
        return escalaBytes;
    }

    /**
     * A long has no fractional part to round; in the code shown, this overload is only reached
     * with digitos 0, through the raw-byte branches.
     */
    private static String formatDecimals(long numero, int digitos) {
        DecimalFormat decimalf = null;
        try {
            if (digitos == 0) {
                decimalf = new DecimalFormat("0");
            } else if (digitos == 1) {
                decimalf = new DecimalFormat("0.0");
            } else if (digitos == 2) {
                decimalf = new DecimalFormat("0.00");
            } else if (digitos == 3) {
                decimalf = new DecimalFormat("0.000");
            } else if (digitos == 4) {
                decimalf = new DecimalFormat("0.0000");
            } else if (digitos == 5) {
                decimalf = new DecimalFormat("0.00000");
            }
        } catch (Exception e) {
            SeguiLog.logError("ErrorMyLib_SalidaDigitos:NumDigitos", Log.getStackTraceString(e));
        }
        return decimalf.format(numero);
    }
}
