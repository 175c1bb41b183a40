/*
 * Mutable size with public fields; the no-argument form leaves both at zero, the third copies
 * another instance.
 */
package com.priberia;

/**
 * A width and height in doubles.
 */
public class Dimension
{
	public double width;
	public double height;

	public Dimension()
	{
	}

	public Dimension(double width,double height)
	{
		this.width=width;
		this.height=height;
	}

	public Dimension(Dimension d)
	{
		this.width=d.width;
		this.height=d.height;
	}
}
