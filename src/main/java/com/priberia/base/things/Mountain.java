/*
 * Draws a mountain as a green triangle with a grey rock band and a white snow cap on top.
 * getBoundingPolygon builds all three triangles in one pass from position and size and caches
 * them, and invalidate drops all three together. paint reads the two cap caches, which only
 * getBoundingPolygon fills, so they must exist before painting.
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

public class Mountain extends Thing implements Serializable {

	/**
	 * Cap triangles in world coordinates, rebuilt together with boundingPolygonCache.
	 */
	private DPolygon snowcapCache = null;
	private DPolygon rockcapCache = null;
	private DPolygon boundingPolygonCache = null;

	public Mountain(Game game) {
		super(game);
		setFalls(false);
	}

	public boolean isResizable() {
		return true;
	}

	public void invalidate() {
		super.invalidate();
		snowcapCache = null;
		rockcapCache = null;
		boundingPolygonCache = null;
	}

	public DPolygon getBoundingPolygon() {
		if (boundingPolygonCache != null) {
			return boundingPolygonCache;
		}

		Point left;
		Point right;
		Point top;
		Point bottom;

		left = new Point(getPos().x
				- getDim().x * 0.5, getPos().y);
		bottom = new Point(getPos().x, getPos().y
				- getDim().y * 0.5);
		right = new Point(getPos().x
				+ getDim().x * 0.5, getPos().y);
		top = new Point(getPos().x, getPos().y
				+ getDim().y * 0.5);

		DPolygon poly = new DPolygon();
		poly.addPoint(right.x, bottom.y);
		poly.addPoint(left.x, bottom.y);
		poly.addPoint(top.x, top.y);
		
		boundingPolygonCache = poly;

		// Each cap's base lies 60% (rock) or 70% (snow) of the way up each slope, raised 3 or 5
		// units, and its apex is raised the same amount. With pos (0,0) and dim (100,200) the rock
		// cap is (-20,23),(20,23),(0,103) and the snow cap is (-15,45),(15,45),(0,105).
		rockcapCache = new DPolygon();
		rockcapCache
				.addPoint(left.x + (top.x - left.x) * 0.6, bottom.y + (top.y - bottom.y) * 0.6 + 3);
		rockcapCache
				.addPoint(right.x + (top.x - right.x) * 0.6, bottom.y + (top.y - bottom.y) * 0.6 + 3);
		rockcapCache.addPoint(top.x, top.y + 3);

		snowcapCache = new DPolygon();
		snowcapCache
				.addPoint(left.x + (top.x - left.x) * 0.7, bottom.y + (top.y - bottom.y) * 0.7 + 5);
		snowcapCache
				.addPoint(right.x + (top.x - right.x) * 0.7, bottom.y + (top.y - bottom.y) * 0.7 + 5);
		snowcapCache.addPoint(top.x, top.y + 5);
		return poly;
	}

	public void paint(Painter g) {
		Polygon pbp = getPaintBoundingPolygon();

		Rect rect = pbp.getBounds();
		Dimension screen = game.getScreenDimensions();

		// Nothing is drawn when the outline's screen bounds lie wholly outside the screen.
		if (rect.left > screen.width || rect.right < 0 || rect.top > screen.height
				|| rect.bottom < 0) {
			return;
		}

		g.setColor(Color.GREEN);
		g.fillPolygon(pbp);

		g.setColor(Color.LIGHT_GRAY);
		// Each cap vertex is converted to the screen with game.pts and cut to ints. The caps are
		// filled after the green body so they sit on top of it.
		Polygon rcc = new Polygon();
		for (int i = 0; i < rockcapCache.npoints; i++) {
			Point pt = game.pts(new Point(rockcapCache.xpoints[i], rockcapCache.ypoints[i]));
			rcc.addPoint((int) pt.x, (int) pt.y);
		}
		g.fillPolygon(rcc);

		g.setColor(Color.WHITE);
		Polygon scc = new Polygon();
		for (int i = 0; i < snowcapCache.npoints; i++) {
			Point pt = game.pts(new Point(snowcapCache.xpoints[i], snowcapCache.ypoints[i]));
			scc.addPoint((int) pt.x, (int) pt.y);
		}
		g.fillPolygon(scc);
	}
}
