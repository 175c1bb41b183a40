/*
 * Main menu drawn over the animated skyline of a HomeScreenManager. setMenu rebuilds every button:
 * a title and four message buttons stacked in a column, and to their right a more-games button, a
 * contest button and four icon buttons. The column's y positions are recomputed from the scroll on
 * each layout or render. setSpecialButtonPoints then places the other buttons from the first
 * column button's y, so it must run after that.
 */
package com.priberia.base;

import com.priberia.Button;
import com.priberia.Dimension;
import com.priberia.MenuListener;
import com.priberia.Point;
import com.priberia.StandardButton;
import com.priberia.StandardMenu;
import com.priberia.graphics.Color;
import com.priberia.graphics.Image;
import com.priberia.graphics.Painter;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.TypefaceWrapper;
import com.priberia.graphics.View;

import java.util.LinkedList;
import java.util.List;

public class MainMenu extends StandardMenu
{
	private View view;
	private Button boastButton, moreGamesButton, contestButton;
	private List<Button> regularButtons=new LinkedList<Button>();
	private List<IconButton> iconButtons=new LinkedList<IconButton>();
	private HomeScreenManager homeScreenManager;
	private ResourceReader reader;
	
	public MainMenu(MenuListener listener, ResourceReader reader)
	{
		super(listener);
		view=View.getInstance();
		this.reader=reader;
		homeScreenManager = new HomeScreenManager(reader);
	}
	
	public void setMenu(SuperManager.MenuMessages messages)
	{
		Dimension dim=view.getDimension();
		
		// All three lists are cleared, so calling setMenu again does not duplicate buttons.
		regularButtons.clear();
		iconButtons.clear();
		super.clearButtons();
		
		TypefaceWrapper jms=reader.getTypefaceWrapper("JandaManateeSolid.ttf");
		
		addNormalizedButton("Skyjumper", 70);

		double buttonHeight=dim.height*.15D;
		
		addMoreGamesButton("more games:",30);
		addContestButton("contest!",30);
		
		// Each of these heights is set before setButtonPoints, which adds them up to space the
		// column.
		addNormalizedButton(messages.START_NEW, 50).size.height=buttonHeight;
		Button resumeButton=addNormalizedButton(messages.RESUME, 50);
		resumeButton.size.height=buttonHeight;
		validateResumeButton(resumeButton);
		addNormalizedButton(messages.LEVELS_AND_SCORES, 50).size.height=buttonHeight;
		
		addNormalizedButton(messages.OPTIONS, 50).size.height=buttonHeight;
				
		addIconButton("banana_blast","nest");
		addIconButton("moto_racing","bike");
		addIconButton("rainbow_rain","block");
		addIconButton("checkpoint_delta","hunt");
		
		// Only the column buttons are widened to 60% of the view; the icon, more-games and contest
		// buttons keep their sizes.
		for(Button b: regularButtons)
		{
			b.setSize(new Dimension(dim.width*.6, b.size.height));
		}
		
		setButtonPoints();
		
		setBackgroundColor(new Color(0,0,0));
		setButtonBackgroundColors(new Color(0,0,0,0));
		setButtonTypefaces(jms);
		setScrollable(false);
		setButtonPoints();
	}

