/*
 * Paints a button with a fill or background image, an optional outline and its text. The text is
 * either one message or two parts stacked or side by side. Disabled buttons dim their text color.
 * Alignment places text centered (0), right (1) or left at textInset. Text is drawn through
 * StringRenderer with an optional outline color.
 */
package com.priberia;

import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.StringRenderer;

public class StandardButton extends Button
{
	// === Fields.

	protected String messagePart1=null;
	protected String messagePart2=null;
	/**
	 * True stacks the two parts at half text size; false puts them side by side at full size.
	 */
	protected boolean verticalSplit=true;

	// === Constructors.

	public StandardButton(Point p,Dimension dim,ButtonListener delegate,
		String message,float textSize)
	{
		super(p,dim,delegate,message);
		this.textSize=textSize;
	}

	/** vertical split */
	public StandardButton(Point p,Dimension dim,ButtonListener delegate,
		String message1,String message2)
	{
		this(p,dim,delegate,message1,message2,40,true);
	}

	public StandardButton(Point p,Dimension dim,ButtonListener delegate,
		String message1,String message2,float textSize,boolean verticalSplit)
	{
		// The joined text becomes the button's message, so it is what text comparisons such as
		// RadioMenu's see.
		this(p,dim,delegate,message1+" "+message2);
		this.messagePart1=message1;
		this.messagePart2=message2;
		this.textSize=textSize;
		this.verticalSplit=verticalSplit;
	}

	public StandardButton(Point p,Dimension dim,ButtonListener delegate,
		String message)
	{
		this(p,dim,delegate,message,40);
	}

	@Override
	public void wrapWidth(Painter p)
	{
		// Split buttons skip width wrapping and keep the given size.
		if (messagePart1==null)
			super.wrapWidth(p);
	}

	@Override
	public void paint(Painter p)
	{
		if (!visible)
			return;
		if (bgImage==null)
		{
			p.setColor(bc);
			p.fillRect((int)point.x,(int)point.y,(int)size.width,
				(int)size.height);
		}
		else
		{
			p.setColor(Color.WHITE);
			p.drawImage(bgImage,(int)(point.x),(int)(point.y),(int)size.width,
				(int)size.height);
		}
		if (outlineColor!=null)
		{
			p.setColor(outlineColor);
			p.setLineWidth(outlineWidth);
			p.drawRect((int)(point.x),(int)(point.y),(int)size.width,
				(int)size.height);
		}

		double m;
		if (enabled)
			m=1;
		else
			m=.3;

		// Disabled text uses fc.getScaled(.3). If every channel of the result is under 20, it
		// becomes grey 100 with the same alpha, so dark text stays readable.
		Color c=fc.getScaled(m);
		if (!enabled&&c.r<20&&c.g<20&&c.b<20)
			c=new Color(c.a,100,100,100);

		p.setColor(c);

		// Sets the size used for measuring, so the widths below match the half-size drawing of
		// stacked parts.
		p.setTextSize((messagePart1!=null&&verticalSplit)?textSize*.5f:textSize);
		p.setTextIsBold(false);

		if (this.typeface!=null)
			p.setTypeface(typeface);

		// alignment: 0 centers the text, 1 aligns it right, otherwise left
		if (messagePart1==null)
		{
			final int width=(int)p.getStringBounds(message).width;
			int x=(int)(point.x+textInset);
			// Centering example: button at x 0, width 200, text width 80 gives x=60.
			if (alignment==0)
				x=(int)(point.x+size.width*0.5-width*0.5);
			else if (alignment==1)
				x=(int)(point.x+size.width-width-textInset);
			// The baseline is the button's middle plus half the text size.
			final int y=(int)(point.y+size.height*0.5+textSize*0.5);
			// When outlined, the outline uses textOutlineColor, or the text color scaled by .4 if
			// that is null; otherwise the outline is transparent.
			StringRenderer.renderString(p, message,x,y,textSize,false,textOutlined?(textOutlineColor==null?c.getScaled(.4):textOutlineColor):Color.TRANSPARENT,c);
			if (underlined)
			{
				p.drawLine(x,(int)(y+underlineAmount),x+width,(int)(y+underlineAmount));
			}
		}
		else if (verticalSplit)
		{
			// there are two parts to this message, one above the other

			double heightZoom=size.height/100;

			int p1x=(int)(point.x+textInset);
			final int width=(int)p.getStringBounds(messagePart1).width;
			if (alignment==0)
				p1x=(int)(point.x+size.width*0.5-width*0.5);
			else if (alignment==1)
				p1x=(int)(point.x+size.width-width-textInset);

			// The first part's baseline sits 3 per 100 pixels of height above the middle; for a
			// height of 100 that is 3 pixels.
			final int p1y=(int)(point.y+size.height*0.5-3*heightZoom);
			StringRenderer.renderString(p, messagePart1,p1x,p1y,textSize*.5f,false,textOutlined?(textOutlineColor==null?c.getScaled(.4):textOutlineColor):Color.TRANSPARENT,c);

			if (this.fc2!=null)
				p.setColor(fc2);

			int p2x=(int)(point.x+textInset);
			final int width2=(int)p.getStringBounds(messagePart2).width;
			if (alignment==0)
				p2x=(int)(point.x+size.width*0.5-width2*0.5);
			else if (alignment==1)
				p2x=(int)(point.x+size.width-width2-textInset);
			// The second part's baseline matches the single-line one: middle plus half the text
			// size.
			final int p2y=(int)(point.y+size.height*0.5+textSize*0.5);
			StringRenderer.renderString(p, messagePart2,p2x,p2y,textSize*.5f,false,textOutlined?(textOutlineColor==null?c.getScaled(.4):textOutlineColor):Color.TRANSPARENT,c);
		}
		else
		{
			// there are two parts to this message, side by side

			final double midX=size.width*.5;
			// Side by side ignores alignment. The first part starts 5 pixels in, the second 5
			// pixels past the middle, in fc2 when set, with an outline derived from that color.
			StringRenderer.renderString(p, messagePart1,(int)point.x+5,(int)(point.y+size.height*0.5+textSize*0.5),textSize,false,textOutlined?(textOutlineColor==null?c.getScaled(.4):textOutlineColor):Color.TRANSPARENT,c);
			final Color color=fc2!=null?fc2:c;
			StringRenderer.renderString(p, messagePart2,(int)(point.x+midX)+5,(int)(point.y+size.height*0.5+textSize*0.5),textSize,false,textOutlined?(textOutlineColor==null?color.getScaled(.4):textOutlineColor):Color.TRANSPARENT,color);
		}
	}
}
