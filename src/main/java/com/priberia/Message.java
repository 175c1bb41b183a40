package com.priberia;

import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A multiple line, gameplay-aware class that renders messages and arrows of
 * information to the user.
 */
public class Message implements Serializable
{
	// === Fields.

	/** inset of the text from the box edges */
	protected static final int border=3;

	private static final long serialVersionUID=1692092579469037848L;

	/** width and height of the ok button */
	protected final Dimension okMessageDim=new Dimension(100,40);

	/** whether the height of this box wraps the text entirely */
	private boolean wrapHeight=false;

	/** a collection of points were arrows should be drawn */
	protected List<Point> statArrowPoints=new ArrayList<Point>();

	/**
	 * a collection of GAME points were arrows should be drawn (these should
	 * be moving, e.g. an enemy ship)
	 */
	protected List<Point> gameArrowPoints=new ArrayList<Point>();

	protected float textSize=25;

	/** singleton-view (null after deserialization) */
	private transient View view=View.getInstance();

	protected boolean visible=true;

	protected Color color=new Color(0,0,0);

	/** list of lines is cached here (generated in getStringLines()) */
	private List<String> stringLines=null;

	// === Content and placement.

	protected final String text;

	protected Point point;

	protected final Dimension dim;

	/**
	 * if okMessagePoint is non-null, it is an OK button is rendered with this
	 * Message
	 */
	protected final Point okMessagePoint;

	// === Constructors.

	/**
	 * Simple constructor. A height of zero makes the box height wrap the text.
	 * fixDimensions should generally be true, it makes it so that the width of
	 * the message won't be more than the view width
	 */
	public Message(String text,Point point,Dimension thisDim,
		Point okMessagePoint,boolean fixDimensions)
	{
		// The trimmed text is what line breaking indexes into. A null text throws here.
		this.text=text.trim();
		this.point=point;
		// A height of zero is replaced by the wrapped text height once the lines are built, see
		// doWrapHeight.
		wrapHeight=(thisDim.height==0);

		// Width is capped only on screen category 1. Other categories keep the requested size.
		if (fixDimensions&&view.getScreenCategory()==1)
		{
			final Dimension viewDim=view.getDimension();
			// Room left between point.x and a 10 pixel right margin.
			final double maxWidth=viewDim.width-point.x-10;

			if (thisDim.width<=maxWidth)
				this.dim=thisDim;
			else
			{
				Dimension thisDim2=new Dimension(maxWidth,thisDim.height);

				// shift left to keep some space on both sides
				this.point.x-=50;
				if (this.point.x<10)
				{
					this.point.x=10;
					thisDim2=new Dimension(Math.min(viewDim.width-50,thisDim2.width),thisDim2.height);
				}
				this.dim=thisDim2;
			}
		}
		else
			this.dim=thisDim;

		this.okMessagePoint=okMessagePoint;

		// Set after the width fix, so it replaces the 25 default only on category 1.
		if (view.getScreenCategory()==1)
			this.textSize=21;
	}

	/**
	 * Convenience constructor with <code>fixDimensions=true</code>.
	 */
	public Message(String text,Point point,Dimension thisDim,Point okMessagePoint)
	{
		this(text,point,thisDim,okMessagePoint,true);
	}

	// === Methods.

	public Dimension getDimensions()
	{
		return dim;
	}

	public void setPoint(Point point)
	{
		this.point=point;
	}

	public void setStaticArrowPoints(List<Point> arrowPoints)
	{
		// The list is kept by reference, so addStaticArrowPoint also adds to the caller's list.
		statArrowPoints=arrowPoints;
	}

	public void addStaticArrowPoint(Point p)
	{
		statArrowPoints.add(p);
	}

	public void setGameArrowPoints(List<Point> arrowPoints)
	{
		gameArrowPoints=arrowPoints;
		// Sorted by y alone, see Point.compareTo. The caller's list is sorted in place and kept,
		// not copied.
		Collections.sort(gameArrowPoints);
	}

	public void addGameArrowPoint(Point p)
	{
		gameArrowPoints.add(p);
		Collections.sort(gameArrowPoints);
	}

