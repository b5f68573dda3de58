/*
 * Copying helpers that return a new array of the requested length holding the input's leading
 * elements, so growing pads with default values and shrinking truncates.
 */
package talnelio.arrays;

public final class ArrayUtils {

	public static int[] doubleIntArray(int[] input) {
		// Doubling an array of 3 ints gives 6 slots with the last three set to 0, and an empty
		// input stays empty.
		int[] output = new int[input.length * 2];
		System.arraycopy(input, 0, output, 0, Math.min(input.length, output.length));
		return output;
	}

	public static int[] resizeIntArray(int[] input, int newSize) {
		int[] output = new int[newSize];
		// The Math.min bound keeps the copy within both arrays, so resizing 5 elements to 3 keeps
		// indexes 0 to 2.
		System.arraycopy(input, 0, output, 0, Math.min(input.length, output.length));
		return output;
	}

	public static long[] resizeLongArray(long[] input, int newSize) {
		long[] output = new long[newSize];
		System.arraycopy(input, 0, output, 0, Math.min(input.length, output.length));
		return output;
	}

	public static String[] resizeStringArray(String[] input, int newSize) {
		String[] output = new String[newSize];
		System.arraycopy(input, 0, output, 0, Math.min(input.length, output.length));
		return output;
	}

	public static boolean[] resizeBooleanArray(boolean[] input, int newSize) {
		boolean[] output = new boolean[newSize];
		System.arraycopy(input, 0, output, 0, Math.min(input.length, output.length));
		return output;
	}
}
