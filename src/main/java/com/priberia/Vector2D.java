/*
 * Mutable 2D vector of doubles. Methods such as add, minus, scaleBy, normalizeVector, truncate and
 * rotateVector change this instance and return it for chaining, while getScaledBy,
 * getNormalizedVector and getTruncated work on a copy. Angles come from atan of x over y, measured
 * from the +y axis toward +x, and rotateVector uses the same convention.
 */
package com.priberia;

public class Vector2D {

	public double x = 0;
	public double y = 0;

	public Vector2D() {

	}

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vector2D(Vector2D vector) {
		this.x = vector.x;
		this.y = vector.y;
	}

	public double getAngleWith(Vector2D vector) {
		double angle = 0;
		// Equal angles give 0 without division. A zero-length vector makes val NaN, which fails
		// the check below, so the result is also 0.
		if (getAngle() != vector.getAngle()) {
			final double val = getDotProductWith(vector)
					/ (getMagnitude() * vector.getMagnitude());
			if (val <= 1)
				angle = Math.acos(val);
		}
		return angle;
	}

	public double getDotProductWith(Vector2D vector) {
		return x * vector.x + y * vector.y;
	}

	public double getCrossProductWith(Vector2D vector) {
		return x * vector.y - y * vector.x;
	}

	public double getMagnitude() {
		return Math.sqrt(x * x + y * y);
	}

	public double getAngle() {
		return getAngle(x,y);
	}
	
	public Vector2D rotateVector(double rotation) {
		// Rotating (0, 1) by π/2 gives angle π/2 and so (1, 0); a positive rotation turns +y
		// toward +x.
		final double newAngle = getAngle(x,y) + rotation;
		final double xyMag = Math.sqrt(x*x+y*y);
		final double newX = Math.sin(newAngle)*xyMag;
		final double newY = Math.cos(newAngle)*xyMag;
		x = newX;
		y = newY;
		return this;
	}
	
	private double getAngle(double opposite, double adjacent) {
		double angle;
		// When y is 0 the result is π/2 if x is positive, otherwise -π/2; the zero vector
		// therefore gives -π/2.
		if (adjacent == 0) {
			angle = (opposite > 0 ? 1 : -1) * Math.PI / 2;
		} else {
			final double val = Math.atan(opposite / adjacent);
			// Adjusts by π when y is negative so the full circle is covered; (1, -1) gives -π/4 +
			// π = 3π/4.
			angle = (adjacent < 0) ? ((opposite > 0) ? val + Math.PI : val
					- Math.PI) : val;
		}
		return angle;
	}

	public Vector2D add(Vector2D vector) {
		x += vector.x;
		y += vector.y;
		return this;
	}

	public Vector2D minus(Vector2D vector) {
		x -= vector.x;
		y -= vector.y;
		return this;
	}

	public Vector2D getScaledBy(double scaling) {
		return new Vector2D(x * scaling, y * scaling);
	}

	public Vector2D scaleBy(double scaling) {
		x *= scaling;
		y *= scaling;
		return this;
	}

	public Vector2D getNormalizedVector() {
		return new Vector2D(this).normalizeVector();
	}
	
	public Vector2D normalizeVector() {
		double mag = getMagnitude();
		// A zero vector stays (0, 0) instead of becoming NaN.
		x = mag==0d?0:x/mag;
		y = mag!=0d?y/mag:0;
		return this;
	}

	public static double distanceBetween(Point point1, Point point2) {
		final double xDiff = point2.x - point1.x;
		final double yDiff = point2.y - point1.y;
		return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}

	@Override
	public String toString() {
		return "[" + x + "," + y + "]";
	}

	public Vector2D truncate(double maxMagnitude) {
		final double thisMagnitude = getMagnitude();

		// The negated test also rescales when the magnitude is NaN. A magnitude of 10 with a
		// maximum of 5 scales by 0.5.
		if (!(thisMagnitude <= maxMagnitude)) {
			scaleBy(maxMagnitude / thisMagnitude);
		}
		return this;
	}
	
	public Vector2D getTruncated(double maxMagnitude) {
		Vector2D v = new Vector2D(this);
		
		final double thisMagnitude = v.getMagnitude();

		if (!(thisMagnitude <= maxMagnitude)) {
			v.scaleBy(maxMagnitude / thisMagnitude);
		}
		return v;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof Vector2D) {
			Vector2D v = (Vector2D)o;
			return v.x==x && v.y==y;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Equal vectors always have equal products, so this agrees with equals; every vector on an
		// axis hashes to 0.
		return (int)(x*y);
	}

	public Point asPoint() {
		return new Point(x,y);
	}
	
}
