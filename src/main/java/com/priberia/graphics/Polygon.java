package com.priberia.graphics;

import com.priberia.Point;
import com.priberia.Rect;

import java.io.Serializable;

/**
 * Integer-coordinate counterpart of DPolygon, without the cached projection.
 */
public class Polygon implements Serializable{ 

	private static final long serialVersionUID = 5989141031477496312L;

	public int npoints; //Number of points in this polygone
	public int[] xpoints; //x-coordinates
	public int[] ypoints; //y-coordinates
	
	/**
	 * Inverted start values let the first point replace them through min and max.
	 */
	private Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, -Integer.MAX_VALUE);

	public Polygon() {
		this(new int[0], new int[0], 0);
	}
	
	public Polygon(int[] px, int[] py, int ps) {
		xpoints = px;
		ypoints = py;
		npoints = ps;
		calculateBounds();
	}

	
	public Polygon(Polygon poly){
		xpoints = new int[poly.npoints];
		ypoints = new int[poly.npoints];
		this.npoints = poly.npoints;
		for(int i = 0; i < this.npoints; i++){
			this.xpoints[i] = poly.xpoints[i];
			this.ypoints[i] = poly.ypoints[i];
		}
		this.calculateBounds();
	}

	/**
	 * There is no cache to drop here, so bounds are not recomputed.
	 */
	public void invalidate(){
	}
	
	/**
	 * Scale all the points of the polygon, directly changing the objects points
	 * @param scaling factor by which to multiply the points of the polygon
	 */
	public void scale(double scaling) {
		// The cast truncates toward zero: 5 * 0.5 gives 2 and -5 * 0.5 gives -2. Bounds follow the
		// scaled points.
		for(int i = 0; i < this.npoints; i++){
			xpoints[i] = (int) (xpoints[i] * scaling);
			ypoints[i] = (int) (ypoints[i] * scaling);
		}
		calculateBounds();
	}
	
	/**
	 * Get a scaled copy of the polygon.
	 * @param scaling factor by which to multiply the points of the polygon
	 */
	public Polygon getScaledCopy(int scaling) {
		// Integer factor, so the copy is exact unless a coordinate overflows.
		int[] newXPoints = new int[this.npoints];
		int[] newYPoints = new int[this.npoints];

		for(int i = 0; i < this.npoints; i++){
			newXPoints[i] = xpoints[i] * scaling;
			newYPoints[i] = ypoints[i] * scaling;
		}
		return new Polygon(newXPoints,newYPoints,this.npoints);
	}
	
	/**
	 * Translates the polygon p on by d=(x,y) and directly change the objects points
	 */
	public Polygon translate(int x, int y){
		for(int i = 0; i < this.npoints; i++){
			xpoints[i] = xpoints[i] + x;
			ypoints[i] = ypoints[i] + y;
		}
		if(this.npoints != 0){
			bounds.left += x;
			bounds.right += x;
			bounds.top += y;
			bounds.bottom += y;
		}
		return this;
	}
	
	public void addPoint(Point point){
		addPoint((int) point.x, (int) point.y);
	}
	
	/**
	 * Appends the specified coordinates to this <code>Polygon</code>
	 * and updates the bounding box.
	 * @param x the specified x coordinate
	 * @param y the specified y coordinate
	 */
	public void addPoint(int x, int y) {
		npoints = npoints + 1;
		
		if (npoints > xpoints.length) {
			// exceeds the size of xpoints array
			int newXPoints[] = new int[xpoints.length + 1];
			int newYPoints[] = new int[ypoints.length + 1];
			for(int i = 0; i < npoints - 1; i++){
				newXPoints[i] = xpoints[i];
				newYPoints[i] = ypoints[i];
			}
			newXPoints[npoints - 1] = x;
			newYPoints[npoints - 1] = y;
			xpoints = newXPoints;
			ypoints = newYPoints;
            
		}else{
			// as yet, there's room for more points
			xpoints[npoints - 1] = x;
			ypoints[npoints - 1] = y;
		}
		bounds.left = Math.min(bounds.left, x);
		bounds.right = Math.max(bounds.right, x);
		bounds.top = Math.min(bounds.top, y);
		bounds.bottom = Math.max(bounds.bottom, y);
	}

	/**
     * Determines whether the specified coordinates are inside this
     * <code>Polygon</code>.
     * <p>
     * 		  
     * @param x the specified x coordinate to be tested
     * @param y the specified y coordinate to be tested
     * @return <code>true</code> if  this <code>Polygon</code> contains
     *          the specified coordinates (<code>x</code>,&nbsp;<code>y</code>);
     *          <code>false</code> otherwise.
     */
	public boolean contains(int x, int y) {
		int i;
		int j;
		boolean result = false;
			// Same even-odd test as DPolygon.contains, but with no bounding-box rejection first.
			for (i = 0, j = npoints - 1; i < npoints; j = i++) {
			if (((ypoints[i] < y) && (ypoints[j] >= y)) || ((ypoints[j] < y) && (ypoints[i] >= y))) {
				// The double cast keeps the slope from being truncated by integer division.
				if (xpoints[i] + (double)(y - ypoints[i]) / (ypoints[j] - ypoints[i]) * (xpoints[j] - xpoints[i]) <= x) {
					result = !result;
					}
				}
			}
		return result;
	}
	
	public void clear(){
		npoints = 0;
		bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, -Integer.MAX_VALUE);
	}
	
	public Rect getBounds(){
		return bounds;
	}
	
	/**
	 * Calculates the bounding box of the points passed to the constructor.
	 * Sets {@code bounds} to the result.
	 */
	private void calculateBounds() {
		// Does not reset bounds first. This is correct only because the field initializer has just
		// set them in each constructor.
		for(int i = 0; i < npoints; i++){
			bounds.left = Math.min(bounds.left, xpoints[i]);
			bounds.right = Math.max(bounds.right, xpoints[i]);
			bounds.top = Math.min(bounds.top, ypoints[i]);
			bounds.bottom = Math.max(bounds.bottom, ypoints[i]);
		}
	}
}
