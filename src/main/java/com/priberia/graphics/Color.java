package com.priberia.graphics;

import java.io.Serializable;

/**
 * Immutable ARGB color. Components are meant to be 0..255, but nothing clamps or checks them.
 */
public class Color implements Serializable{
	private static final long serialVersionUID = -5331591884162711902L;

	public static final Color RED = new Color(255, 0, 0);
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color GREEN = new Color(0, 255, 0);
	public static final Color GRAY = new Color(128, 128, 128);
	public static final Color CYAN = new Color(0, 255, 255);
	public static final Color DARK_GRAY = new Color(64, 64, 64);
	public static final Color WHITE = new Color(255, 255, 255);
	public static final Color BLUE = new Color(0, 0, 255);
	public static final Color YELLOW = new Color(255, 255, 0);
	public static final Color ORANGE = new Color(255, 128, 0);
	public static final Color PINK = new Color(255, 0, 200);
	public static final Color LIGHT_GRAY = new Color(192, 192, 192);
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	

	public final int r,g,b,a;
	
	/**
	 * Alpha comes first in the four-argument constructor, so this opaque form passes 255 ahead of
	 * r, g, b.
	 */
	public Color(int r, int g, int b){
		this(255,r,g,b);
	}
	
	public Color(int a, int r, int g, int b){
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	
	/**
	 * Four entries are read as a, r, g, b. Any other length reads the first three as r, g, b with
	 * full alpha, and fewer than three throws.
	 */
	public Color(int[] is){
		if(is.length == 4){
			this.a = is[0];
			this.r = is[1];
			this.g = is[2];
			this.b = is[3];
		}else{
			this.a = 255;
			this.r = is[0];
			this.g = is[1];
			this.b = is[2];
		}
	}
	
	public Color(Color color) {
		this(color.a, color.r, color.g, color.b);
	}
	
	/**
	 * Only the upper end is clamped, and alpha is unchanged. Example: r=200 scaled by 1.5 gives
	 * 300, kept as 255.
	 */
	public Color getScaled(double scale){
		return new Color(
				a,
				Math.min(255, (int)(r*scale)),
				Math.min(255, (int)(g*scale)),
				Math.min(255, (int)(b*scale)));
	}
	
	/**
	 * Alpha is ignored. Image compares this against 175*175 to decide which pixels become
	 * transparent.
	 */
	public double getSquaredDistanceTo(Color color){
		final double rDist = color.r - r;
		final double gDist = color.g - g;
		final double bDist = color.b - b;
		return (rDist * rDist + gDist * gDist + bDist * bDist);
	}
	
	public double getDistanceTo(Color color){
		return Math.sqrt(this.getSquaredDistanceTo(color));
	}
	
	/**
	 * Components are ORed in unmasked, so a value above 255 spills into the next byte. With a=255
	 * the result is negative, e.g. opaque red is 0xFFFF0000.
	 */
	public int getPacked(){
		int packed = 0;
		packed |= a << 24;
		packed |= r << 16;
		packed |= g << 8;
		packed |= b << 0;
		return packed;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o != null && o instanceof Color){
			Color c = (Color) o;
			result = c.a == a
			&& c.r == r 
			&& c.g == g 
			&& c.b == b;
		}

		return result;
	}
	
	@Override
	public int hashCode() {
		// Colors that are equal always get the same hash, as equals requires. Any zero component
		// gives 0.
		return a*r*g*b;
	}
	
	@Override
	public String toString() {
		return "[a:"+a+",r:"+r+",g:"+g+",b:"+b+"]";
	}
	
	/**
	 * Get a color from the Hue Saturation Brightness color model.<br><br>
	 * 
	 * This method is used as a plug-in replacement for<br>
	 * java.awt.Color.getHSBColor().<br><br>
	 * 
	 * The "inversed" also exists for getting the HSB from a RGB value.<br>
	 * java.awt.Color.RGBtoHSB(red, green, blue, float[])<br>
	 * 
	 * 
	 * @param hue 			(0.0 : 1.0)
	 * @param saturation	(0.0 : 1.0)
	 * @param value			(0.0 : 1.0)
	 * @return the opaque RGB color
	 */
	public static Color getHSBColor(double hue, double saturation, double value) {
		int r = 0, g = 0, b = 0, i = 0;
		double f, q, t, d = 0, c = 0;
		double h, s, v;
		
		h = hue * 360;	/** 0 to 360			*/
		s = saturation;	/** 0 to 1				*/
		v = value;		/** 0 to 1				*/
		
		// Hue 1.0 gives h=360 and sector 6 % 6 = 0, so it wraps back to red. Example: hue 0.5,
		// s=1, v=1 gives sector 3, f=0, q=255, t=0, d=0, so r=0, g=255, b=255.
		i = (int) (h / 60) % 6;	/** i is the sector 0 to 5						*/
		f = (h / 60) - Math.floor(h / 60);	/** fractional part of h						*/
		c = v * 255;		/** brightness 255 max 							*/
		
		q = (int) ((1 - (f * s)) * c);	// equivalent to c * (1 - f) ... 1 to 0
		t = (int) ((1 - (1 - f) * s) * c);	// equivalent to c * f ... 0 to 1
		d = (int) ((1 - s) * c);	/**	brightness * 255 * dim value		*/
		
		switch(i){
			case 0:
				r = (int) c;
				g = (int) t;
				b = (int) d;
				break;
			case 1:
				r = (int) q;
				g = (int) c;
				b = (int) d;
				break;
			case 2:
				r = (int) d;
				g = (int) c;
				b = (int) t;
				break;
			case 3:
				r = (int) d;
				g = (int) q;
				b = (int) c;
				break;
			case 4:
				r = (int) t;
				g = (int) d;
				b = (int) c;
				break;
			default:
				r = (int) c;
				g = (int) d;
				b = (int) q;
				break;
		}
		return new Color(r,g,b);
	}
}
