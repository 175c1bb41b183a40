/*
 * Draws a roller coaster as a closed loop of track through a fixed list of points, with a red car
 * travelling along it. The points are in unit coordinates from -1 to 1, scaled by half the
 * dimensions around the position. They live in a static list filled on first construction.
 * setPoints sums the loop length into totalDist, updateForPaint advances the car's distance, and
 * paint walks the segments in the same order to draw track and locate the car.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single roller coaster car set.
 */
public class RideRollercoaster extends Thing implements Serializable
{
    private static final long serialVersionUID = 6985951298939842776L;

    /**
     * Shared by all instances and filled only while empty, so every coaster has the same loop
     * shape.
     */
    private static final List<Point> points = new ArrayList<Point>(30);
    
    /**
     * Loop length in unit coordinates, recomputed by setPoints; the constructor replaces the
     * initial 10.0.
     */
    private double totalDist = 10.0;
    /**
     * Car distance along the loop from the start of the first segment, kept within 0..totalDist by
     * updateForPaint.
     */
    private double dist = 0.0;
    
    public RideRollercoaster(Game game)
    {
        super(game);
        setDim(new Point(5000,5000));
        setInteracts(false);
        setColor(Color.GRAY);
        setPoints();
    }

    /**
     * Fills the shared list when empty, then sums every segment. Because the first iteration pairs
     * point 0 with the last point, the closing segment back to the start is included.
     */
    private void setPoints()
    {
        if (points.size() == 0)
        {
            points.add(new Point(0.0,0.95));
            points.add(new Point(-0.5,0.95));
            points.add(new Point(-0.7,0.9));
            points.add(new Point(-0.8,0.8));
            points.add(new Point(-0.8,0.6));
            points.add(new Point(-0.6,0.3));
            points.add(new Point(-0.3,0.1));
            points.add(new Point(0.0,0.0));
            points.add(new Point(0.05,-0.03));
            points.add(new Point(0.1,-0.15));
            points.add(new Point(0.2,-0.4));
            points.add(new Point(0.3,-0.7));
            points.add(new Point(0.4,-0.9));
            points.add(new Point(0.5,-0.95));
            points.add(new Point(0.7,-0.95));
            points.add(new Point(0.8,-0.9));
            points.add(new Point(0.9,-0.8));
            points.add(new Point(0.95,-0.7));
            points.add(new Point(0.95,-0.4));
            points.add(new Point(0.9,-0.3));
            points.add(new Point(0.8,-0.2));
            points.add(new Point(0.65,-0.1));
            points.add(new Point(0.5,-0.1));
            points.add(new Point(0.4,-0.15));
            points.add(new Point(0.3,-0.25));
            points.add(new Point(0.28,-0.3));
            points.add(new Point(0.28,-0.4));
            points.add(new Point(0.33,-0.5));
            points.add(new Point(0.39,-0.53));
            points.add(new Point(0.5,-0.5));
            points.add(new Point(0.55,-0.45));
            points.add(new Point(0.6,-0.35));
            points.add(new Point(0.6,-0.1));
            points.add(new Point(0.55,0.0));
            points.add(new Point(0.45,0.1));
            points.add(new Point(0.4,0.15));
            points.add(new Point(0.4,0.2));
            points.add(new Point(0.45,0.25));
            points.add(new Point(0.7,0.25));
            points.add(new Point(0.75,0.3));
            points.add(new Point(0.8,0.4));
            points.add(new Point(0.8,0.5));
            points.add(new Point(0.75,0.6));
            points.add(new Point(0.05,0.9));
        }
        
        totalDist = 0.0;
        
        Point lastPoint = null;
        for (int i = 0; i < points.size(); i++)
        {
            Point thisPoint = points.get(i);
            if (lastPoint == null)
            {
                lastPoint = points.get(points.size() - 1);
            }
            
            totalDist += thisPoint.distTo(lastPoint);
            lastPoint = thisPoint;   
        }
    }
    
    /**
     * Moves the car 0.005 units per call and wraps past the loop end. With totalDist 9.000 and
     * dist 8.998, the next call gives 9.003, which wraps to 0.003.
     */
    public void updateForPaint()
    {
        if (points.size() == 0) setPoints();
        
        dist += 0.005;
        if (dist > totalDist) dist -= totalDist;
    }
    
    public void paint(Painter p)
    {
        Point pos = getPos();
        Point dim = getDim();
        double zoom = game.getZoom();
        
        // Line width scales with zoom so the track stays 100 world units wide; it is reset to 1
        // after drawing.
        p.setLineWidth((float)(100 * game.getZoom()));
        Point carPoint = new Point();
        double cumulativeDistance = 0.0;
        
        p.setColor(color);
        Point lastPoint = null;
        // Segment i runs from the previous point (the last point when i is 0) to point i. This
        // matches setPoints, so cumulativeDistance lines up with dist.
        for (int i = 0; i < points.size(); i++)
        {
            Point thisPoint = points.get(i);
            
            if (lastPoint == null)
            {
                lastPoint = points.get(points.size() - 1); 
            }
            
            double thisDist = thisPoint.distTo(lastPoint);

            Point p1 = game.pts(new Point(pos.x + thisPoint.x * dim.x * 0.5,
                    pos.y + thisPoint.y * dim.y * 0.5));
            Point p2 = game.pts(new Point(pos.x + lastPoint.x * dim.x * 0.5,
                    pos.y + lastPoint.y * dim.y * 0.5));
            
            p.drawLine((int)(p1.x), (int)(p1.y), (int)(p2.x), (int)(p2.y));
            
            // The car lies on this segment when dist falls in its half-open span. d is the
            // fraction along it from the previous point, and zero-length segments pin it to their
            // start. If no segment matches, carPoint keeps the value it was constructed with.
            if (dist >= cumulativeDistance && dist < cumulativeDistance + thisDist)
            {
                double d = thisDist == 0 ? 0 :
                           (dist - cumulativeDistance) / thisDist;
    
                Point rp = new Point(p2.x + (p1.x - p2.x) * d,
                             p2.y + (p1.y - p2.y) * d);
                
                // Shifting by half the 100-unit car size centres the oval drawn below on the track
                // point.
                carPoint.x = rp.x - 50 * zoom;
                carPoint.y = rp.y - 50 * zoom;
            }
            
            // Points 11 and 17 get support lines down to the level pos.y - dim.y/2, ending dim.x *
            // 0.1 and dim.x * 0.5 to the right of pos.x respectively.
            if (i == 11)
            {
                Point bp = game.pts(new Point(pos.x + dim.x * 0.1,
                                              pos.y - dim.y * 0.5));  
                p.drawLine((int)(p1.x), (int)(p1.y), (int)(bp.x), (int)(bp.y));
            }
            
            if (i == 17)
            {
                Point bp = game.pts(new Point(pos.x + dim.x * 0.5,
                        pos.y - dim.y * 0.5));  
                p.drawLine((int)(p1.x), (int)(p1.y), (int)(bp.x), (int)(bp.y));
            }
            
            cumulativeDistance += thisDist;
            lastPoint = thisPoint;
        }
        
        p.setColor(Color.RED);
        p.fillOval((int)carPoint.x, (int)carPoint.y, (int)(100 * zoom), (int)(100 * zoom));
        
        p.setLineWidth(1);
    }
}
