/*
 * Paints a non-interacting gray post, 10 by 700 world units, with a small head at its top.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Lamppost extends Thing implements Serializable {
	public Lamppost(Game game) {
		super(game);
		setDim(new Point(10, 700));
		setInteracts(false);
	}

	@Override
	public void paint(Painter g) {
		Point top = new Point(getPos().x, getPos().y + getDim().y * 0.5);
		Point p0 = game.pts(new Point());
		Point p100 = game.pts(new Point(100, 0));
		// Zoom is the screen span of 100 world units divided by 100; if they span 50 pixels it is
		// 0.5. The head measures 20 by 10 times that and starts at the post's top point.
		double zoom = (p100.x - p0.x) * 0.01;

		g.setColor(Color.GRAY);
		Point ptop = game.pts(top);
		g.fillRect((int) ptop.x, (int) ptop.y, (int) (20 * zoom),
				(int) (10 * zoom));

		g.fillPolygon(getPaintBoundingPolygon());
	}

}
