/*
 * Draws a vector drawing tree onto a Canvas: draw starts at rootGroup, and drawGroup walks each
 * group's children in list order, recursing into subgroups with the stacked matrix and, for each
 * path node, mapping viewport units to canvas pixels before it clips, fills or strokes. The
 * scratch paths, paints, PathMeasure and finalPathMatrix belong to the renderer and are
 * overwritten for every node. The copy constructor copies the whole tree, leaving paints and the
 * PathMeasure to be made again on the first draw.
 */
package android.support.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;

final class PathRenderer
{
	private static final Matrix IDENTITY_MATRIX = new Matrix();
	private int o;
	float a = 0.0F;
	float b = 0.0F;
	float viewportWidth = 0.0F;
	float viewportHeight = 0.0F;
	int e = 255;
	String name = null;
	final VectorGroup rootGroup;
	private final Path path;
	private final Path renderPath;
	Paint strokePaint;
	Paint fillPaint;
	private PathMeasure pathMeasure;
	private final Matrix finalPathMatrix = new Matrix();

	/**
	 * Filled only by the copy constructor, with each named group, path and the renderer itself; a
	 * name seen twice keeps the last entry put.
	 */
	final android.support.v4.util.ArrayMap targetsByName = new android.support.v4.util.ArrayMap();

	public PathRenderer()
	{
		this.rootGroup = new VectorGroup();
		this.path = new Path();
		this.renderPath = new Path();
	}

	/**
	 * The paths are copied, not shared. The copy registers itself under `name` in
	 * `targetsByName` only when `name` is set.
	 */
	public PathRenderer(PathRenderer copy)
	{
		this.rootGroup = new VectorGroup(copy.rootGroup, this.targetsByName);
		this.path = new Path(copy.path);
		this.renderPath = new Path(copy.renderPath);
		this.a = copy.a;
		this.b = copy.b;
		this.viewportWidth = copy.viewportWidth;
		this.viewportHeight = copy.viewportHeight;
		this.o = copy.o;
		this.e = copy.e;
		this.name = copy.name;
		if(copy.name != null)
		{
			this.targetsByName.put(copy.name, this);
		}
	}

