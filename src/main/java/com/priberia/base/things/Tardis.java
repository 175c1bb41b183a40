/*
 * Draws a blue box cabin with a layered roof, a lamp and three white windows, all scaled from its
 * size and the zoom. contains reports a hit only for points strictly inside its bounding
 * rectangle.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

/**
 * A TARDIS.
 */
public class Tardis extends Thing implements Serializable
{

    public Tardis(Game game)
    {
        super(game);
        setDim(new Point(50, 80));
        setFalls(false);
        setEditFalls(false);
    }

    /**
     * World coordinates have top above bottom, hence bottom < y < top; points exactly on an edge
     * are not inside.
     */
    public boolean contains(Point pos)
    {
        Rect bounds = getBoundingRect();
        return (pos.x > bounds.left &&
                pos.x < bounds.right &&
                pos.y > bounds.bottom &&
                pos.y < bounds.top);
    }

    public void paint(Painter g)
    {
        Rect pr = getPaintRectIfOnScreen();
        if (pr != null)
        {
            Point p;
            g.setColor(Color.BLUE);
            g.fillRect(pr.left, pr.top, pr.right - pr.left, pr.bottom - pr.top);
            // Top-left corner in world units. Once converted, it is the origin for every piece
            // below, and each piece is sized from the pixel width and height.
            Point tl = new Point(getPos().x - getDim().x * 0.5,
                    getPos().y + getDim().y * 0.5);

            double zoom = game.getZoom();
            p = game.pts(tl);

            double width = getDim().x * zoom;
            double height = getDim().y * zoom;

            g.fillRect((int) (p.x), (int) (p.y), (int) (width), (int) (height));
            // The roof has two layers: a slab 1.2 times the width, 0.1 width above the body, and a
            // narrower strip above that. A matching slab sits under the body. At 50x80 and zoom 1
            // each slab is 60 by 5 pixels.
            g.fillRect((int) (p.x - 0.1 * width), (int) (p.y - 0.1 * width),
                    (int) (1.2 * width), (int) (0.1 * width));
            g.fillRect((int) (p.x), (int) (p.y - 0.15 * width),
                    (int) (width), (int) (0.05 * width));
            g.fillRect((int) (p.x - 0.1 * width), (int) (p.y + height),
                    (int) (1.2 * width), (int) (0.1 * width));


            g.setColor(new Color(100, 100, 255));
            // The lamp is 0.1 of the width and centred on top of the strip; the +1 keeps it at
            // least one pixel tall.
            g.fillRect((int) (p.x + 0.45 * width), (int) (p.y - 0.3 * width),
                    (int) (0.1 * width), (int) (0.15 * width + 1));

            g.setColor(Color.WHITE);
            // Two windows sit in the upper row and one sits on the left below them, each 0.3 of
            // the width by 0.2 of the height.
            g.fillRect((int) (p.x + 0.1 * width), (int) (p.y + 0.1 * height),
                    (int) (0.3 * width), (int) (0.2 * height));
            g.fillRect((int) (p.x + 0.6 * width), (int) (p.y + 0.1 * height),
                    (int) (0.3 * width), (int) (0.2 * height));
            g.fillRect((int) (p.x + 0.1 * width), (int) (p.y + 0.4 * height),
                    (int) (0.3 * width), (int) (0.2 * height));
        }
    }
}
