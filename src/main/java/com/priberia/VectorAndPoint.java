/*
 * Holds a vector and a point together; neither reference can be reassigned after construction.
 */
package com.priberia;

public class VectorAndPoint {
	
	public final Vector2D vector;
	public final Point point;
	
	public VectorAndPoint(Vector2D vector, Point point) {
		this.vector = vector;
		this.point = point;
	}

}
