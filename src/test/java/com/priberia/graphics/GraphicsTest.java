/*
 * The tests share the View singleton: each starts at 800 by 480 with no scrolling and zoom 1, and
 * the zoom goes back to 10 afterwards.
 */
package com.priberia.graphics;

import static org.junit.Assert.assertEquals;

import com.priberia.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Polygons and the view that projects them to the screen. */
public class GraphicsTest {
	private View view = View.getInstance();

	@Before
	public void plainView() {
		view.setDimension(800, 480);
		view.scrolling = new Point();
		view.zoom = 1;
	}

	@After
	public void defaultZoom() {
		view.zoom = 10;
	}

	@Test
	public void scaledPolygonKeepsItsBounds() {
		Polygon triangle = new Polygon(new int[] {0, 100, 100}, new int[] {0, 0, 50}, 3);
		// Scaling by 2 doubles every coordinate, so the right edge 100 becomes 200 and the bottom
		// 50 becomes 100.
		triangle.scale(2);
		assertEquals(200, triangle.getBounds().right);
		assertEquals(100, triangle.getBounds().bottom);
	}

	@Test
	public void projectionFollowsATranslatedPolygon() {
		DPolygon square = new DPolygon(new double[] {0, 10, 10, 0}, new double[] {0, 0, 10, 10}, 4);
		double x = square.getProjectedPolygon().xpoints[1];
		square.translate(5, 0);
		assertEquals(x + 5, square.getProjectedPolygon().xpoints[1], 1e-9);
	}

	@Test
	public void restoredViewCentresOnItsRestoredSize() {
		view.save();
		view.setDimension(400, 240);
		view.restore();
		// After restore the world origin projects to 400, 240, the centre of the saved 800 by 480
		// size rather than of 400 by 240.
		Point centre = view.pts(new Point());
		assertEquals(400, centre.x, 1e-9);
		assertEquals(240, centre.y, 1e-9);
	}
}
