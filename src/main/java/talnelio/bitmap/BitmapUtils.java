/*
 * Loads, rotates and resizes Android bitmaps, and wraps them as drawables. loadFittedBitmap first
 * reads only an image's dimensions. It picks a power-of-two sample size from them with
 * calculateInSampleSize, decodes at that reduced size, and then fits the result to the view with
 * scaleBitmapKeepRatio. Every method catches its own errors, logs them through SeguiLog and
 * returns null, or 1 for the sample size, instead of throwing.
 */
package talnelio.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import talnelio.ads.SeguiLog;

public final class BitmapUtils {
	
	//Calcular muestreo de carga de Imagen.
	private static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		try {
			// Raw height and width of image
			final int height = options.outHeight;
			final int width = options.outWidth;
			// Starts at 1, meaning no subsampling, which is also the result when the image already
			// fits within the requested size.
			int inSampleSize = 1;

			if (height > reqHeight || width > reqWidth) {

				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				// Calculate the largest inSampleSize value that is a power of 2 and keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / inSampleSize) > reqHeight
					   && (halfWidth / inSampleSize) > reqWidth) {
					// For a 4000x3000 image and a 500x500 request, the halves are 2000 and 1500: 1
					// becomes 2, then 4, and it stops because 1500/4 = 375 is not above 500.
					inSampleSize *= 2;
				}
			}

