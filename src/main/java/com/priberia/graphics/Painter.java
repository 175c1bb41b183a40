/*
 * Abstraction of a drawing surface. It has setters for line width, color, text size, boldness and
 * typeface, and calls that draw or fill polygons, rectangles, ovals, lines, text and images.
 * getStringBounds measures text, with an optional size.
 */
package com.priberia.graphics;

import com.priberia.Dimension;
import com.priberia.Rect;

public interface Painter {
	public void setLineWidth(float f);
	public float getLineWidth();
	public void setColor(int[] rgb);
	public void setColor(int red, int green, int blue);
	/**
	 * Alpha comes first here, as in the Color constructor.
	 */
	public void setColor(int a, int r, int g, int b);
	public void setColor(Color c);
	public void setTextSize(float size);
	public void setTextIsBold(boolean value);
	public void setTypeface(TypefaceWrapper typefaceWrapper);
	/**
	 * Polygon carries int coordinates.
	 */
	public void fillPolygon(Polygon polygon);
	public void fillPolygon(int[] xpoints, int[] ypoints,int npoints);
	public void drawPolygon(Polygon pgon);
	public void drawPolygon(int[] xpoints, int[] ypoints,int npoints);
	public void fillRect(int x, int y, int width, int height);
	public void fillOval(int x, int y, int width, int height);
	public void drawRect(int x, int y, int width, int height);
	public void drawOval(int x, int y, int width, int height);
	public void drawString(String string, int x, int y);
	public void drawLine(int x1, int y1, int x2, int y2);
	
	/**
	 * The DPolygon overloads take double coordinates and are the counterparts of the int polygon
	 * calls above.
	 */
	public void drawDPolygon(DPolygon polygon);
	public void drawDPolygon(double[] xpoints, double[] ypoints, int npoints);
	public void fillDPolygon(DPolygon polygon);
	public void fillDPolygon(double[] xpoints, double[] ypoints, int npoints);
	
	/**
	 * The overloads place an image at a point, in a sized box, or from a src Rect into a dest
	 * Rect, with optional rotation.
	 */
	public void drawImage(Image image, int x, int y);
	public void drawImage(Image image, int x, int y, int width, int height);
	public void drawImage(Image image, Rect src, Rect dest);
	public void drawImage(Image image, Rect src, Rect dest, double rotation);
	
	public Dimension getStringBounds(String string);
	public Dimension getStringBounds(String string, float size);
}
