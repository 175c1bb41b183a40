/*
 * Holds one shared camera and device profile: pan offset, zoom factor, screen size and y-axis
 * direction for mapping between world and screen coordinates, plus display and language settings.
 * getInstance creates the single View on its first call. pts and stp are inverses that both read
 * midScreen, which setDimension and restore recompute from the screen size. save records
 * scrolling, zoom and size so that restore can bring them back.
 */
package com.priberia.graphics;

import com.priberia.Dimension;
import com.priberia.Point;

import java.io.Serializable;

public class View implements Serializable{
	private static View view = null;
	
	public  Point     scrolling = new Point();
	public  double    zoom  = 10;
	private Dimension screenSize = new Dimension();
	private int       screenCategory = 2;
	private int       memoryClass = 16;
	private float     density = 1.5f;
	public  String    phoneLanguage = "English";
	public  String    appLanguage = "English";
	private boolean   yDown = false;
	
	/**
	 * Screen centre, where the world point at scrolling is drawn; it must be rebuilt whenever
	 * screenSize changes.
	 */
	private Point midScreen = new Point(screenSize.width/2 , screenSize.height/2);
	
	private Point    savedScrolling = null;
	private double   savedZoom = 1;
	private Dimension savedScreenSize = null;
	
	public static View getInstance() {
		if (view == null) {
			view = new View();
		}
		return view;
	}
	public void setDimension(double width, double height) {
		screenSize.width  = width;
		screenSize.height = height;
		midScreen = new Point(width/2 , height/2);
	}
	public Dimension getDimension() {
		return screenSize;
	}
	public void setScreenDensity(float density) {
		this.density = density;
	}
	public float getScreenDensity() {
		return this.density;
	}
	public void setScreenCategory(int category) {
		this.screenCategory = category;
	}
	public int getScreenCategory() {
		return this.screenCategory;
	}
	public void setPhoneLanguage(String language) {
		this.phoneLanguage = language;
	}
	public String getPhoneLanguage() {
		return this.phoneLanguage;
	}
	public void setAppLanguage(String language) {
		this.appLanguage = language;
	}
	public String getAppLanguage() {
		return this.appLanguage;
	}
	public void setYDown(boolean yDown) {
		this.yDown = yDown;
	}
	public boolean getYDown() {
		return this.yDown;
	}
	public int  getMemoryClass() {
		return this.memoryClass;
	}
	public void setMemoryClass(int memoryClass) {
		this.memoryClass = memoryClass;
	}
	public double getZoom() {
		return zoom;
	}
	/** Converts a world position to screen coordinates. */
	public Point pts(Point pos) {
		if (pos == null) return null;
		// Example with scrolling (0,0), zoom 10, midScreen (100,50) and yDown false: pos (2,3)
		// gives xx 20 and yy 30, flipped to -30, so the result is (120,20).
		double xx = (pos.x - this.scrolling.x) *  zoom;
		double yy = (pos.y - this.scrolling.y) *  zoom;
		
		// Unless yDown is set, world y is mirrored, so a larger world y lands at a smaller screen
		// y.
		if (!this.yDown) yy = -yy;
		return new Point(xx + midScreen.x, yy + midScreen.y);
	}
	/** Converts a screen position to world coordinates. */
	public Point stp(Point ptr) {
		if (ptr == null) return null;
		// Undoes pts: with the same settings, (120,20) maps back to (2,3), and the -1 factor
		// reverses the y mirror.
		double x = (ptr.x - midScreen.x) / zoom + this.scrolling.x;
		double y = ((this.yDown) ? 1 : -1) * (ptr.y - midScreen.y) / zoom + this.scrolling.y;
		
		return new Point(x, y);
	}
	
	public void save() {
		this.savedScrolling = new Point(this.scrolling);
		this.savedZoom = this.zoom;
		this.savedScreenSize = new Dimension(this.screenSize);
	}
	
	public void restore() {
		// Reinstates the values from the last save; midScreen is not saved, so it is recomputed
		// from the restored size.
		this.scrolling = this.savedScrolling;
		this.zoom = this.savedZoom;
		this.screenSize = this.savedScreenSize;
		midScreen = new Point(screenSize.width/2 , screenSize.height/2);
	}
}