			return inSampleSize;
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_AuxImg:calculateInSampleSize",
					Log.getStackTraceString(e));
		}
		return 1;
	}
	
	//Rotar Bitmap.-
	public static Bitmap rotateBitmap(Bitmap source, int degree) {
		if (source != null) {
			try {
				Matrix matrix = new Matrix();
				// Angles beyond a full turn are cut to their remainder: 450 gives turns = 1.25 and 90,
				// and -450 gives -90, which becomes 270 below. Exactly 360 passes through
				// unchanged.
				if (degree > 360 || degree < -360) {
				    final float turns = (float)degree/360;
				    final int wholeTurns = (int)turns;
				    degree = (int) (360F * (turns - wholeTurns));
				}
				if (degree < 0)
					degree += 360;
				// The angle given to the matrix is always between 0 and 360, so the bitmap below
				// is created with filtering from a normalized rotation.
				matrix.postRotate(degree);

				try {
					return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
							source
									.getHeight(), matrix, true);
				} catch (OutOfMemoryError e) {
					SeguiLog.logError("ErrorMyLib_AuxImg:RotarImg 1", Log
							.getStackTraceString(e));

				}

			} catch (Exception e) {
				SeguiLog.logError("ErrorMyLib_AuxImg:RotarImg 2", Log
						.getStackTraceString(e));
			}
		}
		// Reached on a null source or when creating the rotated bitmap fails, so callers must
		// handle null.
		return null;
	}

	//Redimensionar Bitmap.-
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth,
			int newHeight) {
		if (bitmap != null) {
			try {
				try {
					// Filtering is off, so the resize samples pixels without smoothing and does
					// not keep the aspect ratio.
					return 
					Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
				} catch (OutOfMemoryError e) {
					SeguiLog.logError("ErrorMyLib_AuxImg:redimImg 1", Log
							.getStackTraceString(e));
				}

			} catch (Exception e) {

				SeguiLog.logError("ErrorMyLib_AuxImg:redimImg 2", Log
						.getStackTraceString(e));
			}
		}
		return null;
	}

	//Cargar Bitmap del Disco
	public static Bitmap loadBitmap(String fileName) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opciones = new BitmapFactory.Options();
			// A sample size of 4 decodes every dimension at a quarter, so a 2000x1000 file loads
			// as 500x250.
			opciones.inSampleSize = 4;
			bitmap = 
				BitmapFactory.decodeFile(fileName, opciones);
		} catch (OutOfMemoryError e) {
			SeguiLog.logError("ErrorMyLib_AuxImg:retornarImg",
					Log.getStackTraceString(e));
		}
		return bitmap;
	}
	//Cargar Bitmap Escalado.
	public static Bitmap loadScaledBitmap(String fileName, int newWidth, int newHeight) {
		try{
			BitmapFactory.Options opciones = new BitmapFactory.Options();
			opciones.inSampleSize = 4;
			// Decodes at a quarter size before stretching to the exact requested size, which keeps
			// memory low but can lose detail when enlarging.
			Bitmap aux = BitmapFactory.decodeFile(fileName, opciones);
			if(aux != null)
				return scaleBitmap(aux, newWidth, newHeight);
			else
				aux.recycle();
		} catch (OutOfMemoryError e) {
			SeguiLog.logError("ErrorMyLib_AuxImg:redimImg 1", Log.getStackTraceString(e));
		} catch (Exception e) {
			SeguiLog.logError("ErrorMyLib_AuxImg:redimImg 2", Log
					.getStackTraceString(e));
		}
		return null;
	}

	//Crear Drawable a partir de Bitmap
	public static Drawable createDrawable(Activity activity, Bitmap bitmapImg) {
		Drawable imgDraw = null;
		try {
			// Passing the activity's resources lets the drawable take the screen density into
			// account.
			imgDraw = new BitmapDrawable(activity
					.getResources(), bitmapImg);
		} catch (OutOfMemoryError e) {
			SeguiLog.logError("ErrorMyLib_AuxImg:Drawable", Log
					.getStackTraceString(e));
		}
		return imgDraw;
	}
	//Redimensionar Bitmap manteniendo sus Proporciones.-
	private static Bitmap scaleBitmapKeepRatio(Bitmap source, int maxWidth,
			int maxHeight) {
		if (source != null) {
			try {
				
				int sourceHeight = source.getHeight();
				int sourceWidth = source.getWidth();
				
				// Integer arithmetic scales through a truncated percentage. For a 400x200 source
				// and a 100x100 box, widthA = (10000/200)*400/100 = 200 and heightA =
				// (10000/400)*200/100 = 50.
				int widthA = (((maxHeight  * 100) / sourceHeight) * sourceWidth) / 100;
				int heightA = (((maxWidth  * 100) / sourceWidth) * sourceHeight) / 100;
				
				int width, height;
				
				// In the 400x200 example, widthA = 200 exceeds 100 but heightA = 50 fits, so the
				// second branch gives 100x50.
				if(widthA <= maxWidth) {
					width = widthA;
					height = maxHeight;					
				}
				else if(heightA <= maxHeight) {
					width = maxWidth;
					height = heightA;
				}
				else {
					width = widthA;
					height = heightA;
				}
				
				try {
					return 
					Bitmap.createScaledBitmap(source, width, height, false);
				} catch (OutOfMemoryError e) {
					SeguiLog.logError("ErrorMyLib_AuxImg:redimImgOpt 1", Log
							.getStackTraceString(e));
				}

			} catch (Exception e) {

				SeguiLog.logError("ErrorMyLib_AuxImg:redimImgOpt 2", Log
						.getStackTraceString(e));
			}
		}
		return null;
	}
	//Cargar la Imagen optimizado para el tamano del view.-
		public static Bitmap loadFittedBitmap(String fileName, int viewWidth, int viewHeight) {
			try {

				// Decode bitmap with inSampleSize set
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = 4;
				// With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight
				// are filled. The sample size of 4 set above is replaced before the real decode.
				BitmapFactory.decodeFile(fileName, options);

				// Calculate inSampleSize
				options.inSampleSize = 
					calculateInSampleSize(options, viewWidth, viewHeight);

				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				try {
				// The second decode uses the computed sample size, and the result is then fitted
				// to the view while keeping its proportions.
				Bitmap imgAux = BitmapFactory.decodeFile(fileName, options);
				return scaleBitmapKeepRatio(imgAux, viewWidth, viewHeight);
				}
				catch(OutOfMemoryError e) {
					SeguiLog.logError("ErrorMyLib_AuxImg:redimImgOpt 1", Log
							.getStackTraceString(e));
				}
				

			} catch (Exception e) {
				SeguiLog.logError("ErrorMyLib_AuxImg:redimImgOpt 2", Log
						.getStackTraceString(e));
			}
			return null;
		}

}
