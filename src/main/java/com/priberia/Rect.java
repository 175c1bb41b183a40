/*
 * Integer rectangle held as its four edges, not origin and size; AndroidPainter hands these edges
 * straight to android.graphics.Rect as given.
 */
package com.priberia;

import java.io.Serializable;

/** Rectangle class which stores ints */
public class Rect implements Serializable
{
	private static final long serialVersionUID=2407311645112462553L;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Rect(int left,int top,int right,int bottom)
	{
		this.left=left;
		this.top=top;
		this.right=right;
		this.bottom=bottom;
	}
}
