/*
 * A bumper car ride: eight cars slide along a floor band under a roof. updateForPaint moves each
 * car in a random walk within a 0 to 1 range. paint maps those fractions onto the floor and draws
 * a rider, then the car, then the posts, roof and floor. The cached bounding polygon covers only
 * the roof; contains also accepts the floor band.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;

public class RideBumperCars extends Thing implements Serializable {

	private static final long serialVersionUID = 1789575453729326861L;
	private final static int numCars = 8;
	private double[] carPositions;
	private double[] carVelocities;

	private DPolygon boundingPolygonCache = null;

	/**
	 * One figure reused for every rider: it is moved and painted once per car.
	 */
	private Player paintPerson;

	public RideBumperCars(Game game) {
		super(game);
		carPositions = new double[numCars];
		carVelocities = new double[numCars];
		Point dim = new Point(1200, 800);
		setDim(dim);

		for (int i = 0; i < numCars; i++) {
			carPositions[i] = Math.random();
		}

		paintPerson = new Player(game);
	}

	public void editUpdate() {
		super.editUpdate();
		boundingPolygonCache = null;
		setPos(getPos());
		setDim(getDim());
	}

	public void updateForPaint() {
		for (int i = 0; i < numCars; i++) {
			// Velocity changes by a random step in [-0.0002, 0.0002) and is clamped to ±0.004, so
			// crossing the floor takes at least 250 updates.
			carVelocities[i] = Math.max(-0.004, Math.min(0.004, carVelocities[i] - 0.0002
					+ Math.random() * 0.0004));
			carPositions[i] += carVelocities[i];
			// Leaving the range reverses the car and steps it back by the new velocity.
			if (carPositions[i] < 0 || carPositions[i] > 1) {
				carVelocities[i] = -carVelocities[i];
				carPositions[i] += carVelocities[i];
			}
		}
	}

	public DPolygon getBoundingPolygon() {
		if (boundingPolygonCache != null) {
			return boundingPolygonCache;
		}

		Point pos = getPos();
		Point dim = getDim();

		DPolygon poly = new DPolygon();
		// At the default 1200 by 800 size the roof peaks 400 above centre, with eaves at 150 and
		// its base at 50.
		poly.addPoint(pos.x + dim.x * 0.0, pos.y + dim.y * 0.5);
		poly.addPoint(pos.x - dim.x * 0.5, pos.y + dim.y * 0.1875);
		poly.addPoint(pos.x - dim.x * 0.5, pos.y + dim.y * 0.0625);
		poly.addPoint(pos.x + dim.x * 0.5, pos.y + dim.y * 0.0625);
		poly.addPoint(pos.x + dim.x * 0.5, pos.y + dim.y * 0.1875);

		boundingPolygonCache = poly;

		return poly;
	}

	public void setGame(Game game) {
		super.setGame(game);
		paintPerson.setGame(game);
	}

	public boolean contains(Point p) {
		if (super.contains(p)) {
			return true;
		}

		Point pos = getPos();
		Point dim = getDim();

		// The floor band runs from the bottom edge to 0.35 of the height below centre, which is
		// -400 to -280 by default.
		return p.x > pos.x - dim.x * 0.5 && p.x < pos.x + dim.x * 0.5
				&& p.y > pos.y - dim.y * 0.5 && p.y < pos.y - dim.y * 0.35;
	}

	private Color getCarColor(int i) {
		// Indexes 0 to 7 each get their own colour; any other index is black.
		return i == 0 ? Color.RED : i == 1 ? Color.BLUE : i == 2 ? Color.YELLOW : i == 3 ? Color.GREEN
				: i == 4 ? Color.WHITE
						: i == 5 ? Color.CYAN : i == 6 ? Color.ORANGE : i == 7 ? Color.PINK
								: Color.BLACK;
	}

	public void paint(Painter p) {
		Point pos = getPos();
		Point dim = getDim();
		Point topLeft = new Point(pos.x - dim.x * 0.5, pos.y - dim.y * 0.35);
		Point bottomRight = new Point(pos.x + dim.x * 0.5, pos.y - dim.y * 0.5);
		Point tl = game.pts(topLeft);
		Point br = game.pts(bottomRight);
		Point rb = game.pts(new Point(pos.x - dim.x * 0.5, pos.y + dim.y * 0.0625));

		double zoom = game.getZoom();

		double carHeight = 30;
		double carWidth = carHeight * 2;
		for (int i = 0; i < numCars; i++) {
			// Fractions span the floor width less one 60-unit car, so a car at 1 still ends at the
			// right edge. The rider sits a quarter car in and 20 units above the floor top for a
			// 40-high figure.
			double x = topLeft.x + carPositions[i]
					* (bottomRight.x - topLeft.x - carWidth) + 0.25 * carWidth;
			double y = topLeft.y + carHeight - paintPerson.getDim().y * 0.25;
			paintPerson.setPos(new Point(x, y));
			paintPerson.paint(p);

			int cx = (int) (tl.x + carPositions[i] * (br.x - tl.x - carWidth * zoom));
			int cy = (int) (tl.y - carHeight * zoom);
			p.setColor(getCarColor(i));
			p.fillRect(cx, cy, (int) (carWidth * zoom), (int) (carHeight * zoom + 1));
		}

		p.setColor(Color.WHITE);
		// Six white posts run from the floor top to the roof base, evenly spaced with a 3-pixel
		// inset at each side.
		for (int i = 0; i <= 5; i++) {
			int x = (int) (tl.x + 3 + i * (br.x - tl.x - 6) / 5);
			int y1 = (int) rb.y;
			int y2 = (int) tl.y;
			p.drawLine(x, y1, x, y2);
		}

		Polygon pbp = getPaintBoundingPolygon();
		p.setColor(0, 0, 150);
		p.fillPolygon(pbp);

		int x = (int) tl.x;
		int y = (int) tl.y;
		int w = (int) (br.x - tl.x);
		int h = (int) (br.y - tl.y);
		p.fillRect(x, y, w, h);
	}
}