	private void drawGroup(VectorGroup currentGroup, Matrix parentMatrix, Canvas canvas, int canvasWidth, int canvasHeight, ColorFilter filter)
	{
		currentGroup.stackedMatrix.set(parentMatrix);
		// preConcat makes the stack parent × local, so a group's own transform is applied to its
		// points before its parents' transforms.
		currentGroup.stackedMatrix.preConcat(currentGroup.localMatrix);
		for(int index = 0; index < currentGroup.children.size(); ++index)
		{
			Object child = currentGroup.children.get(index);
			if(child instanceof VectorGroup)
			{
				drawGroup((VectorGroup) child, currentGroup.stackedMatrix, canvas, canvasWidth, canvasHeight, filter);
			}
			else if(child instanceof PathNode)
			{
				float scale;
				PathNode pathNode = (PathNode) child;
				// Maps viewport units to pixels: 48 px over viewportWidth = 24 gives 2.
				float scaleX = canvasWidth / this.viewportWidth;
				float scaleY = canvasHeight / this.viewportHeight;
				float minScale = Math.min(scaleX, scaleY);
				Matrix stackMatrix = currentGroup.stackedMatrix;
				this.finalPathMatrix.set(stackMatrix);
				// postScale applies the viewport-to-pixel scale after the group transforms.
				this.finalPathMatrix.postScale(scaleX, scaleY);
				// Scale factor derived from the determinant of the accumulated matrix
				float[] fArray = new float[]{0.0F, 1.0F, 1.0F, 0.0F};
				stackMatrix.mapVectors(fArray);
				float sqrt1 = (float) Math.hypot(fArray[0], fArray[1]);
				float sqrt2 = (float) Math.hypot(fArray[2], fArray[3]);
				float sqrtScale = fArray[0] * fArray[3] - fArray[1] * fArray[2];
				float maxScale = Math.max(sqrt1, sqrt2);
				// For a uniform group scale of 2, the vectors become (0,2) and (2,0): the
				// determinant is -4, the longer vector is 2, so scale is 2. A group squashed to
				// zero width gives a determinant of 0, and its paths are skipped.
				if(maxScale > 0.0F)
				{
					scale = Math.abs(sqrtScale) / maxScale;
				}
				else
				{
					scale = 0.0F;
				}
				if(scale == 0.0F)
				{
					continue;
				}
				// Copying into the scratch path lets trimming reset and rewrite it without
				// changing the node's own outline.
				pathNode.toPath(this.path);
				Path path = this.path;
				// addPath appends, so the previous node's outline must be cleared first.
				this.renderPath.reset();
				if(pathNode.isClipPath())
				{
					this.renderPath.addPath(path, this.finalPathMatrix);
					// The node is not painted: REPLACE swaps the canvas clip for this outline,
					// limiting what later children draw in this pass.
					canvas.clipPath(this.renderPath, Region.Op.REPLACE);
					continue;
				}
				FullPath fullPath = (FullPath) pathNode;
				// An offset alone, with the full 0 to 1 range, leaves the path untouched. An end
				// of 1 with offset 0 wraps to 0, so the start > end branch draws start to L plus
				// an empty segment.
				if(fullPath.trimPathStart != 0.0F || fullPath.trimPathEnd != 1.0F)
				{
					// Trim bounds shifted by `trimPathOffset` wrap modulo 1. With trimPathStart = 0.2,
					// trimPathEnd = 0.9 and trimPathOffset = 0.3, start is 0.5 and end is 0.2, so two
					// segments are drawn: 0.5L to L and 0 to 0.2L.
					float start = (fullPath.trimPathStart + fullPath.trimPathOffset) % 1.0F;
					float end = (fullPath.trimPathEnd + fullPath.trimPathOffset) % 1.0F;
					if(this.pathMeasure == null)
					{
						this.pathMeasure = new PathMeasure();
					}
					this.pathMeasure.setPath(this.path, false);
					float length = this.pathMeasure.getLength();
					start *= length;
					end *= length;
					path.reset();
					if(start > end)
					{
						this.pathMeasure.getSegment(start, length, path, true);
						this.pathMeasure.getSegment(0.0F, end, path, true);
					}
					else
					{
						this.pathMeasure.getSegment(start, end, path, true);
					}
					path.rLineTo(0.0F, 0.0F);
				}
				this.renderPath.addPath(path, this.finalPathMatrix);
				// A colour of 0 means no fill; the fill is drawn before the stroke, so the stroke
				// lies on top.
				if(fullPath.fillColor != 0)
				{
					if(this.fillPaint == null)
					{
						this.fillPaint = new Paint();
						this.fillPaint.setStyle(Paint.Style.FILL);
						this.fillPaint.setAntiAlias(true);
					}
					Paint fillPaint2 = this.fillPaint;
					// A fillColor of 0xFF0000FF at fillAlpha 0.5 gives alpha 127, so 0x7F0000FF.
					fillPaint2.setColor(VectorColor.applyAlpha(fullPath.fillColor, fullPath.fillAlpha));
					fillPaint2.setColorFilter(filter);
					canvas.drawPath(this.renderPath, fillPaint2);
				}
				if(fullPath.strokeColor != 0)
				{
					if(this.strokePaint == null)
					{
						this.strokePaint = new Paint();
						this.strokePaint.setStyle(Paint.Style.STROKE);
						this.strokePaint.setAntiAlias(true);
					}
					Paint strokePaint = this.strokePaint;
					// The stroke paint is shared by every node, so a null join or cap keeps
					// whatever the paint was last given.
					if(fullPath.strokeLineJoin != null)
					{
						strokePaint.setStrokeJoin(fullPath.strokeLineJoin);
					}
					if(fullPath.strokeLineCap != null)
					{
						strokePaint.setStrokeCap(fullPath.strokeLineCap);
					}
					strokePaint.setStrokeMiter(fullPath.strokeMiterlimit);
					strokePaint.setColor(VectorColor.applyAlpha(fullPath.strokeColor, fullPath.strokeAlpha));
					strokePaint.setColorFilter(filter);
					// With strokeWidth 1, a group scale of 2 and a canvas of 48 × 72 over a 24 ×
					// 24 viewport, minScale is 2 and the width is 1 × 2 × 2 = 4 px.
					strokePaint.setStrokeWidth(scale * minScale * fullPath.strokeWidth);
					canvas.drawPath(this.renderPath, strokePaint);
				}
			}
		}
	}

	/**
	 * Drawing starts from the root with IDENTITY_MATRIX, which is only ever read.
	 */
	public final void draw(Canvas canvas, int cw, int ch)
	{
		this.drawGroup(this.rootGroup, IDENTITY_MATRIX, canvas, cw, ch, null);
	}

}
