package android.support.graphics.drawable;

import android.graphics.Path;

/**
 * A path node of a vector drawing, its outline in viewport units. A plain node is a clip path:
 * it sets the canvas clip for what is drawn after it. FullPath is the node that is painted.
 */
class PathNode
{
	final Path path = new Path();
	String name = null;

	PathNode()
	{
	}

	PathNode(PathNode copy)
	{
		this.path.set(copy.path);
		this.name = copy.name;
	}

	/**
	 * Writes this node's outline into `path`, replacing what it held.
	 */
	final void toPath(Path path)
	{
		path.set(this.path);
	}

	boolean isClipPath()
	{
		return true;
	}

}
