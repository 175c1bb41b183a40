/*
 * Recursive tree branch: each Branch may own up to two child Branches, placed at its tip whenever
 * it moves or turns. Each move also scatters ten leaf points inside its bounds. Painting walks the
 * children first, then draws the branch body and leaves if near the screen.
 */
package com.priberia.base.things;

import com.priberia.DRect;
import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Rect;
import com.priberia.base.Game;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Branch extends Thing implements Serializable {

	private List<Point> leaves = new LinkedList<Point>();
	private Branch leftBranch;
	private Branch rightBranch;
	
	public Branch(Game game) {
		super(game);
		setDim(new Point(10, 100));
		// There is a 60% chance of children; of those, 80% get one and 20% get two. That averages
		// 0.6*(0.8+0.4) = 0.72 children per branch, below one, so the recursion ends.
		if (Math.random() > .4) {
			if (Math.random() < .8) {
				leftBranch = new Branch(game);
			}
			else {
				leftBranch = new Branch(game);
				rightBranch = new Branch(game);
			}
		}
		
		setBranches();
	}
	
	/**
	 * Sets a fixed number of random children but leaves dim and child placement to later setPos or
	 * setAngle calls.
	 */
	public Branch(Game game, int numBranches) {
		super(game);
		if (numBranches == 0) return;
		if (numBranches == 1) {
			leftBranch = new Branch(game);
		}
		else {
			leftBranch = new Branch(game);
			rightBranch = new Branch(game);
		}
	}
	
	private void setBranches() {
		// The tip sits half the length away from the centre along the angle, which is measured
		// from vertical: sin gives x and cos gives y.
		Point top = new Point(getPos().x + Math.sin(getAngle()) * getDim().y * 0.5, getPos().y + Math.cos(getAngle()) * getDim().y * 0.5);
		
		if (leftBranch != null && rightBranch == null) {
			leftBranch.setAngle(0);
			// A single child goes straight up with its centre half its own length above the tip.
			leftBranch.setPos(new Point(top.x, top.y + leftBranch.getDim().y * .5));
		}
		else if (leftBranch != null && rightBranch != null) {
			// Two children are splayed ±0.1 rad and offset along their own angles so their bases
			// meet at the tip.
			leftBranch.setAngle(-.1);
			rightBranch.setAngle(.1);
			
			leftBranch.setPos(new Point(top.x + Math.sin(leftBranch.getAngle()) * leftBranch.getDim().y * .5, top.y + Math.cos(leftBranch.getAngle()) * leftBranch.getDim().y * .5));
			rightBranch.setPos(new Point(top.x + Math.sin(rightBranch.getAngle()) * rightBranch.getDim().y * .5, top.y + Math.cos(rightBranch.getAngle()) * rightBranch.getDim().y * .5));
		}
	}
	
	@Override
	public void setPos(Point pos) {
		// Exact equality guard: an unchanged position keeps the current leaves and child layout.
		if (pos.x != getPos().x || pos.y != getPos().y) {
			super.setPos(pos);
			setBranches();
			leaves.clear();
			
			// Called before the polygon is read so that the leaf bounds are taken after the move.
			invalidate();
			DPolygon bp = getBoundingPolygon();
			
			DRect bounds = bp.getBounds();
			
			for (int i = 0; i < 10; i++) {
				double baseX = bounds.left;
				double baseY = bounds.top;
				double width = bounds.right - bounds.left;
				double height = bounds.bottom - bounds.top;
				// Scaling [0,1) by the signed span lands each leaf between top and bottom
				// whichever of the two is larger.
				Point p = new Point(Math.random() * width + baseX, Math.random() * height + baseY);
				
				leaves.add(p);
			}
		}
	}
	
	@Override
	public void setAngle(double angle) {
		super.setAngle(angle);
		setBranches();
	}
	

	@Override
	public void paint(Painter g) {
		
		Polygon pbp = getPaintBoundingPolygon();
		Rect bounds = pbp.getBounds();
				
		Dimension screenDim = game.getScreenDimensions();

		// Children are painted before the cull check so a visible child still draws when its
		// parent is off screen.
		if (leftBranch != null) leftBranch.paint(g);
		if (rightBranch != null) rightBranch.paint(g);

		// Allows a 50-pixel margin beyond the screen before skipping.
		if (bounds.left > screenDim.width + 50 || bounds.right < -50 || bounds.top > screenDim.height + 50 || bounds.bottom < -50) {
			return;
		}
		
		g.setColor(Color.getHSBColor(.05f, .4f, .6f));
		g.fillPolygon(getPaintBoundingPolygon());
		g.setColor(Color.GREEN);
		// Screen distance of 100 world units divided by 100, giving pixels per world unit for
		// scaling the 12×16 leaves.
		double zoom = (game.pts(new Point(100, 0)).x - game.pts(new Point()).x) * .01;
		for (Point p : leaves) {
			Point point = game.pts(p);
			g.fillOval((int) (point.x - 6 * zoom), (int) (point.y - 8 * zoom), (int) (12 * zoom), (int) (16 * zoom));
		}
	}
}
