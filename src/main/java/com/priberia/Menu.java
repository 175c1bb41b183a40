package com.priberia;

import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.TypefaceWrapper;
import com.priberia.graphics.View;

import java.util.LinkedList;
import java.util.List;

/** Menu class to be extended for aesthetic purposes
 *
 * Buttons will be resized and shifted relative to a normalized width
 */
public abstract class Menu implements ButtonListener
{   
   /**
    * Static and shared by every menu. The scale factor is view width over this, so a 1600-wide
    * view with 800 gives 2.
    */
   protected static int normalWidth = 800;
   
   /**
    * Double.MAX_VALUE means no override, so the view height is used as the visible bottom.
    */
   protected double scrollingBottomOverride = Double.MAX_VALUE;
   
   private boolean flingable = true;
   
   protected boolean scrollable = true; 
   
   protected double buttonHeight = 55;
    
   protected double topBorder = 30;
   protected double betweenBorder = 10;
       
   protected Color backgroundColor = new Color(0,0,0);
   
   protected List<Button> allButtons = new LinkedList<Button>();
   protected Object buttonsLock = new Object();
   
   protected MenuListener listener;
   
   protected boolean wrapButtonsToStringWidth = false;
   
   /**
    * The view is fetched once, when the menu is created.
    */
   private View view = View.getInstance();
   
   private boolean allowSetButtonPoints = true;
   
   //Variables relating to scrolling menus:
   
   protected boolean isScrolling = false;   //whether the menu is currently being scrolled
   
   protected double flingMomentum = 0.0;
   
   protected double currentScrollingValue = 0;   //height of scrolling between past press and current press  
   protected double oldScrollingValue = 0;        //total value of scrolling before currentScrollingValue
       
   protected Point pressPoint = null;  //point that the screen was pressed for scrolling
   
   public Menu(MenuListener listener)
   {      
      this.listener = listener;
   }
   
   public static void setNormalWidth(int newWidth)
   {
      normalWidth = newWidth;
   }
   
   public static int getNormalWidth()
   {
      return normalWidth;
   }
   
   public void setScrollingBottomOverride(double override)
   {
      scrollingBottomOverride = override;
   }
   
   public void setScrollable(boolean scrollable)
   {
      this.scrollable = scrollable;
   }

   public void setFlingable(boolean flingable)
   {
       this.flingable = flingable;
   }

   public double getScrolling()
   {
      return (currentScrollingValue + oldScrollingValue);
   }
   
   public double getMaxScrolling()
   {
      return getMaxOldScrolling();
   }
   
   public void wrapButtonsToStringWidth()
   {
      wrapButtonsToStringWidth = true;
   }
   
   /** Fills the whole view with the menu's background color */
   public void menuRenderBackground(Painter p)
   {
       Dimension dim = view.getDimension();
       p.setColor(backgroundColor);
       p.fillRect(0, 0, (int)(dim.width), (int)(dim.height));
   }
   
   public void menuRender(Painter p)
   {
      synchronized(buttonsLock)
      {
         List<Button> allButtons = getButtons();

         for(Button b : allButtons)
         {
             if(wrapButtonsToStringWidth)
                b.wrapWidth(p);

             b.paint(p);
         }
      }
   }
   
   public void menuRender(Painter p, int scrollingForce)
   {
      int cnt = 0;
      double currentYOffset = 0;
      for(Button m : allButtons)
      {
          // Lays buttons out with the given offset instead of the stored scrolling, and does so
          // outside buttonsLock.
          int newYPos = (int)(topBorder + currentYOffset + cnt * betweenBorder - scrollingForce);
          m.point.y = newYPos;
          currentYOffset += m.getButtonHeight();
          cnt++;
      }
      
      synchronized(buttonsLock)
      {
         List<Button> allButtons = getButtons();

         for(Button b : allButtons)
         {
             if(wrapButtonsToStringWidth)
                b.wrapWidth(p);
             
             b.paint(p);
         }
      }
   }
   
   public void disableButtons()
   {
      for(Button b : allButtons)
         b.enabled = false;
   }
      
   public void resetScrolling()
   {
      // Buttons are not moved here; call setButtonPoints afterwards.
      oldScrollingValue = currentScrollingValue = 0;
   }
   
   public void setScrolling(double val)
   {
      // Sets only the committed part, with no clamping and no repositioning.
      oldScrollingValue = val;
   }
   
