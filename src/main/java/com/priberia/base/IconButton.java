/*
 * Menu button that shows an icon above a two-line caption. It is size wide and 1.5 times size
 * tall.
 */
package com.priberia.base;

import com.priberia.ButtonListener;
import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.StandardButton;
import com.priberia.graphics.Color;
import com.priberia.graphics.Image;
import com.priberia.graphics.Painter;

public class IconButton extends StandardButton
{
	private Image image;
	
	public IconButton(Image icon, Point point, double size, ButtonListener listener, String messagePart1, String messagePart2, float textSize)
	{
		super(point, new Dimension(size,size*1.5D), listener, messagePart1, messagePart2, textSize, true);
		image=icon;
	}
	
	public void paint(Painter p)
	{
		p.setColor(bc);
		p.fillRect((int)point.x, (int)point.y, (int)size.width, (int)size.height);
		p.setColor(Color.WHITE);
		// The icon fills a size.width square at the top, which leaves the lower third for the
		// text.
		p.drawImage(image, (int)point.x, (int)point.y,(int)size.width, (int)size.width);
		p.setColor(Color.WHITE);
		p.setTypeface(typeface);
		p.setTextSize(textSize);
		double s1w=p.getStringBounds(messagePart1).width;
		double s2w=p.getStringBounds(messagePart2).width;
		// Each caption line is centred, so a button 100 wide with text 60 wide starts the text 20
		// in. The first baseline sits just under the icon and the second at the bottom edge.
		double s1x=point.x + ((size.width-s1w)*.5D);
		double s2x=point.x + ((size.width-s2w)*.5D);
		p.drawString(messagePart1, (int) s1x, (int) (point.y + size.width + textSize * 1.05));
		p.drawString(messagePart2, (int) s2x, (int) (point.y + size.height));
	}
}
