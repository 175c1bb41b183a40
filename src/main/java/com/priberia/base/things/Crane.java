/*
 * Draws a crane outline as an L-shaped polygon: a vertical mast on the left and a jib rising to
 * the top-right corner. It adds zigzag lattice lines across the mast and along the jib. The
 * dimension is left to the Thing default, and the crane is resizable.
 */
package com.priberia.base.things;

import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;

import java.io.Serializable;

public class Crane extends Thing implements Serializable {
	private static final long serialVersionUID = 2667785178213190004L;
	
	public Crane(Game game) {
		super(game);
	}
	
	@Override
	public boolean isResizable() {
		return true;
	}
	
	@Override
	public DPolygon getBoundingPolygon() {
		Point pos = getPos();
		Point dim = getDim();
		
		DPolygon poly = new DPolygon();
		poly.addPoint(pos.x - dim.x*.5, pos.y - dim.y *.5);
		poly.addPoint(pos.x - dim.x*.5, pos.y + dim.y *.05);
		poly.addPoint(pos.x + dim.x*.45, pos.y + dim.y *.5);
		poly.addPoint(pos.x + dim.x*.5, pos.y + dim.y *.5);
		poly.addPoint(pos.x + dim.x*.5, pos.y + dim.y *.45);
		poly.addPoint(pos.x - dim.x*.4, pos.y - dim.y *.0);
		poly.addPoint(pos.x - dim.x*.4, pos.y - dim.y *.5);
		
		return poly;
	}
	
	@Override
	public void paint(Painter p) {
		if (isOnScreen()) {
			Point pos = getPos();
			Point dim = getDim();
			
			p.setColor(Color.BLACK);
			
			p.drawPolygon(getPaintBoundingPolygon());
			Point thisPoint;
			Point lastPoint = null;
			for (int i = 0;i < 20;i++) {
				// Alternates between the mast's two edges while stepping down 0.025*dim.y from
				// centre; 20 points give 19 segments reaching 0.475*dim.y below.
				thisPoint = game.pts(new Point(pos.x - dim.x * .5 + (i % 2 == 0 ? dim.x * .1 : 0), pos.y - dim.y*.025*i));
				if (lastPoint != null) {
					p.drawLine((int) thisPoint.x, (int) thisPoint.y, (int) lastPoint.x, (int) lastPoint.y);
				}
				lastPoint = thisPoint;
			}
			
			
			
			// The upper and lower jib edges match the polygon's diagonal points, so the lattice
			// sits inside the outline.
			Point sp1 = new Point(pos.x - dim.x * .5, pos.y + dim.y * .05);
			Point ep1 = new Point(pos.x + dim.x * .45, pos.y + dim.y * .5);
			
			double xDiff1 = ep1.x - sp1.x;
			double yDiff1 = ep1.y - sp1.y;
			
			Point sp2 = new Point(pos.x - dim.x * .4, pos.y + dim.y * .0);
			Point ep2 = new Point(pos.x + dim.x * .5, pos.y + dim.y * .45);
			
			double xDiff2 = ep2.x - sp2.x;
			double yDiff2 = ep2.y - sp2.y;
			
			
			lastPoint = null;
			int max = 20;
			// Points 0 through 20 alternate between the two jib edges at the same fraction r,
			// drawing 20 zigzag segments along the jib.
			for (int i = 0;i <= max;i++) {
				double r = ((double) i) / max;
				if (i % 2 == 0) {
					thisPoint = game.pts(new Point(sp1.x + xDiff1 * r, sp1.y + yDiff1 * r));
				}
				else {
					thisPoint = game.pts(new Point(sp2.x + xDiff2 * r, sp2.y + yDiff2 * r));
				}
				if (lastPoint != null) {
					p.drawLine((int) thisPoint.x, (int) thisPoint.y, (int) lastPoint.x, (int) lastPoint.y);
				}
				lastPoint = thisPoint;
			}
		}
	}
	
}
