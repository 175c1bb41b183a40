/*
 * Draws text as a bold background outline with the plain foreground text on top.
 */
package com.priberia.graphics;

import com.priberia.Dimension;

public class StringRenderer {
	
	public static void renderString( Painter p, String string, int x, int y, float textSize, boolean centerAligned, Color bg, Color fg ) {
		p.setTextIsBold(true);
		p.setTextSize(textSize);
		Dimension stringDim = p.getStringBounds(string);
		// When centered, it shifts left by half the measured width.
		int rx = (int)(x-(centerAligned?stringDim.width*0.5:0));
		p.setColor(bg);
		p.setTextIsBold(true);
		p.drawString( string, rx, y );
		p.setColor(fg);
		p.setTextIsBold(false);
		p.drawString( string, rx, y );
	}

}