	private void addIconButton(String imagePath, String packageName)
	{
		try
		{
			Dimension dim=view.getDimension();
			Image image = reader.readImage(imagePath+".png");
			
			// The name splits at underscores into the caption lines, so moto_racing gives moto and
			// racing. If the image read throws, the button is left out.
			String[] parts=imagePath.split("_");
			IconButton ib = new IconButton(image,new Point(),dim.width*.1,this,parts[0],parts[1],(float)(dim.width*.026));
			ib.message="p_"+packageName;//package message
			iconButtons.add(ib);
			addButton(ib);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void addBoastButton(String message, float textSize)
	{
		Dimension dim=view.getDimension();
		double scaleFactor=getScaleFactor();
		
		String[] parts=message.split(" ");
		String part1=parts[0]+" "+parts[1]+" "+parts[2];
		String part2=parts[3];
		for(int j=4;j<parts.length;j++)
		{
			part2+=" "+parts[j];
		}
			
		Button b = new StandardButton(new Point(dim.width*.5,0), new Dimension(dim.width*.5,buttonHeight*1.2D), this, part1, part2, (float) (textSize*scaleFactor*1.7D),true);
		b.setAlignment(0);
		b.setBackgroundColor(new Color(0,0,0,0));
		regularButtons.add(b);
		
		addButton(b);
	}
	
	private void addMoreGamesButton(String message, float textSize)
	{
		Dimension dim=view.getDimension();
		double scaleFactor=getScaleFactor();
		
		moreGamesButton = new StandardButton(new Point(), new Dimension(dim.width*.23D,buttonHeight*.6D), this, message, (float) (textSize*scaleFactor));
		
		addButton(moreGamesButton);
	}
	
	private void addContestButton(String message, float textSize)
	{
		Dimension dim=view.getDimension();
		double scaleFactor=getScaleFactor();
		
		contestButton = new StandardButton(new Point(), new Dimension(dim.width*.23D,buttonHeight*.6D), this, message, (float) (textSize*scaleFactor));
		
		addButton(contestButton);
	}
	
	private void validateResumeButton(Button resumeButton)
	{
		String currentLevelString = reader.readGenericData("BaseSaveData", "CurrentLevel");
		// Enabled only when the saved level is above 1. A missing value disables it, and a value
		// that is not a number throws NumberFormatException.
		resumeButton.enabled = (currentLevelString == null) ? false : (Integer.parseInt(currentLevelString) > 1);
	}
	
	public Button addNormalizedButton(String message, float normalTextSize)
	{
		// Overridden so that each normalized button also joins the stacked column.
		Button b=super.addNormalizedButton(message, normalTextSize);
		regularButtons.add(b);
		return b;
	}
	
	public void menuRender(Painter p)
	{
		setSpecialButtonPoints();
		super.menuRender(p);
	}
	
	public void setButtonPoints()
	{
		if(regularButtons!=null)
		{
			int i=0;
			double t=0;
			for(Button b: regularButtons)
			{
				// Each button sits below the heights before it plus i gaps, raised by the scroll.
				// With topBorder 10, gap 5 and heights 70 and 72, the y values are 10, 85 and 162.
				int y=(int)(topBorder+t+i*betweenBorder-(oldScrollingValue+currentScrollingValue));
				b.point.y=y;
				t+=b.getButtonHeight();
				i++;
			}
			
			setSpecialButtonPoints();
		}
	}
	
	private void setSpecialButtonPoints()
	{
		Dimension viewDim = view.getDimension();
		
		// Nothing moves until the column exists, because every position depends on its first
		// button.
		if(regularButtons.size()>0)
		{
			double baseY=regularButtons.get(0).point.y;
			if(boastButton!=null)boastButton.setPoint(new Point(viewDim.width*.5D,baseY));
			if(moreGamesButton!=null)moreGamesButton.setPoint(new Point(viewDim.width*.72D,(viewDim.width*.065D)+baseY));
			if(contestButton!=null)contestButton.setPoint(new Point(viewDim.width*.72D,baseY));
		
			int i=0;
			for(IconButton ib: iconButtons)
			{
				// Icons fill two rows column by column: i/2 picks the column and i%2 the row. Icon
				// 3 lands at x 0.72W+0.13W, y base+0.14W+0.19W.
				double x=viewDim.width*.72D+(i/2)*ib.size.width*1.3D;
				double y=(viewDim.width*.14D)+baseY+(i%2)*viewDim.width*.19D;
				ib.setPoint(new Point(x,y));
				i++;
			}
		}
	}
	
	public void menuRender(Painter p, int scrollingForce)
	{
		synchronized(buttonsLock)
		{
			int i=0;
			double t=0;
			for(Button b: regularButtons)
			{
				// Same stacking as setButtonPoints, except that the caller's scrollingForce
				// replaces the stored scroll values.
				int y=(int)(topBorder+t+i*betweenBorder-scrollingForce);
				b.point.y=y;
				t+=b.getButtonHeight();
				i++;
			}
			
			setSpecialButtonPoints();
			
			List<Button> buttons = getButtons();
			for(Button b: buttons)
			{
				if(wrapButtonsToStringWidth){
					b.wrapWidth(p);
				}
				b.paint(p);
			}
			
			moreGamesButton.paint(p);
		}
	}
	
	public void update()
	{
		homeScreenManager.update();
	}
	
	public void menuRenderBackground(Painter p)
	{
		Dimension viewDim=view.getDimension();
		
		super.menuRender(p);
		
		// The skyline scrolls with the menu, offset by a quarter of the view height.
		homeScreenManager.paint(p, (int)(getScrolling() + viewDim.height*.25D));
	}

	public void endBackground()
	{
		homeScreenManager.end();
	}
}
