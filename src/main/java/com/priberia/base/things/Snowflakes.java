/*
 * Draws falling snow as one-pixel flakes over the part of the world on screen. The visible area is
 * cut into 100-unit cells, and each cell seeds its own Random from its x and a y index that shifts
 * with count. Flake positions therefore change only through count, which updateForPaint advances.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.util.Random;

/**
 * Snow effect drawn over the visible part of the world.
 */
public class Snowflakes extends Thing
{
    private static final long serialVersionUID = 6853074293183914031L;

    /**
     * Transient, so it restarts at 0 after deserialisation. The 1000 modulo keeps it bounded
     * without changing count % 1.
     */
    private transient double count = 0;

    public Snowflakes(Game game)
    {
        super(game);
        setFalls(false);
        setDim(new Point());
    }

    public void updateForPaint()
    {
        count = (count + 0.003) % 1000;
    }

    public void paint(Painter p)
    {
        double zoom = game.getZoom();

        Dimension screenDim = game.getScreenDimensions();
        Point topLeft = game.stp(new Point(0,0));
        Point botRight = game.stp(new Point(screenDim.width, screenDim.height));

        p.setColor(Color.WHITE);
        for (double x = ((int)(topLeft.x * 0.01)) * 100; x < botRight.x; x += 100)
        {
            for (double y = ((int)(botRight.y * 0.01)) * 100; y < topLeft.y; y += 100)
            {
                // As count passes a whole number, the seed's y index steps by one just as tc
                // wraps. The flake passed to the cell 100 units lower starts where the old one
                // ended, so the fall stays continuous. The 20000 offset keeps the divided values
                // positive for coordinates above -20000.
                long seed = (((int)x + 20000) / 100) *
                            ((int)(count * 100 + y + 20000) / 100);
                Random rand = new Random(seed);
                rand.nextDouble();
                double rand2 = rand.nextDouble();
                // A cell keeps its flake only when the second random draw is at most 0.6 * zoom,
                // so fewer cells show snow when zoomed out.
                if (rand2 > 0.6 * zoom) continue;

                double tc = count % 1;
                double ty = 100 + y - 100 * tc + rand.nextDouble() * 100;
                double tx = 30 * Math.sin(Math.PI * tc * 2) + x + rand.nextDouble() * 100;
                Point gp = new Point(tx, ty);
                Point sp = game.pts(gp);

                p.fillRect((int)sp.x, (int)sp.y, 1, 1);
            }
        }
    }
}
