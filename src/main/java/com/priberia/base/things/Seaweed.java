/*
 * Draws a clump of seaweed as eleven green strands fanning out from its position and swaying
 * sideways together. update advances a phase in radians, and paint uses its sine to shift every
 * strand tip by up to 10 units.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Seaweed extends Thing implements Serializable
{

    /**
     * Sway phase kept in 0..2π; at 0.01 per update a full sway takes about 628 updates.
     */
    private double counter;

    public Seaweed(Game game)
    {
        super(game);
        super.setInteracts(false);
        super.setDim(new Point(200, 200));
        counter = 0;
    }

    @Override
    public void update()
    {
        super.update();
        counter += 0.01;
        if (counter > Math.PI * 2)
        {
            counter -= Math.PI * 2;
        }
    }

    @Override
    public void paint(Painter g)
    {
        if (isOnScreen())
        {
            Point p = game.pts(getPos());
            g.setColor(Color.getHSBColor(0.3f, 1.0f, 0.4f));
            int amt = 11;
            for (int i = 0; i < amt; i++)
            {
                // Tips sit 40 units apart, from -200 to 200 around the centre. Tip height is 100
                // minus half the offset, clamped at 0, so the middle strand is tallest and the
                // outer ones lie almost flat.
                double xDiff = (i - 5) * 40 + (Math.sin(counter) * 10);
                Point point = new Point(getPos().x + xDiff, getPos().y + Math.max(0, 100 - Math.abs(xDiff) / 2));
                Point p2 = game.pts(point);
                g.drawLine((int) p.x, (int) p.y, (int) p2.x, (int) p2.y);
            }
        }
    }
}
