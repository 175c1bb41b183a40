/*
 * Checks that a thing's bounding polygon is rebuilt after a resize followed by invalidate, and
 * while editUpdate drives a fall, with a HomeScreenManager as the game.
 */
package com.priberia.base.things;

import static org.junit.Assert.assertEquals;

import com.priberia.DRect;
import com.priberia.Point;
import com.priberia.base.Game;
import com.priberia.base.HomeScreenManager;
import com.priberia.base.pc.SEResourceReader;

import org.junit.Test;

/** Outlines that things collide and paint with, as they move and change size. */
public class ThingsTest {
	private Game game = new HomeScreenManager(new SEResourceReader());

	@Test
	public void spaceStationOutlineFollowsAResize() {
		SpaceStation station = new SpaceStation(game);
		station.setPos(new Point(0, 0));
		assertEquals(4000, station.getBoundingPolygon().getBounds().right, 1);
		// With the station at x 0, the right edge after widening to 16000 and invalidating sits at
		// half the new width, 8000.
		station.setDim(new Point(16000, 800));
		station.invalidate();
		assertEquals(8000, station.getBoundingPolygon().getBounds().right, 1);
	}

	@Test
	public void zeppelinOutlineFollowsAFallInTheEditor() {
		Zeppelin zeppelin = new Zeppelin(game);
		zeppelin.setPos(new Point(0, 5000));
		zeppelin.setForceEditFall(true);
		// After 50 forced falls the polygon's vertical centre must lie within 2 of the zeppelin's
		// y.
		for (int i = 0; i < 50; i++) zeppelin.editUpdate();
		DRect bounds = zeppelin.getBoundingPolygon().getBounds();
		assertEquals(zeppelin.getPos().y, (bounds.top + bounds.bottom) / 2, 2);
	}
}