   public void cropScrolling()
   {
      // The lower bound is applied last, so content shorter than the screen ends at 0.
      oldScrollingValue = Math.max(0, Math.min(getMaxOldScrolling(), oldScrollingValue));
   }
   
   private double getMaxOldScrolling()
   {
      double allHeight = 0;
      for(Button b : allButtons)
         allHeight += b.getButtonHeight();
      
      double screenHeight = view.getDimension().height;
      if(scrollingBottomOverride < Double.MAX_VALUE)
         screenHeight = scrollingBottomOverride;
      
      // Content height minus visible height. With topBorder 30, three 55-high buttons, gap 10 and
      // screen 200: 60+165+30-200 = 55. This is negative when everything fits.
      return topBorder * 2 + allHeight + allButtons.size() * betweenBorder - screenHeight ;
   }
   
   public double getScrollingProgress()
   {
      //get progress as a fraction of its max value
      return getScrolling() / getMaxScrolling();
   }
      
   public void setBackgroundColor(Color newColor)
   {
      backgroundColor = newColor;
   }
   
   public void setButtonBackgroundColors(Color newColor)
   {
       for(Button b : getButtons())
          b.setBackgroundColor(newColor);
   }
   
   public void setButtonForegroundColors(Color newColor)
   {
       for(Button b : getButtons())
          b.setForegroundColor(newColor);
   }
   
   public void setTopBorder(int newBorder)
   {
      topBorder = newBorder;
      
      setButtonPoints();
   }
   
   public void setNormalizedTopBorder(double newBorder)
   {
      double relationalWidth = getScaleFactor();
      
      topBorder = relationalWidth * newBorder;
      
      setButtonPoints();
   }
   
   public void setNormalizedBetweenBorder(double newBorder)
   {
      double relationalWidth = getScaleFactor();
     
      betweenBorder = relationalWidth * newBorder;
      setButtonPoints();
   }  
   
   public void setNormalizedButtonHeight(double newButtonHeight)
   {
      double relationalWidth = getScaleFactor();
      
      // Truncated to whole pixels before being applied.
      buttonHeight = (int)(newButtonHeight * relationalWidth);
        
      for(Button b : allButtons)    //Make the size of each Button object equal to the buttonHeight
         b.setButtonHeight(buttonHeight);
      
      setButtonPoints();
   }
   
   public void setNormalizedButtonWidth(double newButtonWidth)
   {
       double relationalWidth = getScaleFactor();

       int buttonWidth = (int)(newButtonWidth * relationalWidth);

       // Each button gets a new Dimension, so heights are no longer shared afterwards.
       for(Button b : allButtons)    //Make the width of each Button object equal to the buttonWidth
           b.setSize(new Dimension(buttonWidth, b.getButtonHeight()));

       setButtonPoints();
   }
   
   public Button addNormalizedButton(String buttText)
   {      
      return addNormalizedButton(buttText, 40f);
   }
   
   public abstract Button addNormalizedButton(String buttText, float textSize);
   
   public abstract Button addNormalizedButton(String message1, String message2, float textSize);
   
   protected double getScaleFactor()
   {
      Dimension dim = view.getDimension();
      return dim.width / (double)normalWidth;
   }
   
   public abstract void reset();

   public void setAllowSetButtonPoints(boolean allowSetButtonPoints)
   {
      this.allowSetButtonPoints = allowSetButtonPoints;
   }
   
   public void setButtonPoints()
   {      
      // When disabled, positions freeze, including during dragging and flinging.
      if(allowSetButtonPoints)
      {
         int cnt = 0;
         double currentYOffset = 0;
         for(Button m : allButtons)
         {
             // Only y is set. Third button with 55-high buttons, topBorder 30, gap 10, no scroll:
             // 30+110+20 = 160.
             int newYPos = (int)(topBorder + currentYOffset + cnt * betweenBorder - (oldScrollingValue + currentScrollingValue));
             m.point.y = newYPos;
             currentYOffset += m.getButtonHeight();
             cnt++;
         }   
      }
   }
   
   public void setButtonTypefaces(TypefaceWrapper p)
   {
      for(Button b : getButtons())
         b.setTypeface(p);
   }
   
   public void setButtonsTextIsOutlined(boolean isOutlined, Color outline)
   {
      for(Button b : getButtons())
         b.setTextIsOutlined(isOutlined, outline);
   }
   
