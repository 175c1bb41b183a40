/*
 * Draws a white box with one line of text centred across it, sized from the box height and the
 * zoom. The text comes from the inherited string field, set once in the constructor.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

/**
 * A simple sign. Doesn't register interaction with the user.
 */
public class Sign extends Thing implements Serializable
{

    private static final long serialVersionUID = 1355407269064872197L;
    // Placeholder value
    public static byte[] hashValue = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public Sign(Game game, String sign)
    {
        super(game);
        setDim(new Point(40, 20));
        setInteracts(false);
        string = sign;
    }

    public void paint(Painter g)
    {
        Rect pr = getPaintRectIfOnScreen();

        if (pr != null)
        {
            g.setColor(Color.WHITE);
            g.fillRect(pr.left, pr.top, pr.right - pr.left, pr.bottom - pr.top);

            double zoom = game.getZoom();
            // Text height is the box height less 2 units, scaled by zoom and never below 1. With
            // the default 20-unit height at zoom 1 it is 18.
            float textSize = (float) Math.max(1, (getDim().y - 2) * zoom);
            g.setTextSize(textSize);
            int width = (int) g.getStringBounds(string).width;
            // The baseline sits 1 unit above the lower edge, pos.y - dim.y/2. The x is moved left
            // by half the measured string width to centre the text.
            Point point = game.pts(new Point(getPos().x, getPos().y - getDim().y * 0.5 + 1));
            g.setColor(Color.BLACK);
            g.drawString(string, (int) (point.x - width / 2), (int) point.y);
        }
    }
}
