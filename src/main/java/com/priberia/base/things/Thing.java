/*
 * Models a sized, optionally rotated world object that moves by its velocity each tick. Its
 * vertical speed is pulled down toward a terminal fall speed, it stops on things below it, and it
 * is blocked sideways by things beside it. Collision reads the game's interactible things and
 * tests points against the rotated-rectangle outlines from getBoundingPolygon. Geometry results
 * are cached against the pos, mov, dim, angle or zoom they were built from, while update and
 * editUpdate change pos in place and invalidate clears the caches. Subclasses supply paint and may
 * replace the outline.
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

public abstract class Thing implements Serializable {
	private static final long serialVersionUID = 4419501727162079339L;
	/**
	 * Together with forceEditFall, this decides whether editUpdate applies the downward pull; if
	 * both are false, vertical motion is zeroed instead.
	 */
	private boolean editFalls = true;
	private boolean forceUpdate = false;
	protected Color color = null;
	protected String string = "";
	private boolean forceEditFall = false;

	public String getString() {
		return string;
	}
	
	public void setString(String string) {
		this.string = string;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setEditFalls(boolean editFalls) {
		this.editFalls = editFalls;
	}
	
	public boolean isResizable() {
		return false;
	}

	public void setGame(Game game) {
		this.game = game;
	}
	
	public void setForceEditFall(boolean forceEditFall) {
		this.forceEditFall = forceEditFall;
	}

	/**
	 * Not serialized, so a loaded thing needs setGame before any update, collision or paint call,
	 * since all of them read it.
	 */
	protected transient Game game;
	
	/**
	 * These are the key and result of the getStandPoint cache; the probe is redone only when pos
	 * or mov differs from the saved copies.
	 */
	private Point lastCheckedWhenPosWas = null;
	private Point lastCheckedWhenMovWas = null;
	private Point lastStandPointResult = null;

	/**
	 * Screen-space outline reused across frames by getPaintBoundingPolygon; lastZoom and
	 * lastP0Point record the zoom and first vertex it was last built or shifted for.
	 */
	private Polygon paintPoly = new Polygon();
	private double lastZoom = 0.0;
	private Point lastP0Point = null;
	/**
	 * Cached by getBoundingRect and rebuilt when pos or dim no longer equals lastPos or lastDim.
	 */
	private Rect boundingRect = null;
	private Point lastPos = null;
	private Point lastDim = null;

	public Thing(Game game) {
		this.game = game;
	}

	/**
	 * Editor-mode tick: clears every cache first, then applies the same downward pull as update,
	 * but moves without the sideways blocking check.
	 */
	public void editUpdate() {
		invalidate();
		if (!editFalls && !forceEditFall) {
			mov.y = 0.0;
		} else {
			if (isStanding()) {
				mov.y = 0.0;
			} else {
				mov.y -= (mov.y * 0.03 / terminalVelocity) + 0.03;
			}
		}
		pos.x += mov.x;
		pos.y += mov.y;
	}
	
	public void update() {
		// Runs only for things that both interact and fall, or when forceUpdate is set; with
		// forceUpdate and falls false, mov.y is left unchanged and only the sideways check and the
		// move happen.
		if ((interacts && falls) || forceUpdate) {
			if (falls) {
				if (isStanding()) {
					mov.y = 0.0;
				} else {
					// The pull shrinks as mov.y nears -terminalVelocity: with 1000 and mov.y -10
					// the step is 0.0297, giving -10.0297; at -1000 the step is 0, so fall speed
					// levels off there.
					mov.y -= 0.03 + (mov.y * 0.03 / terminalVelocity);
				}
			}
			// The ends of the rotated horizontal axis, shifted by the coming horizontal move,
			// probe for things beside the thing.
			Point leftPoint = new Point(pos.x - Math.cos(angle) * dim.x * 0.5 + mov.x, pos.y + Math.sin(angle) * dim.x * 0.5);
			Point rightPoint = new Point(pos.x + Math.cos(angle) * dim.x * 0.5 + mov.x, pos.y - Math.sin(angle) * dim.x * 0.5);
			
			// A probe inside another thing on the left side forbids leftward motion, and one on
			// the right side forbids rightward motion; motion away from the obstacle is kept.
			if ((isContained(leftPoint) && leftPoint.x < pos.x) || (isContained(rightPoint) && rightPoint.x < pos.x)) {
				mov.x = Math.max(0, mov.x);
			} else if ((isContained(leftPoint) && leftPoint.x > pos.x) || (isContained(rightPoint) && rightPoint.x > pos.x)) {
				mov.x = Math.min(0, mov.x);
			}
			
			pos.x += mov.x;
			pos.y += mov.y;
		}
	}
	
	public void updateForPaint() {
		
	}
	
	/**
	 * Runs a cheap overlap test of the two unrotated boxes first, and does the exact polygon test
	 * on point only for things that pass it.
	 */
	private boolean isContained(Point point) {
		for (Thing thing : game.getInteractibleThings()) {
			if (thing != this) {
				if (thing.pos.y + thing.dim.y * 0.5 >= getPos().y - dim.y * 0.5 && thing.pos.y - thing.dim.y * 0.5 <= getPos().y + dim.y * 0.5 && thing.pos.x + thing.dim.x * 0.5 >= getPos().x - dim.x * 0.5 && thing.pos.x - thing.dim.x * 0.5 <= getPos().x + dim.x * 0.5) {
					if (thing.contains(point)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean isStanding() {
		return getStandPoint() != null;
	}
	
	/**
	 * Looks for ground by probing past the bottom and top ends of the rotated vertical axis,
	 * shifted down by at least 1, or by the fall step if that is larger. Example: pos.y 100, dim.y
	 * 20, angle 0 and mov.y -5 probe y 85; if a thing contains that point, the result is y 90, the
	 * bottom edge. Rising things (mov.y > 0) never stand, and the first interactible thing hit
	 * wins.
	 */
	public Point getStandPoint() {
		Point ret = null;
		
		if (pos.equals(lastCheckedWhenPosWas) && mov.equals(lastCheckedWhenMovWas)) {
			ret = lastStandPointResult;
		} else {
			lastCheckedWhenPosWas = new Point(pos);
			lastCheckedWhenMovWas = new Point(mov);
			
			if (mov.y > 0.0) {
				lastStandPointResult = null;
				return null;
			} else {
				Point bottom;
				Point top;
				if (angle != 0.0) {
					bottom = new Point(pos.x - Math.sin(angle) * dim.y * 0.5, pos.y - Math.cos(angle) * dim.y * 0.5 + Math.min(-1, mov.y));
					top = new Point(pos.x + Math.sin(angle) * dim.y * 0.5, pos.y + Math.cos(angle) * dim.y * 0.5 + Math.min(-1, mov.y));
				} else {
					bottom = new Point(pos.x, pos.y - dim.y * 0.5 + Math.min(-1, mov.y));
					top = new Point(pos.x, pos.y + dim.y * 0.5 + Math.min(-1, mov.y));
				}
				
				for (Thing thing : game.getInteractibleThings()) {
					if (thing != this) {
						// Reset for each candidate so that a miss on one thing is not mistaken for
						// a hit.
						ret = null;
						if (thing.contains(bottom)) {
							ret = new Point(bottom.x, bottom.y - Math.min(-1, mov.y));
						} else if (thing.contains(top)) {
							ret = new Point(top.x, top.y - Math.min(-1, mov.y));
						}
						if (ret != null) {
							lastStandPointResult = ret;
							return ret;
						}
					}
				}
				lastStandPointResult = null;
				return null;
			}
		}
		return ret;
	}
	
	/**
	 * Converts the world outline to screen points with game.pts. It rebuilds fully on the first
	 * call, after invalidate, or when the zoom changes. Otherwise it shifts the cached polygon by
	 * how far the first vertex moved on screen, truncated to whole pixels, so an angle or dim
	 * change shows only after a rebuild.
	 */
	public Polygon getPaintBoundingPolygon() {
		double zoom = game.getZoom();
		DPolygon poly = getBoundingPolygon();
		if (lastZoom != zoom || lastP0Point == null) {
			paintPoly.clear();
			for (int i = 0; i < poly.npoints; i++) {
				Point p = game.pts(new Point(poly.xpoints[i], poly.ypoints[i]));
				if (i == 0) {
					lastP0Point = new Point(p);
				}
				paintPoly.addPoint((int) p.x, (int) p.y);
			}
			lastZoom = zoom;
			return paintPoly;
		} else {
			Point thisP0Point = game.pts(new Point(poly.xpoints[0], poly.ypoints[0]));
			double xDiff = thisP0Point.x - lastP0Point.x;
			double yDiff = thisP0Point.y - lastP0Point.y;
			paintPoly.translate((int) xDiff, (int) yDiff);
			lastP0Point = thisP0Point;
			return paintPoly;
		}
	}
	
	/**
	 * World-space box around the unrotated extent, with edges truncated to int; top is the larger
	 * y.
	 */
	public Rect getBoundingRect() {
		if (boundingRect == null || !lastPos.equals(pos) || !lastDim.equals(dim)) {
			lastPos = new Point(pos);
			lastDim = new Point(dim);
			int left = (int) (pos.x - dim.x * 0.5);
			int right = (int) (pos.x + dim.x * 0.5);
			int top = (int) (pos.y + dim.y * 0.5);
			int bottom = (int) (pos.y - dim.y * 0.5);
			boundingRect = new Rect(left, top, right, bottom);
		}
		return boundingRect;
	}
	
	/**
	 * Screen box built from the centre's screen point and the zoomed half sizes, ignoring angle;
	 * top lies above the centre on screen, and top and bottom get +0.5 before truncation.
	 */
	public Rect getPaintRect() {
		Point point = game.pts(pos);
		double zoom = game.getZoom();
		int left = (int) (point.x - dim.x * 0.5 * zoom);
		int right = (int) (point.x + dim.x * 0.5 * zoom);
		int top = (int) (point.y - dim.y * 0.5 * zoom + 0.5);
		int bottom = (int) (point.y + dim.y * 0.5 * zoom + 0.5);
		return new Rect(left, top, right, bottom);
	}
	
	public Rect getPaintRectIfOnScreen() {
		Dimension screenDim = game.getScreenDimensions();
		Rect pr = getPaintRect();
		// Null only when the box lies wholly outside the screen; a box that touches an edge still
		// counts as on screen.
		if (pr.left > screenDim.width || pr.right < 0 || pr.top > screenDim.height || pr.bottom < 0) {
			pr = null;
		}
		return pr;
	}
	
	public boolean isOnScreen() {
		return getPaintRectIfOnScreen() != null;
	}
	
	private DPolygon oldBoundingPolygon = null;
	private double oldAngle = 0.0;
	private Point oldPos = null;
	
	/**
	 * Corners of the dim rectangle rotated by angle around pos, in the order top-left, top-right,
	 * bottom-right, bottom-left. Example: pos (0,0), dim (4,2) and angle 0 give (-2,1), (2,1),
	 * (2,-1), (-2,-1). The cache is keyed on angle and pos only.
	 */
	public DPolygon getBoundingPolygon() {
		DPolygon dp;
		// The oldBoundingPolygon null check comes first, which keeps oldPos from being read after
		// setPos clears it.
		if (oldBoundingPolygon == null || oldAngle != angle || oldPos.x != pos.x || oldPos.y != pos.y) {
			double sin = (angle == 0.0) ? 0.0 : Math.sin(angle);
			double cos = (angle == 0.0) ? 1.0 : Math.cos(angle);
			
			Point top = new Point(pos.x + dim.y * sin * 0.5, pos.y + dim.y * cos * 0.5);
			Point bottom = new Point(pos.x - dim.y * sin * 0.5, pos.y - dim.y * cos * 0.5);

			Point topLeft = new Point(top.x - dim.x * cos * 0.5, top.y + dim.x * sin * 0.5);
			Point topRight = new Point(top.x + dim.x * cos * 0.5, top.y - dim.x * sin * 0.5);
			Point bottomLeft = new Point(bottom.x - dim.x * cos * 0.5, bottom.y + dim.x * sin * 0.5);
			Point bottomRight = new Point(bottom.x + dim.x * cos * 0.5, bottom.y - dim.x * sin * 0.5);

			dp = new DPolygon(new double[] {topLeft.x, topRight.x, bottomRight.x, bottomLeft.x}, new double[] {topLeft.y, topRight.y, bottomRight.y, bottomLeft.y}, 4);
			oldAngle = angle;
			oldPos = new Point(pos);
			oldBoundingPolygon = dp;
		} else {
			dp = oldBoundingPolygon;
		}
		

		return dp;
	}
	
	/**
	 * Tests each vertex of either outline against the other thing's outline.
	 */
	public boolean intersects(Thing thing) {
		DPolygon thisPoly = getBoundingPolygon();
		for (int i = 0; i < thisPoly.npoints; i++) {
			if (thing.contains(new Point(thisPoly.xpoints[i], thisPoly.ypoints[i]))) {
				return true;
			}
		}
		
		DPolygon thatPoly = thing.getBoundingPolygon();
		for (int i = 0; i < thatPoly.npoints; i++) {
			if (contains(new Point(thatPoly.xpoints[i], thatPoly.ypoints[i]))) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean contains(Point pos) {
		DPolygon bp = getBoundingPolygon(); 
		return bp.contains(pos.x, pos.y);
	}

	public double getTerminalVelocity() {
		return terminalVelocity;
	}

	/**
	 * The getters return pos, mov and dim live, and update and editUpdate change pos in place;
	 * replacing one of these objects goes through its setter.
	 */
	private boolean interacts = true;
	private boolean falls = false;
	private double angle = 0.0;
	private Point dim = new Point();
	private Point pos = new Point(),  mov = new Point();
	/**
	 * Magnitude of fall speed at which the downward pull in update and editUpdate stops adding
	 * speed.
	 */
	protected double terminalVelocity = 1000;
	
	public boolean isFalls() {
		return falls;
	}

	public void setFalls(boolean falls) {
		this.falls = falls;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public Point getDim() {
		return dim;
	}

	public void setDim(Point dim) {
		this.dim = dim;
	}

	public Point getPos() {
		return pos;
	}
	
	/**
	 * Clears the cached geometry and the stand-point key so the next calls work from the current
	 * fields; editUpdate calls this every tick.
	 */
	public void invalidate() {
		oldBoundingPolygon = null;
		boundingRect = null;
		lastP0Point = null;
		lastZoom = 0.0;
		lastCheckedWhenMovWas = null;
		lastPos = null;
		lastDim = null;
	}

	/**
	 * Drops the cached outline so that the next getBoundingPolygon builds it from the new point
	 * object.
	 */
	public void setPos(Point pos) {
		this.pos = pos;
		oldPos = null;
		oldAngle = 0.0;
		oldBoundingPolygon = null;
	}

	public Point getMov() {
		return mov;
	}

	public void setMov(Point mov) {
		this.mov = mov;
	}

	public abstract void paint(Painter g);

	public boolean isInteracts() {
		return interacts;
	}

	public void setInteracts(boolean interacts) {
		this.interacts = interacts;
	}
}
