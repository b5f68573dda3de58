package android.support.a.a;

/**
 * Colour helper of the vector renderer p.
 */
final class k
{
	private k()
	{
	}

	/**
	 * The colour with its alpha multiplied by `alpha` (0 to 1); the RGB part is kept.
	 */
	static int access$000(int colour, float alpha)
	{
		int colourAlpha = (int) (((colour >>> 24) & 0xFF) * alpha);
		return (colour & 0x00FFFFFF) | (colourAlpha << 24);
	}

}
