package com.priberia;

import java.io.Serializable;

/**
 * A simple mutable x,y point with methods for spatial mutation with a
 * supplied vector
 */
public class Point implements Comparable<Point>, Serializable
{
	private static final long serialVersionUID=8593333447883847647L;
	public double x;
	public double y;

	public Point(double x,double y)
	{
		this.x=x;
		this.y=y;
	}

	public Point(Point p)
	{
		this.x=p.x;
		this.y=p.y;
	}

	public Point()
	{
	}

	/**
	 * Determine the distance from this point to another vertex.
	 */
	public double distTo(Point p)
	{
		final double xDiff=p.x-x;
		final double yDiff=p.y-y;
		return Math.sqrt(xDiff*xDiff+yDiff*yDiff);
	}

	/**
	 * Determine the approximate distance from this point to another vertex.
	 * This method is faster than the accurate one -
	 * <code>Point.distTo(other)</code>.
	 */
	public double fastApproximateDistTo(Point p)
	{
		final double xDiff=p.x-x;
		final double yDiff=p.y-y;
		return fastApproximateSqrt(xDiff*xDiff+yDiff*yDiff);
	}

	/**
	 * Approximates the square root of x by manipulating the bits of its
	 * double representation.
	 */
	private static double fastApproximateSqrt(double x)
	{
		// Gives a rough value only. Use distTo where the exact distance matters.
		final long i=Double.doubleToLongBits(x)>>32;
		final double y=Double.longBitsToDouble((i+1072632448)<<31);
		return y;
	}

	/**
	 * Moves this point in place and returns it for chaining.
	 */
	public Point addVector(Vector2D vel)
	{
		this.x+=vel.x;
		this.y+=vel.y;
		return this;
	}

	public Vector2D getVectorTo(Point otherPoint)
	{
		return new Vector2D(otherPoint.x-this.x,otherPoint.y-this.y);
	}

	@Override
	public int compareTo(Point o)
	{
		// Orders by y only, so points with equal y compare as 0 even when equals is false. Message
		// sorts its game arrow points with this.
		return Double.compare(this.y,o.y);
	}

	@Override
	public boolean equals(Object o)
	{
		if (o==null||!(o instanceof Point))
			return false;
		final Point p=(Point)o;
		return (p.x==this.x&&p.y==this.y);
	}

	@Override
	public String toString()
	{
		return "["+x+","+y+"]";
	}
}
