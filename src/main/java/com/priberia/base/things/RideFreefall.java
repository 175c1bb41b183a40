/*
 * Draws a freefall tower as a gray column with a red car that rises and drops along it on a
 * repeating cycle. updateForPaint advances a tick counter once per call, and paint turns that
 * counter into the car's height through getHeight, so the car moves only while updateForPaint
 * keeps being called.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

/**
 * A single freefall ride.
 */
public class RideFreefall extends Thing
{
    private static final long serialVersionUID = 5190979127350301766L;
    private int timer = 0;
    
    public RideFreefall(Game game)
    {
        super(game);
        setDim(new Point(800,9000));
        this.color = Color.GRAY;
    } 

    public boolean isResizable()
    {
        return true;   
    }

    /**
     * Maps the tick count onto a 1500-tick cycle and returns the car height as a fraction of the
     * tower. It holds at 0.96 for the first tenth, falls linearly to 0.04 over the next tenth,
     * holds there until halfway, then climbs back to 0.96. For example, timer 225 gives 0.15 and
     * 0.96 - 0.5 * 0.92 = 0.5.
     */
    private double getHeight(int timer)
    {
        int maxTimer = 1500;
        
        double timerProportion = (double)(timer % maxTimer) / maxTimer;
       
        return timerProportion < 0.1 ? 0.96 :
               timerProportion < 0.2 ? 0.96 - (timerProportion - 0.1) * 10 * 0.92 :
               timerProportion < 0.5 ? 0.04 :
               0.04 + (timerProportion - 0.5) * 2 * 0.92;
    }
    
    public void updateForPaint()
    {
        timer++;   
    }

    public void paint(Painter p)
    {
        p.setColor(color);
        Rect pr = getPaintRectIfOnScreen();
        if (pr != null)
        {
            p.fillRect(pr.left, pr.top, pr.right - pr.left, pr.bottom - pr.top + 1);

            // Height is measured from the tower's lower edge at pos.y - dim.y/2. The car is 1.1
            // times the tower width and 0.2 of that tall, centred on the point.
            double height = getHeight(timer) * getDim().y;    
            Point pp = game.pts(new Point(getPos().x, getPos().y - getDim().y * 0.5 + height));
            double width = getDim().x * 1.1;
            int x = (int)(pp.x - 0.5 * width * game.getZoom());
            int y = (int)(pp.y - 0.1 * width * game.getZoom());
            int w = (int)(game.getZoom() * width);
            int h = (int)(0.2 * width * game.getZoom());
            p.setColor(Color.RED);
            p.fillRect(x, y, w, h);   
        }        
    }
}
