/*
 * Draws a white one-pixel star at the screen point of its position on every paint, with no
 * on-screen check.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

/**
 * Basic 1-pixel star.
 */
public class Star extends Thing implements Serializable
{

    public Star(Game game)
    {
        super(game);
        setEditFalls(false);
    }

    public void paint(Painter g)
    {
        Point p = game.pts(getPos());
        g.setColor(Color.WHITE);
        g.fillRect((int) p.x, (int) p.y, 1, 1);
    }
}
