/*
 * A Thing whose outline is any polygon handed in by the caller, filled in one colour.
 * getBoundingPolygon returns that same object, so setShape swaps the outline directly. paint skips
 * drawing when the screen bounds lie wholly off screen.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

public class PolygonalThing extends Thing implements Serializable {

	private DPolygon shape;

	public PolygonalThing(Game game, DPolygon shape, Color col) {
		super(game);
		this.shape = shape;
		this.color = col;
	}

	public void setShape(DPolygon shape) {
		this.shape = shape;
	}

	public DPolygon getBoundingPolygon() {
		return shape;
	}

	public void paint(Painter g) {
		Polygon pbp = getPaintBoundingPolygon();

		Rect rect = pbp.getBounds();
		Dimension screen = game.getScreenDimensions();

		if (rect.left > screen.width || rect.right < 0 || rect.top > screen.height
				|| rect.bottom < 0) {
			return;
		}

		g.setColor(color);
		g.fillPolygon(pbp);
	}
}
