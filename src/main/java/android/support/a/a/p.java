package android.support.a.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;

final class p
{
	private static final Matrix j = new Matrix();
	private int o;
	float a = 0.0F;
	float b = 0.0F;
	float c = 0.0F;
	float d = 0.0F;
	int e = 255;
	String f = null;
	final n p;
	private final Path h;
	private final Path i;
	Paint l;
	Paint m;
	private PathMeasure n;
	private final Matrix k_2 = new Matrix();

	final android.support.v4.util.ArrayMap g = new android.support.v4.util.ArrayMap();

	public p()
	{
		this.p = new n();
		this.h = new Path();
		this.i = new Path();
	}

	/**
	 * The paths are copied, not shared. The copy registers itself under `f` in `g` only when `f`
	 * is set.
	 */
	public p(p copy)
	{
		this.p = new n(copy.p, this.g);
		this.h = new Path(copy.h);
		this.i = new Path(copy.i);
		this.a = copy.a;
		this.b = copy.b;
		this.c = copy.c;
		this.d = copy.d;
		this.o = copy.o;
		this.e = copy.e;
		this.f = copy.f;
		if(copy.f != null)
		{
			this.g.put(copy.f, this);
		}
	}

	/**
	 * Each group's matrix is its parent's with its own transform applied first (preConcat). Child
	 * groups recurse with it.
	 */
	private void a(n currentGroup, Matrix parentMatrix, Canvas canvas, int viewportWidth, int viewportHeight, ColorFilter filter)
	{
		currentGroup.a.set(parentMatrix);
		currentGroup.a.preConcat(currentGroup.j);
		for(int index = 0; index < currentGroup.b.size(); ++index)
		{
			Object child = currentGroup.b.get(index);
			if(child instanceof n)
			{
				a((n) child, currentGroup.a, canvas, viewportWidth, viewportHeight, filter);
			}
			else if(child instanceof o)
			{
				float scale;
				o pathNode = (o) child;
				// Maps viewport units to pixels: 48 px over c = 24 gives 2.
				float scaleX = viewportWidth / this.c;
				float scaleY = viewportHeight / this.d;
				float minScale = Math.min(scaleX, scaleY);
				Matrix stackMatrix = currentGroup.a;
				this.k_2.set(stackMatrix);
				this.k_2.postScale(scaleX, scaleY);
				// Scale factor derived from the determinant of the accumulated matrix
				float[] fArray = new float[]{0.0F, 1.0F, 1.0F, 0.0F};
				stackMatrix.mapVectors(fArray);
				float sqrt1 = (float) Math.hypot(fArray[0], fArray[1]);
				float sqrt2 = (float) Math.hypot(fArray[2], fArray[3]);
				float sqrtScale = fArray[0] * fArray[3] - fArray[1] * fArray[2];
				float maxScale = Math.max(sqrt1, sqrt2);
				// Here scale = |det| / longest mapped unit vector. A uniform 2x gives (0,2,2,0),
				// so |-4| / 2 = 2. A degenerate matrix gives 0, and the node is skipped.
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
				pathNode.a(this.h);
				Path path = this.h;
				this.i.reset();
				// These nodes only replace the canvas clip and are never painted.
				if(pathNode.a())
				{
					this.i.addPath(path, this.k_2);
					canvas.clipPath(this.i, Region.Op.REPLACE);
					continue;
				}
				m fullPath = (m) pathNode;
				if(fullPath.g != 0.0F || fullPath.h != 1.0F)
				{
					// Trim bounds shifted by `i_2` wrap modulo 1. With g = 0.2, h = 0.9 and i_2 =
					// 0.3, start is 0.5 and end is 0.2, so two segments are drawn: 0.5L to L and 0
					// to 0.2L.
					float start = (fullPath.g + fullPath.i_2) % 1.0F;
					float end = (fullPath.h + fullPath.i_2) % 1.0F;
					if(this.n == null)
					{
						this.n = new PathMeasure();
					}
					this.n.setPath(this.h, false);
					float length = this.n.getLength();
					start *= length;
					end *= length;
					path.reset();
					if(start > end)
					{
						this.n.getSegment(start, length, path, true);
						this.n.getSegment(0.0F, end, path, true);
					}
					else
					{
						this.n.getSegment(start, end, path, true);
					}
					path.rLineTo(0.0F, 0.0F);
				}
				this.i.addPath(path, this.k_2);
				if(fullPath.c != 0)
				{
					// Paints are created once and reused for every node drawn afterwards.
					if(this.m == null)
					{
						this.m = new Paint();
						this.m.setStyle(Paint.Style.FILL);
						this.m.setAntiAlias(true);
					}
					Paint fillPaint2 = this.m;
					fillPaint2.setColor(k.access$000(fullPath.c, fullPath.f_3));
					fillPaint2.setColorFilter(filter);
					canvas.drawPath(this.i, fillPaint2);
				}
				if(fullPath.a != 0)
				{
					if(this.l == null)
					{
						this.l = new Paint();
						this.l.setStyle(Paint.Style.STROKE);
						this.l.setAntiAlias(true);
					}
					Paint strokePaint = this.l;
					if(fullPath.k != null)
					{
						strokePaint.setStrokeJoin(fullPath.k);
					}
					if(fullPath.j != null)
					{
						strokePaint.setStrokeCap(fullPath.j);
					}
					strokePaint.setStrokeMiter(fullPath.l);
					strokePaint.setColor(k.access$000(fullPath.a, fullPath.d));
					strokePaint.setColorFilter(filter);
					// The stroke width follows the matrix scale and the smaller viewport scale, so
					// non-uniform scaling does not stretch it.
					strokePaint.setStrokeWidth(scale * minScale * fullPath.b);
					canvas.drawPath(this.i, strokePaint);
				}
			}
		}
	}

	/**
	 * Drawing starts from the root with the identity matrix `j`, which is only ever read.
	 */
	public final void a(Canvas canvas, int cw, int ch)
	{
		this.a(this.p, j, canvas, cw, ch, null);
	}

}
