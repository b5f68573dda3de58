package android.support.graphics.drawable;

import android.graphics.Matrix;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

/**
 * A group of a vector drawing: its own transform, the transform stacked from its parents while
 * drawing, and its children (groups and path nodes), drawn in order.
 */
final class VectorGroup
{
	final Matrix stackedMatrix = new Matrix();
	final ArrayList<Object> children = new ArrayList<Object>();
	final Matrix localMatrix = new Matrix();
	String name = null;

	VectorGroup()
	{
	}

	/**
	 * Copies the group and all below it; every named group and path of the copy is put in `map`
	 * under its name.
	 */
	VectorGroup(VectorGroup copy, ArrayMap<String, Object> map)
	{
		this.localMatrix.set(copy.localMatrix);
		this.name = copy.name;
		if(this.name != null)
		{
			map.put(this.name, this);
		}
		for(Object child : copy.children)
		{
			if(child instanceof VectorGroup)
			{
				this.children.add(new VectorGroup((VectorGroup) child, map));
				continue;
			}
			PathNode path = child instanceof FullPath ? new FullPath((FullPath) child) : new PathNode((PathNode) child);
			this.children.add(path);
			if(path.name != null)
			{
				map.put(path.name, path);
			}
		}
	}

}
