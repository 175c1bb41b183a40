/*
 * A 200×100 car drawn as a rectangle in its given colour with a cyan window strip near the top.
 * contains tests strictly inside the bounding rect.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Car extends Thing implements Serializable {
	
	public Car(Game game, Color color) {
		super(game);
		this.color = color;
		setDim(new Point(200, 100));
	}
	
	@Override
	public boolean contains(Point pos) {
		Rect bounds = getBoundingRect();
		// Strict comparisons, unlike Block, so points exactly on the edge are outside.
		return pos.x > bounds.left && pos.x < bounds.right && pos.y > bounds.bottom && pos.y < bounds.top;
	}
	
	@Override
	public void paint(Painter g) {
		Rect pr =getPaintRectIfOnScreen();
		if (pr != null) {
			g.setColor(color);
			g.fillRect(pr.left, pr.top, pr.right - pr.left, pr.bottom - pr.top);
			// The window's top-left is 40% of the size left of and above centre.
			Point tl = new Point(getPos().x - getDim().x * .4, getPos().y + getDim().y * .4);
			double zoom = game.getZoom();
			g.setColor(Color.CYAN);
			Point p = game.pts(tl);
			// Window is 80% of the width and 30% of the height; for 200×100 at zoom 1 that is
			// 160×30 px.
			int width = (int) (getDim().x * .8 * zoom);
			int height = (int) (getDim().y * .3 * zoom);
			g.fillRect((int) p.x, (int) p.y, width, height);
		}
	}
}
