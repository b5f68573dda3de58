/*
 * Sorts a string into plain, negative, decimal or negative decimal by scanning its characters one
 * by one, without parsing it.
 */
package talnelio.bitmap;

import android.util.Log;

import talnelio.ads.SeguiLog;

public final class NumberChecker {
	public static short FLAG_ON = 1;
	public static short FLAG_OFF = 0;
	public NumberChecker() {
	}
	// 1 entero, 2 entero negativo, 3 decimal, 4 decimal negativo, -1 no numerico
	public static int classifyNumber(String number) {
		int retVal = 0;
		try{
			int from = 0;
			if(number != null && !number.isEmpty()) {
				boolean negative = false; 
				if(number.charAt(0) == '-') {
					negative = true;
					if(number.length() > 1) {
						from = 1;
					} else {
						return -1;
					}
				}
				boolean hasPoint = false; 
				// Only the first '.' is accepted; a second one fails isDigit, so "1.2.3" gives -1.
				// No digit is required, so "." gives 3, while "-0.5" gives 4.
				int pos = number.indexOf('.');
				for(int i = from; i < number.length(); i++) {
					if(i != pos) {
						if(!Character.isDigit(number.charAt(i))) {
							return -1;
						}
					} else {
						hasPoint = true;
					}
				}
				if(hasPoint && negative) {
					retVal = 4;
				} else if(hasPoint) {
					retVal = 3;
				} else if(negative) {
					retVal = 2;
				} else {
					retVal = 1;
				}
			} else {
				retVal = -1;
			}
		}catch(Exception e){
			SeguiLog.logError("ErrorMyLib_AuxCad:VerifCadEsNum", Log.getStackTraceString(e));
			// -2 appears only when an exception reaches this catch.
			retVal = -2;
		}
		return retVal;
	}
}
