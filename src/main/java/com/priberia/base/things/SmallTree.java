/*
 * Draws a small tree as a dark red trunk polygon with a green circular crown at its upper end.
 * paint skips drawing only when the trunk's screen bounds lie more than 100 pixels beyond a screen
 * edge. The margin lets the crown, which is wider than the trunk, still show near the border.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

/**
 * A small green tree.
 */
public class SmallTree extends Thing implements Serializable
{
    private static final long serialVersionUID = 6186478621644987879L;

    public SmallTree(Game game)
    {
        super(game);
        setDim(new Point(10,200));
        setInteracts(false);
    }
    
    public void paint(Painter g)
    {
        Polygon pbp = getPaintBoundingPolygon();
        Rect bounds = pbp.getBounds();
        Dimension screenDim = game.getScreenDimensions();
        if (bounds.left > screenDim.width + 100 ||
            bounds.right < -100 ||
            bounds.top > screenDim.height + 100 ||
            bounds.bottom < -100)
        {
            return;    
        }
        double zoom = game.getZoom();
        // The upper end lies half the height from the position along the trunk's angle; at angle 0
        // it is at pos.y + dim.y/2.
        Point top = new Point(getPos().x + (Math.sin(getAngle())) * getDim().y * 0.5,
                              getPos().y + (Math.cos(getAngle())) * getDim().y * 0.5);
        g.setColor(Color.getHSBColor(1,0.6f,0.4f));
        g.fillPolygon(getPaintBoundingPolygon());
        g.setColor(Color.GREEN);
        Point tp = game.pts(top);
        // The crown is 200 world units across, scaled by zoom and centred on the trunk's upper
        // end.
        g.fillOval((int)(tp.x - 100 * zoom), 
                        (int)(tp.y - 100 * zoom), 
                        (int)(200 * zoom),
                        (int)(200 * zoom));
    }
}
