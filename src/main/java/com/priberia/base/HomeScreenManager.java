/*
 * Runs the animated skyline behind the main menu and is the Game that its Player and Zeppelin are
 * built against. update advances the cape and the zeppelin. paint draws the background, then the
 * zeppelin, then the foreground, and, when the saved flag is set, the player with a cape. paint
 * also stores the screen size, the scroll and the image height, which pts reads. end drops the
 * images, isEnded reports that, and the next paint reloads them.
 */
package com.priberia.base;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.things.Player;
import com.priberia.base.things.Thing;
import com.priberia.base.things.Zeppelin;
import com.priberia.graphics.Color;
import com.priberia.graphics.Image;
import com.priberia.graphics.Painter;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.SpriteSheet;
import com.priberia.graphics.View;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenManager implements Game
{
	private View view;
	private Image skylineBG, skylineFG;
	private SpriteSheet cape;
	private Player player;
	private Zeppelin zeppelin;
	private int scrolling=0, imageHeight;
	private boolean showMan=false;
	private Dimension screenDim = new Dimension(800,480);
	private double screenZoom=1.0D;
	private List<Thing> things = new ArrayList<Thing>(), interactibleThings = new ArrayList<Thing>();
	private double zoom = .65;
	private ResourceReader reader;
	
	public HomeScreenManager(ResourceReader reader)
	{
		view = View.getInstance();
		this.reader = reader;
		initializeState();
	}
	
	private void initializeState()
	{
		try
		{
			skylineBG = reader.readImage("skyline_bg.png");
			skylineFG = reader.readImage("skyline_fg.png");
			cape = reader.readSprite("cape.png");
			player = new Player(this);
			// The null check keeps the zeppelin and its flight across reloads after end, while the
			// images, cape and player are made anew.
			if(zeppelin==null)
			{
				zeppelin = new Zeppelin(this);
				zeppelin.setMov(new Point(1/zoom,0));
				zeppelin.setForceUpdate(true);
				zeppelin.setShady(true);
				placeZeppelin();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		showMan = "true".equals(reader.readGenericData("BaseSaveData", "ActIsCompletedF"));
	}
	
	public void update()
	{
		if(cape!=null) cape.cycle(.03D);
		if(zeppelin!=null)
		{
			zeppelin.update();
			
			Point zeppPos=zeppelin.getPos();
			Point zeppDim=zeppelin.getDim();
			// The zeppelin is re-placed once it is wholly left of -50, or wholly right of 850/zoom
			// (about 1307.7 at zoom .65).
			if((zeppPos.x + (0.5D*zeppDim.x))<-50 || (zeppPos.x - (0.5D*zeppDim.x))>(850D/zoom))
			{
				placeZeppelin();
			}
		}
	}
	
	private void placeZeppelin()
	{
		// dist in [1,10) sets size and speed together. dist 4 gives a 500 by 250 zeppelin moving
		// 1/(0.65*4), about 0.385, so smaller zeppelins drift slower.
		double dist=1+Math.random()*9;
		double dimWidth=2000/dist;
		zeppelin.setDim(new Point(dimWidth, .5*dimWidth));
		boolean left=Math.random()<.5;

		Point zeppDim=zeppelin.getDim();
		if(left) zeppelin.setPos(new Point(-zeppDim.x*.5, 300+Math.random()*400));
		else zeppelin.setPos(new Point(800D/zoom + zeppDim.x*.5, 200+Math.random()*500));
		zeppelin.setMov(new Point((left?1:-1)/(zoom*dist), 0));
		
		zeppelin.invalidate();
	}
	
	public void paint(Painter p, int scrolling)
	{
		screenDim=view.getDimension();
				
		p.setColor(Color.BLACK);
		p.fillRect(0, 0, (int)screenDim.width, (int)screenDim.height);
		
		// A null background follows end or a failed load, and reloading here rebuilds the scene
		// lazily.
		if(skylineBG == null)
		{
			initializeState();
		}
		
		imageHeight=(int) view.getDimension().width;
		this.scrolling=scrolling;
		screenZoom=screenDim.width/800D;
		
		int y=-scrolling;
		
		if(skylineBG != null) p.drawImage(skylineBG, 0,y,(int)view.getDimension().width,imageHeight);
		
		// Drawn between the two skyline layers so the foreground covers it. It is null until a load
		// succeeds.
		if(zeppelin!=null) zeppelin.paint(p);
		
		if(skylineFG != null)
		{
			p.drawImage(skylineFG, 0,y,(int)view.getDimension().width,imageHeight);
		}
		else
		{
			p.setColor(Color.BLACK);
			p.fillRect(0, 0, (int)screenDim.width, (int)screenDim.height);
		}
		
		if(showMan && player!=null)
		{
			double zoom=getZoom();
			player.setPos(new Point(746.1538461538461,738.4615384615385D+player.getDim().y*.5));
			
			player.paint(p);
			
			if(cape!=null)
			{
				Point playerPoint=player.getPos();
				Point pp=pts(new Point(playerPoint.x-9.5,playerPoint.y+5.5));
				// The cape is a 45 by 23 unit box, scaled by zoom and centred 9.5 left and 5.5
				// above the player's position.
				cape.paint(p, new Rect((int)(pp.x-(zoom*22.5)), (int)(pp.y-(zoom*11.5)), (int)(pp.x+(zoom*22.5)), (int)(pp.y+(zoom*11.5))),0);
			}
		}
	}
	
	public boolean isEnded() 
	{
		return skylineBG==null;
	}

	public void end()
	{	
		if((skylineBG!=null) || (skylineFG!=null) || (cape!=null))
		{
			skylineBG=null;
			skylineFG=null;
			cape=null;
			System.gc();
		}
	}
	
	public List<Thing> getThings() 
	{
		return things;
	}

	public List<Thing> getInteractibleThings() 
	{
		return interactibleThings;
	}

	public double getZoom() 
	{
		// The base zoom .65 is scaled by screen width over 800, so a width of 1600 gives 1.3.
		return zoom*screenZoom;
	}

	public Point pts(Point pos) 
	{
		// y is flipped from the image bottom and shifted by the scroll. With zoom 1.3, imageHeight
		// 1600, scrolling 0 and pos (100,200), the result is (130,1340). Both results are
		// truncated to whole numbers.
		return pos==null?
				new Point():
				new Point
				(
					(int)(screenDim.width*0+pos.x*getZoom()),
					(int)(imageHeight-scrolling-(pos.y*getZoom()))
				);
	}

	public Point stp(Point p) 
	{
		return new Point();
	}

	public Dimension getScreenDimensions() 
	{	
		return view.getDimension();
	}
	
	public ResourceReader getResourceReader()
	{
		return reader;
	}
}
