/*
 * A tall triangle, 800 wide and 4000 high by default, that does not interact and is drawn as a
 * black outline. The triangle is cached on first request and rebuilt after editUpdate clears the
 * cache.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

public class RadioTower extends Thing implements Serializable {

	private static final long serialVersionUID = 4378495295457998844L;

	private DPolygon boundingCache = null;

	public RadioTower(Game game) {
		super(game);
		setDim(new Point(800, 4000));
		setInteracts(false);
	}

	public DPolygon getBoundingPolygon() {
		if (boundingCache != null) {
			return boundingCache;
		}

		Point tm;
		Point bl;
		Point br;

		// For pos (0,0) the apex is (0,2000) and the base runs from (-400,-2000) to (400,-2000).
		tm = new Point(getPos().x, getPos().y + getDim().y * 0.5);
		bl = new Point(getPos().x - getDim().x * 0.5, getPos().y - getDim().y * 0.5);
		br = new Point(getPos().x + getDim().x * 0.5, getPos().y - getDim().y * 0.5);

		boundingCache = new DPolygon(new double[] { tm.x, bl.x, br.x }, new double[] { tm.y,
				bl.y, br.y }, 3);
		return boundingCache;
	}

	public void editUpdate() {
		super.editUpdate();
		invalidate();
		// This class does not override invalidate, so its own cache is cleared here.
		boundingCache = null;
		setPos(getPos());
	}

	public void paint(Painter g) {
		Polygon pbp = getPaintBoundingPolygon();

		g.setColor(Color.BLACK);
		g.drawPolygon(pbp);
	}
}
