package android.support.graphics.drawable;

import android.graphics.Paint;

/**
 * A path node that is painted: filled in fillColor at fillAlpha when fillColor is not 0, stroked
 * in strokeColor at strokeAlpha and strokeWidth when strokeColor is not 0, and trimmed to the part
 * from trimPathStart to trimPathEnd of its length, shifted by trimPathOffset.
 */
final class FullPath extends PathNode
{
	int strokeColor = 0;
	float strokeWidth = 0.0F;
	int fillColor = 0;
	float strokeAlpha = 1.0F;
	float fillAlpha = 1.0F;
	float trimPathStart = 0.0F;
	float trimPathEnd = 1.0F;
	float trimPathOffset = 0.0F;
	Paint.Cap strokeLineCap = Paint.Cap.BUTT;
	Paint.Join strokeLineJoin = Paint.Join.MITER;
	float strokeMiterlimit = 4.0F;

	FullPath()
	{
	}

	FullPath(FullPath copy)
	{
		super(copy);
		this.strokeColor = copy.strokeColor;
		this.strokeWidth = copy.strokeWidth;
		this.fillColor = copy.fillColor;
		this.strokeAlpha = copy.strokeAlpha;
		this.fillAlpha = copy.fillAlpha;
		this.trimPathStart = copy.trimPathStart;
		this.trimPathEnd = copy.trimPathEnd;
		this.trimPathOffset = copy.trimPathOffset;
		this.strokeLineCap = copy.strokeLineCap;
		this.strokeLineJoin = copy.strokeLineJoin;
		this.strokeMiterlimit = copy.strokeMiterlimit;
	}

	@Override
	final boolean isClipPath()
	{
		return false;
	}

}
