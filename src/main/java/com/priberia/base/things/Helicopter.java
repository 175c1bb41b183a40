/*
 * Paints a helicopter from a cached nine-point world outline, with the cabin on the left and a
 * thin tail boom to the right. On top of it go a mast, a two-part main rotor, a cyan window and a
 * spoked tail rotor. updateForPaint flips flag each frame; this swaps the shades of the rotor
 * halves and turns the tail spokes by half a step, which animates the rotors. Painting returns
 * early when the outline and rotor lie wholly off screen.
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
import com.priberia.graphics.ResourceReader;

import java.io.Serializable;

public class Helicopter extends Thing implements Serializable {

	private DPolygon boundingPolygonCache = null;
	private boolean flag;
	private double rotorLength = 600;
	private transient ResourceReader reader;

	public Helicopter(ResourceReader reader, Game game) {
		super(game);
		setEditFalls(false);
		this.reader = reader;
		flag = true;
		setDim(new Point(1000, 500));
	}

	public boolean isResizable() {
		return true;
	}

	public void editUpdate() {
		super.editUpdate();
		boundingPolygonCache = null;
		setPos(getPos());
		setDim(getDim());
	}

	/**
	 * Built from position and size, plus fixed offsets of 30, 60 and 100 that don't scale. With
	 * position (0,0) and size 1000x500 the points are (0,30), (-100,190), (-400,190), (-500,0),
	 * (-400,-150), (-100,-150), (0,-30), (500,-30) and (500,30). The cache is cleared only by
	 * editUpdate.
	 */
	public DPolygon getBoundingPolygon() {
		DPolygon poly;
		if (boundingPolygonCache != null) {
			poly = boundingPolygonCache;
		} else {
			Point mid = getPos();
			Point top = new Point(getPos().x, getPos().y + getDim().y * 0.5);
			Point bottom = new Point(getPos().x, getPos().y - getDim().y * 0.3);
			Point left = new Point(getPos().x - getDim().x * 0.5, getPos().y);
			Point right = new Point(getPos().x + getDim().x * 0.5, getPos().y);

			poly = new DPolygon();
			poly.addPoint((int) (mid.x), (int) (mid.y + 30));
			poly.addPoint((int) (mid.x - 100), (int) (top.y - 60));
			poly.addPoint((int) (left.x + 100), (int) (top.y - 60));
			poly.addPoint((int) (left.x), (int) (left.y));
			poly.addPoint((int) (left.x + 100), (int) (bottom.y));
			poly.addPoint((int) (mid.x - 100), (int) (bottom.y));
			poly.addPoint((int) (mid.x), (int) (mid.y - 30));
			poly.addPoint((int) (right.x), (int) (mid.y - 30));
			poly.addPoint((int) (right.x), (int) (mid.y + 30));
			boundingPolygonCache = poly;
		}
		return poly;
	}

	public void updateForPaint() {
		flag = !flag;
	}

	@Override
	public void paint(Painter g) {
		Polygon pbp = getPaintBoundingPolygon();
		Rect bounds = pbp.getBounds();
		double zoom = game.getZoom();

		Dimension screenDim = game.getScreenDimensions();
		// The rotor can stick out past the body's left side. The left-edge test therefore
		// subtracts the on-screen rotor length, so a helicopter just past the right edge is still
		// drawn while its rotor reaches into view.
		if (bounds.left - rotorLength * zoom > screenDim.width
				|| bounds.right < 0 || bounds.top > screenDim.height
				|| bounds.bottom < 0) {
			return;
		}

		g.setColor(Color.DARK_GRAY);
		Point midLeft = new Point(getPos().x - 240, getPos().y);
		Point topLeft = new Point(getPos().x - 240, getPos().y + getDim().y
				* 0.5);
		Point p1 = game.pts(midLeft);
		Point p2 = game.pts(topLeft);
		// The mast is 20 world units wide and centred at pos.x - 240. Its height, p1.y - p2.y, is
		// the screen distance from the middle row to the top edge.
		g.fillRect((int) (p1.x - 10 * zoom), (int) (p2.y),
				(int) (20 * zoom), (int) (p1.y - p2.y));

		// The rotor halves reach rotorLength either side of the mast top. They are drawn before
		// the body so the body overlays them.
		Point p3 = new Point(p2.x - (int) (rotorLength * zoom), p2.y);
		Point p4 = new Point(p2.x + (int) (rotorLength * zoom), p2.y);

		g.setColor(flag ? Color.DARK_GRAY : Color.GRAY);
		g.fillRect((int) (p3.x), (int) (p3.y), (int) (p2.x - p3.x),
				(int) (20 * zoom));
		g.setColor(flag ? Color.GRAY : Color.DARK_GRAY);
		g.fillRect((int) (p2.x), (int) (p2.y), (int) (p4.x - p2.x),
				(int) (20 * zoom));
		g.setColor(Color.GRAY);

		g.fillPolygon(pbp);

		Point tl = new Point(getPos().x - 400, getPos().y + 100);
		Point p = game.pts(tl);
		g.setColor(Color.CYAN);
		g.fillRect((int) (p.x), (int) (p.y), (int) (100 * zoom),
				(int) (100 * zoom));

		g.setColor(Color.DARK_GRAY);
		Point right = new Point(getPos().x + getDim().x * 0.5, getPos().y);
		Point rp = game.pts(right);
		double size = 100;

		double inc = Math.PI * 0.2;
		// Spokes start every 0.2*PI around the body's right end and are each 100 world units long.
		// When flag is true every angle shifts by half a step.
		for (double i = -Math.PI; i < Math.PI; i += inc) {
			Point npos = new Point(right.x
					+ Math.sin(i + (flag ? inc / 2 : 0)) * size, right.y
					+ Math.cos(i + (flag ? inc / 2 : 0)) * size);
			Point np = game.pts(npos);
			g.drawLine((int) (rp.x), (int) (rp.y), (int) (np.x), (int) (np.y));
		}
	}

}
