package android.support.a.a;

import android.graphics.Matrix;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

/**
 * A group of a vector drawing: its own transform, the transform stacked from its parents while
 * drawing, and its children (groups and path nodes), drawn in order.
 */
final class n
{
	final Matrix a = new Matrix();
	final ArrayList<Object> b = new ArrayList<Object>();
	final Matrix j = new Matrix();
	String f = null;

	n()
	{
	}

	/**
	 * Copies the group and all below it; every named group and path of the copy is put in `map`
	 * under its name.
	 */
	n(n copy, ArrayMap<String, Object> map)
	{
		this.j.set(copy.j);
		this.f = copy.f;
		if(this.f != null)
		{
			map.put(this.f, this);
		}
		for(Object child : copy.b)
		{
			if(child instanceof n)
			{
				this.b.add(new n((n) child, map));
				continue;
			}
			o path = child instanceof m ? new m((m) child) : new o((o) child);
			this.b.add(path);
			if(path.f != null)
			{
				map.put(path.f, path);
			}
		}
	}

}