   public void clearButtons()
   {
      synchronized(buttonsLock)
      {
         allButtons.clear();
      }
   }
   
   public Button addButton(Button b)
   {
      synchronized(buttonsLock)
      {
         allButtons.add(b);
         return b;
      }
   }
   
   public List<Button> getButtons()
   {
      return allButtons;
   }
      
   public void pressEvent(int x, int y)
   {
      // A new press stops any fling in progress.
      flingMomentum = 0.0;
      
      if(isScrolling) //If the menu was previously scrolling, add the current scroll value to the old to reset it for future scrolling
      {
         oldScrollingValue += currentScrollingValue;
         currentScrollingValue = 0;
         isScrolling = false;
      }
    
      pressPoint = new Point(x,y);     //pressPoint is guaranteed to be nonnull beyond this point
   }     
  
   public void moveEvent(int x, int y)
   {
      if(pressPoint != null)
      {
         // Needs more than 50 px of vertical travel. Once started, scrolling lasts until release
         // or the next press.
         if(Math.abs(pressPoint.y - y) > 50 && scrollable) //Start scrolling once the press has moved far enough vertically
            isScrolling = true;   

         if(isScrolling)
         {
            double allHeight = 0;
            for(Button b : allButtons)
            {
                allHeight += b.getButtonHeight();
            }

            double height = view.getDimension().height;

            if(scrollingBottomOverride < Double.MAX_VALUE)
               height = scrollingBottomOverride;

            // Limit for the current drag alone, so that committed plus current scrolling stays
            // within the content.
            double max = topBorder * 2 + allHeight + allButtons.size() * betweenBorder - oldScrollingValue - height;    //the maximum height that the currentScrollingValue (after pressing past) should reach

            // Kept so the momentum reflects only the latest move, not the whole drag.
            double prevCurScroll = currentScrollingValue;

            //Set the current scrolling value from the movement, limited so the total scrolling stays within the list
            currentScrollingValue = Math.max(-oldScrollingValue, Math.min(max, pressPoint.y - y));

            //Add 70% of the distance just moved to the momentum
            flingMomentum = (currentScrollingValue - prevCurScroll) * 0.7;

            setButtonPoints();
         }         
      }
   }
   
   /** Called when the screen is released; ends scrolling or passes the touch on to the buttons */
   public void releaseEvent(int x, int y)
   {       
      if(isScrolling)
      {
         oldScrollingValue += currentScrollingValue;
         currentScrollingValue = 0;
         isScrolling = false;
         pressPoint = null;      //when finished scrolling, set the pressPoint to null

      }
      else  //No scrolling happened, so touch the buttons in the menu
      {
         // Every button is tested, so overlapping buttons under the point all fire.
         int size = allButtons.size();
         for(int i = 0; i < size; i++)
             allButtons.get(i).touchEvent(x,  y);
      }
   }
   
   /**
    * Each call advances the fling by one step.
    */
   public void updateFling()
   {
      //If not currently scrolling, flinging is allowed and there is momentum left
      if(!isScrolling && flingable && flingMomentum != 0)
      {
         double allHeight = 0;
         for(Button b : allButtons)
         {
             allHeight += b.getButtonHeight();
         }

         double height = view.getDimension().height;
         if(scrollingBottomOverride < Double.MAX_VALUE)
               height = scrollingBottomOverride;
         
         // Clamped to between 0 and the maximum, with the lower bound winning when the content
         // fits the screen.
         oldScrollingValue = Math.max(0, Math.min(topBorder * 2 + allHeight + allButtons.size() * betweenBorder - height , oldScrollingValue + flingMomentum));
         
         //Slowly decay the momentum
         flingMomentum *= 0.95;

         // Decay of 0.95 per step: momentum 20 drops below 1 after 59 steps and then stops.
         if(Math.abs(flingMomentum) < 1)
             flingMomentum = 0.0;

         setButtonPoints();
      }
   }
   
   public void buttonPressed(Button b)
   {
      synchronized(buttonsLock)
      {
         // Presses from buttons no longer in this menu are ignored.
         if(allButtons.contains(b))
            buttonChosen(b);
      }
   }

   protected void buttonChosen(Button b)
   {
      // optionNum is the button's index in allButtons at the moment of the press.
      listener.optionChosen(this, allButtons.indexOf(b), b.message);
   }
}