	public void setTextSize(float textSize)
	{
		this.textSize=textSize;
		// the line breaks depend on the size, so they are built again
		stringLines=null;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public void setColor(Color color)
	{
		this.color=color;
	}

	/** gets whether OK button is set for this message */
	public boolean hasOkButton()
	{
		return okMessagePoint!=null;
	}

	/** Gets whether the point p is within this message box */
	public boolean contains(Point p)
	{
		// Strict comparisons, so a point exactly on an edge counts as outside.
		return (p.x>point.x)&&(p.x<(point.x+dim.width))&&(p.y>point.y)&&
			(p.y<(point.y+dim.height));
	}

	/**
	 * Returns whether the OK button is assigned and a touch at the given point
	 * would represent a touch on the OK button.
	 */
	public boolean okTouched(Point p)
	{
		return okMessagePoint!=null&&(p.x>okMessagePoint.x)&&
			(p.x<(okMessagePoint.x+okMessageDim.width))&&
			(p.y>okMessagePoint.y)&&(p.y<(okMessagePoint.y+okMessageDim.height));
	}

	/**
	 * Constructs the lines that will be presented to the user. Attempts to
	 * honor the text margin defined and not overrun the given dim.width.
	 * 
	 * @param p
	 *            A Painter object, used for getting String dimensions.
	 */
	protected List<String> getStringLines(Painter p)
	{
		// Built once, using the first painter's metrics. setTextSize clears the cache; later
		// changes to dim.width keep the old breaks.
		if (stringLines==null)
		{
			p.setTextSize(textSize);
			int startIndex=0;
			String currentLine;
			List<String> lines=new LinkedList<String>();

			while (true)
			{
				currentLine=getNextLine(p,startIndex);
				if (currentLine==null)
					break;
				// Skips the single separator the line stopped at, a space or newline. trim drops
				// any further leading spaces.
				startIndex+=(currentLine.length()+1);
				lines.add(currentLine.trim());
			}
			stringLines=lines;
			doWrapHeight();
			return lines;
		}

		return stringLines;
	}

	protected void doWrapHeight()
	{
		// Example: 3 lines at textSize 25 give 9 + 75 = 84.
		if (wrapHeight)
			// height just barely encloses text
			dim.height=9+stringLines.size()*textSize;
	}

	/**
	 * Gets the next on-screen line of text, as dictated by
	 * <code>dim.width</code> and <code>textSize</code>. Returns null at the end
	 * of the text.
	 * 
	 * @param p
	 *            A Painter object, used for getting String dimensions.
	 */
	private String getNextLine(Painter p,int start)
	{
		if (start>=text.length())
			return null;
		else if (text.charAt(start)=='\n')
			return "";
		else
		{
			int oldI=start;
			// Greedy by words. i jumps to the end of each next word, and oldI keeps the last end
			// whose text fits in the width minus the border on both sides. If even the first word
			// is too wide, it makes a line of its own and runs past the width.
			for (int i=start; p.getStringBounds(text.substring(start,i)).width<dim.width-border*2&&i<=text.length(); i=advanceToNextWhiteSpaceStart(i))
			{
				oldI=i;
				// Stop at the end of the text, or at a newline so explicit breaks are kept.
				if (i==text.length())
					break;
				else if (text.charAt(i)=='\n')
					break;
			}
			if (oldI==start)
				oldI=advanceToNextWhiteSpaceStart(start);

			return text.substring(start,oldI);
		}
	}

	/**
	 * Skips a whitespace run and then the following word. Returns the index of the whitespace
	 * after that word, or text.length() if the text ends first. Running off the end is caught
	 * through the charAt exception.
	 */
	private int advanceToNextWhiteSpaceStart(int oldWhiteSpaceStart)
	{
		// advance to beginning of next white space character
		int running=oldWhiteSpaceStart;
		try
		{
			for (; Character.isWhitespace(text.charAt(running)); running++);
		}
		catch (IndexOutOfBoundsException e)
		{
			return text.length();
		}
		try
		{
			for (; !Character.isWhitespace(text.charAt(running)); running++);
		}
		catch (IndexOutOfBoundsException e)
		{
		}
		return running;
	}

	/** Renders the arrows, the box with its text and the OK button. */
	public void paint(Painter p)
	{
		// transient field upon object deserialization
		if (view==null)
			view=View.getInstance();

		if (!visible)
			return;
		// arrows that point at a place
		p.setTextIsBold(false);
		// Static arrow points are used as screen positions directly. Game points go through
		// view.pts on every paint.
		for (Point c:statArrowPoints)
			paintArrow(p,getOrigin(c,false),c);
		for (Point c:gameArrowPoints)
		{
			Point sc=view.pts(c);
			paintArrow(p,getOrigin(sc,true),sc);
		}

		// quick escape: this message doesn't actually render words
		if ((dim.width==0)&&(dim.height==0))
			return;

		// Building the lines also sets the wrapped height on first use, so the box is drawn at it.
		final List<String> lines=getStringLines(p);

		// first, draw translucent rectangle and text
		p.setColor(new Color(230,255,255,255));
		// The four-argument Color takes alpha first, so this fill is white at alpha 230.
		p.fillRect((int)(point.x),(int)(point.y),(int)dim.width,
			(int)(dim.height));

		if (okMessagePoint!=null)
			p.fillRect((int)(okMessagePoint.x),(int)(okMessagePoint.y),
				(int)okMessageDim.width,(int)okMessageDim.height);

		// color is preset
		p.setColor(color);
		p.setLineWidth(3);

		p.drawRect((int)(point.x),(int)(point.y),(int)dim.width,
			(int)(dim.height));

		if (okMessagePoint!=null)
			p.drawRect((int)(okMessagePoint.x),(int)(okMessagePoint.y),
				(int)okMessageDim.width,(int)okMessageDim.height);

		doWrapHeight();

		p.setTextSize(textSize);

		for (int i=0; i<lines.size(); i++)
			p.drawString(lines.get(i),(int)(point.x+border),
				(int)(point.y+(i+1)*textSize)+border);

		if (okMessagePoint!=null)
		{
			// Centers the label. Example: a 100x40 button at (0,0) has its middle at (50,20), and
			// the label starts half its width left of 50.
			final Dimension okBounds=p.getStringBounds("OK");
			final Point midPoint=new Point(okMessagePoint.x+okMessageDim.width*.5,
				okMessagePoint.y+okMessageDim.height*.5);
			p.drawString("OK",
				(int)(midPoint.x-okBounds.width*0.5),
				(int)(midPoint.y-okBounds.height*0.5+textSize*0.9));
		}
		// Leaves the line width at 2 for whatever paints next.
		p.setLineWidth(2);
	}

	/**
	 * Midpoint of the side of this message box that faces the given point,
	 * from which an arrow to that point starts.
	 */
	protected Point getOrigin(Point p,boolean game)
	{
		// Game arrows always start at the bottom middle. For static points, below and above are
		// checked before left and right. A diagonal target therefore uses the top or bottom edge,
		// and a target inside the box uses the bottom.
		return game?new Point(point.x+dim.width*.5,point.y+dim.height):
			(p.y>(point.y+dim.height)?new Point(point.x+dim.width*.5,point.y+dim.height):
				(p.y<point.y?new Point(point.x+dim.width*.5,point.y):
					(p.x<point.x?new Point(point.x,point.y+dim.height*.5):
						(p.x>(point.x+dim.width)?new Point(point.x+dim.width,point.y+dim.height*.5):
							new Point(point.x+dim.width*.5,point.y+dim.height)))));
	}

	protected void paintArrow(Painter p,Point point1,Point point2)
	{
		// The message color is drawn fully opaque, whatever its own alpha.
		paintArrow(p,point1,point2,new Color(255,color.r,color.g,color.b));
	}

	public static void paintArrow(Painter p,Point point1,Point point2,Color color)
	{
		paintArrow(p,point1,point2,color,9);
	}

	public static void paintArrow(Painter p,Point point1,Point point2,
		Color color,final float outerLineWidth)
	{
		p.setColor(color);
		p.setLineWidth(outerLineWidth);
		paintArrowLines(p,point1,point2);
		p.setColor(new Color(230,255,255,255));
		// A thinner translucent white pass over the same lines leaves the color showing only as an
		// outline. An outer width of 9 gives an inner width of 4.
		p.setLineWidth(4*outerLineWidth/9);
		paintArrowLines(p,point1,point2);
	}

	private static void paintArrowLines(Painter p,Point point1,Point point2)
	{
		// arrow shaft and the two lines of its head
		final Vector2D v1=new Vector2D(point2.x-point1.x,point2.y-point1.y);
		// The head offsets are turned by the shaft's angle so the head follows the arrow's
		// direction.
		final Vector2D v2=new Vector2D(-12,-12).rotateVector(v1.getAngle());
		final Vector2D v3=new Vector2D(12,-12).rotateVector(v1.getAngle());
		p.drawLine((int)(point1.x),(int)(point1.y),(int)(point2.x),
			(int)(point2.y));
		p.drawLine((int)(point2.x),(int)(point2.y),
			(int)(point2.x+v2.x),(int)(point2.y+v2.y));
		p.drawLine((int)(point2.x),(int)(point2.y),
			(int)(point2.x+v3.x),(int)(point2.y+v3.y));
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible=visible;
	}
}
