/*
 * Draws a small 40×20 bush as ten ovals in random green shades scattered over its area. Points and
 * colours are transient and generated lazily in paint. setPos empties them when the bush moves so
 * that the next paint regenerates them around the new position.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.Painter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bush extends Thing implements Serializable {

	private static final long serialVersionUID = -1829338387009454993L;
	/**
	 * Transient, so after deserialization these are null until paint calls initializeLists.
	 */
	private transient List<Color> colors;
	private transient List<Point> points;
	/**
	 * Sentinel far from any real position, so the first setPos always counts as a move.
	 */
	private Point lastPoint = new Point(Double.MAX_VALUE, Double.MAX_VALUE);
	
	public Bush(Game game) {
		super(game);
		setDim(new Point(40, 20));
		setInteracts(false);
		initializeLists();
	}
	
	@Override
	public void editUpdate() {
		super.editUpdate();
		setPos(getPos());
	}
	
	@Override
	public void setPos(Point pos) {
		super.setPos(pos);
		if (points != null) {
			// Only clears; regeneration waits for the next paint, when the new position is in
			// place.
			if (!lastPoint.equals(pos)) {
				points.clear();
				colors.clear();
			}
		}
		lastPoint = new Point(pos);
	}
	
	private void initializeLists() {
		// Keeps existing points; null or empty lists (new, deserialized, or cleared after a move)
		// are rebuilt.
		if (points != null && points.size() != 0) {
			return;
		}
		points = new ArrayList<Point>(10);
		colors = new ArrayList<Color>(10);
		for (int i = 0; i < 10; i++) {
			points.add(new Point(getPos().x - getDim().x * .5 + Math.random() * getDim().x, getPos().y - getDim().y * .5 + Math.random() * getDim().y));
			// Hue 0.25–0.45 with brightness 0.5–1 keeps every leaf a shade of green.
			colors.add(Color.getHSBColor((float) (.25 + Math.random() * .2), 1, (float) (Math.random() * .5 + .5)));
		}
	}
	
	@Override
	public void paint(Painter g) {
		
		initializeLists();
		
		double zoom = game.getZoom();
		for (int i = 0; i < points.size(); i++) {
			Point point = game.pts(points.get(i));
			g.setColor(colors.get(i));
			// Ovals are 12 world units across, converted to pixels with the zoom factor.
			g.fillOval((int) (point.x - 6 * zoom), (int) (point.y - 6 * zoom), (int) (12 * zoom), (int) (12 * zoom));
		}
	}
	
}
