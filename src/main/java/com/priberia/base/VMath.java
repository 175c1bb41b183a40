/*
 * Static 2D geometry helpers over Point values: distances, angles, gradients and intercepts, line
 * intersections, projections onto lines and rotation about a centre. Angles are measured from the
 * positive y axis toward the positive x axis, so 0 points along +y and PI/2 along +x, and
 * angleBetween, angleToVector and rotateAbout all follow that convention. A line is passed either
 * as two points or as gradient m and intercept c. In the (m, c) form a vertical line is marked by
 * m = POSITIVE_INFINITY, with c holding its x. The two-point overloads convert to that form and
 * delegate.
 */
package com.priberia.base;

import com.priberia.Point;

public class VMath {
	/**
	 * Holds only static members, so instances are blocked.
	 */
	private VMath(){}
	
	public static double dist(final Point p1, final Point p2) {
		// A missing point gives a distance of 0 instead of throwing.
		if (p1 == null || p2 == null)
			return 0;
		final double x = p2.x-p1.x;
		final double y = p2.y-p1.y;
		return Math.sqrt(x*x + y*y);
	}
	
	public static double mag(final Point p1) {
		return Math.sqrt(p1.x*p1.x + p1.y*p1.y);
	}
	
	/**
	 * Matches the angleBetween convention: angle 0 gives (0, 1) and PI/2 gives (1, 0).
	 */
	public static Point angleToVector(final double angle) {
		return new Point(Math.sin(angle), Math.cos(angle));
	}
	
	public static boolean isInFront(final Point target, final Point me, final Point direction) {
		final double tAngle = angleBetween(me, target);
		final double deviation = compareAngles(tAngle, angleOf(direction));
		// The target counts as in front only when its bearing lies strictly within 90 degrees
		// either side of the direction's bearing; exactly 90 degrees is behind.
		return (Math.abs(deviation) < Math.PI/2);
	}
	
	public static Point intersection(final Point l1Start, final Point l1End, final Point l2Start, final Point l2End) {
		final double l1dx = l1End.x - l1Start.x;
		final double l1dy = l1End.y - l1Start.y;
		final double l2dx = l2End.x - l2Start.x;
		final double l2dy = l2End.y - l2Start.y;
		
		
		// A segment with dx exactly 0 is stored with infinite slope and its x in the intercept
		// slot, the form the (m, c) overload expects; for example (2,0)-(2,5) becomes m = INF, c =
		// 2.
		final double l1M = l1dx != 0 ? l1dy / l1dx : Double.POSITIVE_INFINITY;
		final double l1C = l1M != Double.POSITIVE_INFINITY ? l1Start.y - l1M * l1Start.x : l1Start.x;
		final double l2M = l2dx != 0 ? l2dy / l2dx : Double.POSITIVE_INFINITY;
		final double l2C = l2M != Double.POSITIVE_INFINITY ? l2Start.y - l2M * l2Start.x : l2Start.x;
		return intersection(l1M,l1C,l2M,l2C);
	}
	
	/**
	 * Lines are treated as infinite, so the point may lie outside either segment. Equal gradients,
	 * which covers both parallel and coincident lines, give null. Example: y = x (m 1, c 0) and y
	 * = -x + 4 give x = (4 - 0)/(1 + 1) = 2 and y = 2.
	 */
	public static Point intersection(final double l1M, double l1C, final double l2M, double l2C) {
		Point ret = null;
		// This eliminates so many possibilities
		if (l1M == l2M)
			ret = null;
		// Line 1 is vertical line. It's the only one that could possibly have intercepts with Line 2
		else if (l1M == Double.POSITIVE_INFINITY) {
			final double x = l1C;
			final double y = x * l2M + l2C;
			ret = new Point(x,y);
		}
		// Line 2 is vertical line. If we get here, Line 1 isn't vertical.
		else if (l2M == Double.POSITIVE_INFINITY) {
			final double x = l2C;
			final double y = x * l1M + l1C;
			ret = new Point(x,y);
		}
		// We've eliminated all other possibilities than both lines being normal, non-exceptional lines
		else {
			final double x = (l2C - l1C)/(l1M - l2M);
			final double y = l1C + x*l1M;
			ret = new Point(x,y);
		}
		return ret;
	}
	
	public static double shortestDistToLine(final Point l1Start, final Point l1End, final Point p) {
		final double dx = l1End.x - l1Start.x;
		final double dy = l1End.y - l1Start.y;
		// Segments with |dx| up to 0.001 are treated as vertical, so the distance is just the
		// horizontal gap.
		if (Math.abs(dx) <= 0.001) {
			return Math.abs(p.x - l1Start.x);
		}
		else {
			final double m = dy/dx;
			final double c = l1Start.y - m * l1Start.x;
			return shortestDistToLine(m, c, p);
		}
	}
	
	public static double shortestDistToLine(final double m, final double c, final Point p) {
		if (m == Double.POSITIVE_INFINITY) {
			return Math.abs(p.x - c);
		}
		else {
			// Perpendicular distance |m*x - y + c| / sqrt(m*m + 1); for m = 0, c = 0 and p = (3,4)
			// it gives 4.
			return Math.abs((p.x * m - p.y + c) / (Math.sqrt(m*m+1)));
		}
	}
	
