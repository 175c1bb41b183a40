/*
 * Draws a gray rotated block with a wind cone in front of it whose four bands pulse over time.
 * getWindPolygon and getBoundingPolygon build world-space polygons from position, size and the
 * clamped angle, and cache them. getWindPaintBoundingPolygon maps the wind polygon to screen
 * space; it rebuilds it only after a zoom change or a reset and otherwise slides it by the camera
 * shift. paint reads that nine-point screen polygon, and updateForPaint steps the counter that
 * drives the band colors. Size changes and edit updates clear the caches so the next paint
 * rebuilds them.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.Vector2D;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

public class Fan extends Thing implements Serializable {

	private static final long serialVersionUID = -4726751649692889485L;
	/**
	 * Animation counter. Only its remainder modulo 52 reaches the colors, so the large start value
	 * just sets the initial phase.
	 */
	private int count = 100000;

	private DPolygon windPolygonCache = null;
	private DPolygon boundingPolygonCache = null;
	private Polygon windPaintPoly = new Polygon();
	/**
	 * lastZoom and lastP0Point record the zoom, and the screen position of the wind polygon's
	 * first vertex, from the last rebuild of windPaintPoly. A null lastP0Point forces a rebuild.
	 */
	private double lastZoom = 0;
	private Point lastP0Point = null;

	private double angle;

	public Fan(Game game, double angle) {
		super(game);

		// Clamps into [-PI, PI]; for example 4.0 becomes PI.
		this.angle = Math.min(Math.PI, Math.max(-Math.PI, angle));
		setEditFalls(false);
		setColor(Color.GRAY);
		setDim(new Point(70, 100));
	}

	public boolean isResizable() {
		return true;
	}

	@Override
	public void setDim(Point dim) {
		super.setDim(dim);
		// Clearing lastP0Point as well makes the next paint rebuild the screen polygon instead of
		// translating one built for the old size.
		windPolygonCache = null;
		lastP0Point = null;
	}

	public void paint(Painter p) {
		// Each band pairs mirrored vertices of the nine-point wind polygon: 0-1-7-8 nearest the
		// fan, then 1-2-6-7, then 2-3-5-6, then the tip triangle 3-4-5. Only the first color
		// component varies, as (count + offset) % 52 + base, so it stays within base..base+51.
		// With count 100000 the four values are 187, 150, 113 and 24, and the offsets of 13 keep
		// the bands at staggered phases.
		Polygon wpbp = getWindPaintBoundingPolygon();
		p.setColor(new Color((count + 13) % 52 + 170, 255, 255, 255));
		p.fillPolygon(new Polygon(new int[] { wpbp.xpoints[0],
				wpbp.xpoints[1], wpbp.xpoints[7], wpbp.xpoints[8] },
				new int[] { wpbp.ypoints[0], wpbp.ypoints[1], wpbp.ypoints[7],
						wpbp.ypoints[8] }, 4));
		p.setColor(new Color((count + 26) % 52 + 120, 255, 255, 255));
		p.fillPolygon(new Polygon(new int[] { wpbp.xpoints[1],
				wpbp.xpoints[2], wpbp.xpoints[6], wpbp.xpoints[7] },
				new int[] { wpbp.ypoints[1], wpbp.ypoints[2], wpbp.ypoints[6],
						wpbp.ypoints[7] }, 4));
		p.setColor(new Color((count + 39) % 52 + 70, 255, 255, 255));
		p.fillPolygon(new Polygon(new int[] { wpbp.xpoints[2],
				wpbp.xpoints[3], wpbp.xpoints[5], wpbp.xpoints[6] },
				new int[] { wpbp.ypoints[2], wpbp.ypoints[3], wpbp.ypoints[5],
						wpbp.ypoints[6] }, 4));
		p.setColor(new Color((count + 0) % 52 + 20, 255, 255, 255));
		p.fillPolygon(new Polygon(new int[] { wpbp.xpoints[3],
				wpbp.xpoints[4], wpbp.xpoints[5] }, new int[] {
				wpbp.ypoints[3], wpbp.ypoints[4], wpbp.ypoints[5] }, 3));

		// The fan body is drawn last so it covers the narrow end of the wind.
		p.setColor(color);
		p.fillPolygon(getPaintBoundingPolygon());
	}

	@Override
	public void updateForPaint() {
		count--;
		if (count < 0) {
			// 2080 is 40 times 52, so wrapping from 0 to 2079 moves the remainder from 0 to 51,
			// the same step as any other decrement, and the pulsing shows no jump.
			count = 2079;
		}
	}

	public void editUpdate() {
		super.editUpdate();
		boundingPolygonCache = null;
		windPolygonCache = null;
		// Re-applying position and size after the caches are cleared lets the setters recompute
		// from the edited values.
		setPos(getPos());
		setDim(getDim());
	}

	/**
	 * Nine points in local coordinates, scaled by the size, rotated by angle and offset by the
	 * position. With size 70x100 and angle 0 they run from (35,50) out through (280,500) to the
	 * tip (0,900), then back along the mirrored side to (-35,50).
	 */
	public DPolygon getWindPolygon() {
		if (windPolygonCache != null) {
			return windPolygonCache;
		} else {
			windPolygonCache = new DPolygon();
			Point dim = getDim();
			Point pos = getPos();
			Vector2D posV = new Vector2D(pos.x, pos.y);
			windPolygonCache.addPoint(new Vector2D(dim.x * 0.5, dim.y * 0.5)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(dim.x * 3.0, dim.y * 2.0)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(dim.x * 4.0, dim.y * 5.0)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(dim.x * 3.0, dim.y * 8.0)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(dim.x * 0.0, dim.y * 9.0)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(-dim.x * 3.0, dim.y * 8.0)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(-dim.x * 4.0, dim.y * 5.0)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(-dim.x * 3.0, dim.y * 2.0)
					.rotateVector(angle).add(posV).asPoint());
			windPolygonCache.addPoint(new Vector2D(-dim.x * 0.5, dim.y * 0.5)
					.rotateVector(angle).add(posV).asPoint());
			return windPolygonCache;
		}
	}

	@Override
	public DPolygon getBoundingPolygon() {
		if (boundingPolygonCache != null) {
			return boundingPolygonCache;
		} else {
			boundingPolygonCache = new DPolygon();
			Point dim = getDim();
			Point pos = getPos();
			Vector2D posV = new Vector2D(pos.x, pos.y);
			boundingPolygonCache.addPoint(new Vector2D(-dim.x * 0.5,
					dim.y * 0.5).rotateVector(angle).add(posV).asPoint());
			boundingPolygonCache.addPoint(new Vector2D(-dim.x * 0.5,
					-dim.y * 0.5).rotateVector(angle).add(posV).asPoint());
			boundingPolygonCache.addPoint(new Vector2D(+dim.x * 0.5,
					-dim.y * 0.5).rotateVector(angle).add(posV).asPoint());
			boundingPolygonCache.addPoint(new Vector2D(+dim.x * 0.5, dim.y * 0.5)
					.rotateVector(angle).add(posV).asPoint());
			return boundingPolygonCache;
		}
	}

	public Polygon getWindPaintBoundingPolygon() {
		double zoom = game.getZoom();
		DPolygon poly = getWindPolygon();
		// Full rebuild: every vertex goes through game.pts and is truncated to int, and the first
		// one's screen point is kept for later shifts.
		if (lastZoom != zoom || lastP0Point==null) {
			windPaintPoly.clear();
			for (int i = 0; i < poly.npoints; i++) {
				Point sp = game.pts(new Point(poly.xpoints[i], poly.ypoints[i]));
				if (i == 0) {
					lastP0Point = new Point(sp);
				}
				windPaintPoly.addPoint((int) sp.x, (int) sp.y);
			}
			lastZoom = zoom;
			return windPaintPoly;
		} else {
			// same zoom: shift the cached screen polygon by the movement of its first point
			Point thisP0Point = game.pts(new Point(poly.xpoints[0],
					poly.ypoints[0]));
			double xDiff = thisP0Point.x - lastP0Point.x;
			double yDiff = thisP0Point.y - lastP0Point.y;
			// The offset is the first vertex's screen movement since the last paint, truncated to
			// int; lastP0Point then takes the exact new position.
			windPaintPoly.translate((int) xDiff, (int) yDiff);
			lastP0Point = thisP0Point;
			return windPaintPoly;
		}
	}

}
