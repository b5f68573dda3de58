package android.support.a.a;

import android.graphics.Path;

/**
 * A path node of a vector drawing, its outline in viewport units. A plain node is a clip path:
 * it sets the canvas clip for what is drawn after it. m is the node that is painted.
 */
class o
{
	final Path e = new Path();
	String f = null;

	o()
	{
	}

	o(o copy)
	{
		this.e.set(copy.e);
		this.f = copy.f;
	}

	/**
	 * Writes this node's outline into `path`, replacing what it held.
	 */
	final void a(Path path)
	{
		path.set(this.e);
	}

	boolean a()
	{
		return true;
	}

}
