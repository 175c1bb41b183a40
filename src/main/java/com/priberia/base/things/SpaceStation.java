/*
 * Draws a space station as an orange outline with two blue panels. It spans from its position to
 * its right edge and extends downwards 1.2 times its height. getBoundingPolygon builds the outline
 * in world coordinates and caches it, and invalidate clears the cache. paint fills the screen
 * version of the outline, then draws panels over the two deck areas.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

/**
 * A single space station.
 */
public class SpaceStation extends Thing implements Serializable
{
    /**
     * Built from the position and size at the first call after invalidate().
     */
    private DPolygon boundingPolygonCache = null;
    
    public SpaceStation(Game game)
    {
        super(game);
        setDim(new Point(8000,800));
        setFalls(false);
        setEditFalls(false);
    }
    
    public boolean isResizable()
    {
        return true;   
    }
    
    public void invalidate()
    {
        super.invalidate();
        boundingPolygonCache = null;
    }
    
    /**
     * On a cache miss, traces the outline starting from the right edge at pos.y. The upper deck
     * covers 0 to 0.4 of the height and the lower deck 0.7 to 1.2, both from pos.x to the right
     * edge. A solid spine between dim.x * 0.1 and dim.x * 0.02 left of pos.x joins them.
     * Coordinates are truncated to ints. Position or size changes appear only after invalidate
     * clears the cache.
     */
    public DPolygon getBoundingPolygon()
    {
        DPolygon poly;
        
        if (boundingPolygonCache != null)
        {
            poly = boundingPolygonCache;   
        }
        else
        {
            Point dim = getDim();
            Point mid = getPos();
            Point right = new Point(getPos().x + getDim().x * 0.5,
                    getPos().y);
            
            poly = new DPolygon();
            
            poly.addPoint((int)(right.x + 0), (int)(right.y + 0));
            poly.addPoint((int)(mid.x + 0), (int)(mid.y +0));
            poly.addPoint((int)(mid.x + 0), (int)(mid.y -dim.y * 0.2));
            poly.addPoint((int)(mid.x - dim.x * 0.1), (int)(mid.y -dim.y * 0.2));
            poly.addPoint((int)(mid.x - dim.x * 0.1), (int)(mid.y -dim.y * 1));
            poly.addPoint((int)(mid.x - 0), (int)(mid.y -dim.y * 1));
            poly.addPoint((int)(mid.x - 0), (int)(mid.y -dim.y * 1.2));
            poly.addPoint((int)(right.x - 0), (int)(mid.y -dim.y * 1.2));
            poly.addPoint((int)(right.x - 0), (int)(mid.y -dim.y * 0.7));
            poly.addPoint((int)(mid.x - 0), (int)(mid.y -dim.y * 0.7));
            poly.addPoint((int)(mid.x - 0), (int)(mid.y -dim.y * 0.9));
            poly.addPoint((int)(mid.x - dim.x * 0.02), (int)(mid.y -dim.y * 0.9));
            poly.addPoint((int)(mid.x - dim.x * 0.02), (int)(mid.y -dim.y * 0.3));
            poly.addPoint((int)(mid.x - 0), (int)(mid.y -dim.y * 0.3));
            poly.addPoint((int)(mid.x - 0), (int)(mid.y -dim.y * 0.4));
            poly.addPoint((int)(right.x - 0), (int)(mid.y -dim.y * 0.4));
            boundingPolygonCache = poly;
        }
        
        return poly;
    }

    public void paint(Painter g)
    {
        // Skips painting only when the outline's screen bounds lie wholly off screen, with no
        // margin.
        Polygon pbp = getPaintBoundingPolygon();
        Rect bounds = pbp.getBounds();
        Dimension screenDim = game.getScreenDimensions();
        if (bounds.left > screenDim.width ||
            bounds.right < 0 ||
            bounds.top > screenDim.height ||
            bounds.bottom < 0)
        {
            return;    
        }
        g.setColor(new Color(255,180,0));
        g.fillPolygon(pbp);        
        
        // The upper panel covers the upper deck, from the position to the right edge and down 0.4
        // of the height.
        Point dim = getDim();
        Point tl = getPos();
        Point br = new Point(tl.x + dim.x * 0.5,
                tl.y - dim.y * 0.4);
        
        Point stl, sbr;
        
        stl = game.pts(tl);
        sbr = game.pts(br);
        
        g.setColor(new Color(0,0,180));
        g.fillRect((int)stl.x, (int)stl.y, (int)(sbr.x - stl.x), (int)(sbr.y - stl.y));
        
        g.setColor(Color.BLACK);
        // Black vertical dividers are placed at steps of 0.2 of the panel width, computed in world
        // units and then converted to screen x.
        for (double i = 0.2; i < 1; i += 0.2)
        {
            double x = tl.x + (br.x - tl.x) * i;
            double sx = game.pts(new Point(x, tl.y)).x;
            g.drawLine((int)sx, (int)stl.y, (int)sx, (int)sbr.y);   
        }
        
        // The lower panel covers the lower deck, from 0.7 to 1.2 of the height below the position,
        // and gets the same dividers.
        Point br1 = new Point(br.x,
                tl.y - dim.y * 1.2);
        Point tl1 = new Point(tl.x,
                tl.y - dim.y * 0.7);
        
        stl = game.pts(tl1);
        sbr = game.pts(br1);
        
        g.setColor(new Color(0,0,180));
        g.fillRect((int)stl.x, (int)stl.y, (int)(sbr.x - stl.x), (int)(sbr.y - stl.y));
        
        g.setColor(Color.BLACK);
        for (double i = 0.2; i < 1; i += 0.2)
        {
            double x = tl1.x + (br1.x - tl1.x) * i;
            double sx = game.pts(new Point(x, tl1.y)).x;
            g.drawLine((int)sx, (int)stl.y, (int)sx, (int)sbr.y);   
        }
    }
}
