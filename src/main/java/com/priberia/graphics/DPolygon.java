package com.priberia.graphics;

import com.priberia.DRect;
import com.priberia.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Polygon with double coordinates. It keeps its bounds up to date for contains() and caches its
 * last screen projection.
 */
public class DPolygon implements Serializable{ 

	private static final long serialVersionUID = 6384210082258683554L;

	public int npoints; //Number of points in this polygone
	public double[] xpoints; //x-coordinates
	public double[] ypoints; //y-coordinates
	
	private Point lastScrolling = null;
	private double lastZoom;
	private DPolygon lastPolygon = null;
	/**
	 * Inverted start values let the first point replace them through min and max. An empty polygon
	 * keeps these values, so contains() is always false for it.
	 */
	private DRect bounds = new DRect(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

	public DPolygon() {
		this(new double[0], new double[0], 0);
	}
	
	public DPolygon(double[] px, double[] py, int ps) {
		xpoints = px;
		ypoints = py;
		npoints = ps;
		calculateBounds();
	}
	
	/**
	 * Copies only the first npoints entries, so spare capacity in the source arrays is dropped.
	 */
	public DPolygon(DPolygon poly){
		xpoints = new double[poly.npoints];
		ypoints = new double[poly.npoints];
		this.npoints = poly.npoints;
		for(int i = 0; i < this.npoints; i++){
			this.xpoints[i] = poly.xpoints[i];
			this.ypoints[i] = poly.ypoints[i];
		}
		this.calculateBounds();
	}

	/**
	 * Call this after editing xpoints or ypoints directly, so bounds and the cached projection are
	 * rebuilt.
	 */
	public void invalidate(){
		lastScrolling = null;
		lastPolygon = null;
		calculateBounds();
	}
	
	/**
	 * Scale all the points of the polygon, directly changing the objects points
	 * @param scaling factor by which to multiply the points of the polygon
	 */
	public void scale(double scaling) {
		// Bounds and the cached projection keep their old values after this; invalidate()
		// recomputes them.
		for(int i = 0; i < this.npoints; i++){
			xpoints[i] = xpoints[i] * scaling;
			ypoints[i] = ypoints[i] * scaling;
		}
	}
	
	/**
	 * Get a scaled copy of the polygon.
	 * @param scaling factor by which to multiply the points of the polygon
	 */
	public DPolygon getScaledCopy(double scaling) {
		double[] newXPoints = new double[this.npoints];
		double[] newYPoints = new double[this.npoints];

		for(int i = 0; i < this.npoints; i++){
			newXPoints[i] = xpoints[i] * scaling;
			newYPoints[i] = ypoints[i] * scaling;
		}
		return new DPolygon(newXPoints,newYPoints,this.npoints);
	}
	
	/**
	 * Translates the polygon p on by d=(x,y) and directly change the objects points
	 */
	public DPolygon translate(double x, double y){
		
		for(int i = 0; i < this.npoints; i++){
			xpoints[i] = xpoints[i] + x;
			ypoints[i] = ypoints[i] + y;
		}
		// An empty polygon still has its inverted start bounds, and shifting them would disturb
		// the min and max of the next addPoint.
		if(this.npoints != 0){
			bounds.left += x;
			bounds.right += x;
			bounds.top += y;
			bounds.bottom += y;
		}
		// The points moved, so the cached projection no longer fits them.
		flushProjection();
		return this;
	}
	
	/**
	 * If there is a point along the vertical line corresponding to the x given,
	 * it's y value will be added to the list.
	 */
	public List<Double> getYValues(double x) {
		List<Double>  values = new ArrayList<Double>(10);
		for(int i = 0; i < npoints; i++) {
			double thisX = xpoints[i];
			double thisY = ypoints[i];
			// The last point pairs with the first, which closes the outline.
			double nextX = xpoints[(i == npoints - 1) ? 0 : (i + 1)];
			double nextY = ypoints[(i == npoints - 1) ? 0 : (i + 1)];
			
			// Vertical edges are skipped, which also keeps the division below from being by zero.
			// The range test is inclusive, so an x at a shared vertex can yield the same y twice.
			if(thisX != nextX 
					&& !(Math.max(thisX , nextX) < x) 
					&& !(Math.min(thisX , nextX) > x) ) {
				
				// Example: edge (0,0) to (10,20) with x=5 gives rat 0.5 and y 10.
				double rat = (x - thisX ) / (nextX - thisX );
				double yDiff = nextY - thisY;
				values.add(rat*yDiff + thisY);
			}
		}
		return values;
	}
	
	/**
	 * @return the object on which the projection has been performed.<br>
	 * It is not necessary to copy the values as the polygon is regenerated<br>
	 * when View's scrolling position or View's zoom level is modified after the call.
	 */
	public DPolygon getProjectedPolygon(){
		int i;
		Point p;

		View view = View.getInstance();
		// The returned object is shared and overwritten when scrolling or zoom changes, so callers
		// must copy it to keep it.
		if(view.scrolling.equals(lastScrolling) && view.zoom == lastZoom){
			return lastPolygon;

		}else{
			if(lastPolygon == null){
				lastPolygon = new DPolygon();
			}
			// Reuses the cached instance. clear() resets its bounds, and invalidate() drops that
			// instance's own cached projection.
			lastPolygon.clear();
			lastPolygon.invalidate();
			for(i = 0; i < npoints; i++){
				p = view.pts(new Point(xpoints[i], ypoints[i]));
				lastPolygon.addPoint(p.x, p.y);
			}
			
			// Kept in its own Point instance rather than holding view.scrolling itself.
			lastScrolling =  new Point(view.scrolling);
			lastZoom = view.zoom;
			return lastPolygon;
		}
	}
	
	/**
	 * Discard the old projection of the polygon and allows to recalculate a new projection,<br>
	 * even when there have been no changes in the scrolling or zoom.
	 */
	public void flushProjection(){
		lastScrolling = null;
		lastPolygon = null;
	}
	
	public void addPoint(Point point){
		addPoint(point.x, point.y);
	}
	
	/**
	 * Appends the specified coordinates to this <code>Polygon</code>
	 * and updates the bounding box.
	 * @param x the specified x coordinate
	 * @param y the specified y coordinate
	 */
	public void addPoint(double x, double y) {

		// npoints is raised first, so index npoints - 1 is the new slot in both branches.
		npoints = npoints + 1;
		
		// Grows by exactly one per call. After clear() the old arrays are reused without
		// reallocating.
		if (npoints > xpoints.length) {
			// exceeds the size of xpoints array
			double newXPoints[] = new double[xpoints.length + 1];
			double newYPoints[] = new double[ypoints.length + 1];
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
	 * Determines whether the specified {@link Point} is inside this
     * <code>Polygon</code>.
     * @param p the specified <code>Point</code> to be tested
     * @return <code>true</code> if the <code>Polygon</code> contains the
     * <code>Point</code>; <code>false</code> otherwise.
     * @see #contains(double, double)
     */
    public boolean contains(Point p) {
    	return contains(p.x, p.y);
    }
    
    /**
     * Determines whether the specified coordinates are inside this
     * <code>Polygon</code>.
     * <p>
     * 		  
     * @param x the specified x coordinate to be tested
     * @param y the specified y coordinate to be tested
     * @return {@code true} if this {@code Polygon} contains the
     *          specified coordinates {@code (x,y)}; {@code false} otherwise.
     */
	public boolean contains(double x, double y) {
		// Bounding-box rejection. It avoids the edge loop for most points outside the polygon.
		if(x < bounds.left){
			return false;
		}
		if(x > bounds.right){
			return false;
		}
		if(y < bounds.top){
			return false;
		}
		if(y > bounds.bottom){
			return false;
		}
		
		int i;
		int j;
		boolean result = false;
			// Even-odd ray casting: each edge crossing the horizontal line at y, left of or at x,
			// flips the result. j trails i, so the last-to-first edge is included.
			for (i = 0, j = npoints - 1; i < npoints; j = i++) {
			// One end strictly below y and the other at or above it, so a vertex shared by two
			// edges counts once. It also guarantees the edge's y values differ, so the next
			// division is never by zero.
			if (((ypoints[i] < y) && (ypoints[j] >= y)) || ((ypoints[j] < y) && (ypoints[i] >= y))) {
				if (xpoints[i] + (y - ypoints[i]) / (ypoints[j] - ypoints[i]) * (xpoints[j] - xpoints[i]) <= x) {
					result = !result;
					}
				}
			}
		return result;
	}
	
	public void clear(){
		npoints = 0;
		bounds = new DRect(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
	}
	
	public DRect getBounds(){
		return bounds;
	}
	
	/**
	 * Calculates the bounding box of the current points.
	 * Sets {@code bounds} to the result.
	 */
	private void calculateBounds() {
		bounds = new DRect(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		for(int i = 0; i < npoints; i++){
			bounds.left = Math.min(bounds.left, xpoints[i]);
			bounds.right = Math.max(bounds.right, xpoints[i]);
			bounds.top = Math.min(bounds.top, ypoints[i]);
			bounds.bottom = Math.max(bounds.bottom, ypoints[i]);
		}
	}
}
