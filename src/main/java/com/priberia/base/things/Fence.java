/*
 * Draws a non-interacting black outline of the base class's screen bounding polygon, with a width
 * set by the caller and a fixed height of 400.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

public class Fence extends Thing implements Serializable {

	public Fence(Game game, double width) {
		super(game);
		setDim(new Point(width,400));
		setInteracts(false);
	}

	@Override
	public void paint(Painter g) {
		Polygon pbp = getPaintBoundingPolygon();
		g.setColor(Color.BLACK);
		g.drawPolygon(pbp);
	}

}
