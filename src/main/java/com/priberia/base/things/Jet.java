/*
 * Paints a jet as a cached six-point world polygon with two wheels under it. All drawing is
 * skipped when the body's screen bounds miss the screen. The polygon depends on position and size,
 * is cleared by invalidate, and is read back through the base class's screen bounding polygon.
 */
package com.priberia.base.things;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

public class Jet extends Thing implements Serializable {
	private static final long serialVersionUID = 4162120393827108290L;

	transient private DPolygon boundingPolygonCache = null;

	public Jet(Game game) {
		super(game);
		setDim(new Point(1000, 200));
		super.setInteracts(false);
	}

	public boolean isResizable() {
		return true;
	}

	public void invalidate() {
		super.invalidate();
		boundingPolygonCache = null;
	}

	/**
	 * With position (0,0) and size 1000x200 the points are the nose (500,0), then (100,100),
	 * (-400,100), the fin tip (-500,200), (-500,-60) and (100,-60).
	 */
	public DPolygon getBoundingPolygon() {
		DPolygon poly;
		if (boundingPolygonCache != null) {
			poly = boundingPolygonCache;
		} else {
			Point top = new Point(getPos().x, getPos().y + getDim().y * 0.5);
			Point bottom = new Point(getPos().x, getPos().y - getDim().y * 0.3);
			Point right = new Point(getPos().x + getDim().x * 0.5, getPos().y);

			poly = new DPolygon();
			poly.addPoint((int) (right.x), (int) (right.y));
			poly.addPoint((int) (top.x + getDim().x * 0.1),
					(int) (top.y));
			poly.addPoint((int) (top.x - getDim().x * 0.4),
					(int) (top.y));
			poly.addPoint((int) (top.x - getDim().x * 0.5),
					(int) (top.y + getDim().y * 0.5));
			poly.addPoint((int) (top.x - getDim().x * 0.5),
					(int) (bottom.y));
			poly.addPoint((int) (top.x + getDim().x * 0.1),
					(int) (bottom.y));
			boundingPolygonCache = poly;
		}
		return poly;
	}

	public void paint(Painter g) {
		Polygon pbp = getPaintBoundingPolygon();
		Rect bounds = pbp.getBounds();

		Dimension screenDim = game.getScreenDimensions();
		if (bounds.left > screenDim.width || bounds.right < 0
				|| bounds.top > screenDim.height || bounds.bottom < 0) {
			return;
		}

		// Each wheel is an oval 100*zoom pixels across. The wheels are centred 0.2 of the width
		// either side of pos.x at pos.y minus 0.4 of the height, in the painter's current color
		// since none is set before them.
		Point p1 = game.pts(new Point(getPos().x + getDim().x * 0.2,
				getPos().y - getDim().y * 0.4));
		double zoom = game.getZoom();
		int size = (int) (100 * zoom);
		g.fillOval((int) (p1.x - size / 2), (int) (p1.y - size / 2), size, size);
		Point p2 = game.pts(new Point(getPos().x - getDim().x * 0.2,
				getPos().y - getDim().y * 0.4));
		g.fillOval((int) (p2.x - size / 2), (int) (p2.y - size / 2), size, size);

		g.setColor(Color.GRAY);
		// The body is drawn after the wheels, so it covers any part of them that overlaps it.
		g.fillPolygon(pbp);
		g.setColor(Color.BLACK);
		g.drawPolygon(pbp);
	}

}