	public static Point rotateAbout(final Point center, final Point ogPoint, final double angle) {
		final double ogAngle = angleBetween(center, ogPoint);
		final double angleToUse = normalizeAngle(ogAngle + angle);
		final double radius = dist(center, ogPoint);
		
		// A positive angle turns the point from +y toward +x. Example: centre (0,0), point (0,1)
		// and angle PI/2 give about (1, 0).
		return new Point(center.x + Math.sin(angleToUse) * radius, center.y + Math.cos(angleToUse) * radius);
	}
	
	public static Point closestPointOnLine(final Point l1Start, final Point l1End, final Point p) {
		final double dx = l1End.x - l1Start.x;
		final double dy = l1End.y - l1Start.y;
		if (Math.abs(dx) <= 0.001) {
			// For a near-vertical line the foot of the perpendicular keeps the line's x and p's y.
			return new Point(l1Start.x, p.y);
		}
		else {
			final double m = dy/dx;
			final double c = l1Start.y - m * l1Start.x;
			return closestPointOnLine(m, c, p);
		}
	}
	
	public static double normalizeAngle(double angle) {
		// Adds or removes whole turns until the angle lies in [-PI, PI]; 3*PI becomes PI.
		while (angle < -Math.PI)
			angle += 2*Math.PI;
		while (angle > Math.PI)
			angle -= 2*Math.PI;
		return angle;
	}
	
	public static double compareAngles(double a1, double a2) {
		a1 = normalizeAngle(a1);
		a2 = normalizeAngle(a2);

		// Lifts the smaller angle by a full turn when the two are more than PI apart, so the
		// signed result a2 - a1 is the short way round. For 170 and -170 degrees, -170 becomes 190
		// and the result is +20 degrees.
		if (a1 < a2 - Math.PI)
			a1 += 2*Math.PI;
		if (a2 < a1 - Math.PI)
			a2 += 2*Math.PI;
		return a2 - a1;
	}
	
	public static double angleOf(final Point p) {
		return angleBetween(new Point(), p);
	}
	
	public static double angleBetween(Point p1, Point p2) {
		if (p1 == null || p2 == null) return 0;
		double x = p2.x - p1.x;
		double y = p2.y - p1.y;
		double angle = 0;

		// With no vertical offset the bearing is PI/2 to the right, -PI/2 to the left, and 0 when
		// the points coincide.
		if (y == 0) {
			// To the left/right of ( ie directly horizontally)
			if (x > 0) angle = Math.PI/2;
			else if (x >= 0) angle = 0;
			else angle = -Math.PI/2;
		}
		else {
			// atan(x / y) covers only (-PI/2, PI/2) around +y; points below (y < 0) are shifted by
			// PI toward the matching side. For x = 1, y = -1, -PI/4 becomes 3*PI/4.
			angle = Math.atan(x / y);

			if (y < 0) {
				if (x >= 0)
					angle += Math.PI;
				else
					angle -= Math.PI;
			}
		}

		return angle;
	}
	
	public static Point closestPointOnLine(final double m, final double c, final Point p) {
		final double r = shortestDistToLine(m, c, p);
		
		// Horizontal line
		if (Math.abs(m) < 0.001) {
			return new Point(p.x, c);
		}

		// Steps distance r from p along the perpendicular slope -1/m. Example: line y = x and p =
		// (0,2) give r = sqrt 2, newM = -1, deltaX = 1 and deltaY = -1, so the result is (1,1).
		final double newM = -1d / m;

		// Convert radius to components
		double deltaX = Math.sqrt((r * r) / (1 + newM * newM));
		// Scaling by 1/sqrt(1 + newM*newM) makes (deltaX, deltaY) exactly r long. The signs are
		// flipped when the line lies below p with a positive slope, or above p with a negative
		// slope, so the step always heads toward the line.
		double deltaY = newM * deltaX;

		// Some logic to decide whether to add or subtract them
		if (yAt(p.x, m, c) > p.y && m > 0 || yAt(p.x, m, c) < p.y && m < 0) {
			// Chuck in another negative sign
			deltaX = -deltaX;
			deltaY = -deltaY;
		}

		return new Point(p.x + deltaX, p.y + deltaY);
	}
	
	public static double lineGrad(final Point p1, final Point p2) {
		double x = p2.x - p1.x;
		double y = p2.y - p1.y;
		// A vertical pair, or two identical points, gives an infinite gradient.
		if (x == 0)
			return Double.POSITIVE_INFINITY;
		return y / x;
	}
	
	public static double yAt(double pX, final Point p1, final Point p2) {
		double m = lineGrad(p1, p2);
		double c = lineC(p1,p2);
		return yAt(pX, m, c);
	}
	
	public static double yAt(double pX, final double m, final double c) {
		return (pX * m) + c;
	}
	
	public static double lineC(Point p1, Point p2) {
		// The y-intercept is p1.y minus p1.x times the gradient; for (1,3)-(2,5), m = 2 and c = 1.
		return p1.y - p1.x * lineGrad(p1,p2);
	}
	
	public static double diff(final double x, final double y) {
		return Math.abs(x-y);
	}
}
