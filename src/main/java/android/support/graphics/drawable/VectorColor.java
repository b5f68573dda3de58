package android.support.graphics.drawable;

/**
 * Colour helper of the vector renderer PathRenderer.
 */
final class VectorColor
{
	private VectorColor()
	{
	}

	/**
	 * The colour with its alpha multiplied by `alpha` (0 to 1); the RGB part is kept.
	 */
	static int applyAlpha(int colour, float alpha)
	{
		int colourAlpha = (int) (((colour >>> 24) & 0xFF) * alpha);
		return (colour & 0x00FFFFFF) | (colourAlpha << 24);
	}

}
