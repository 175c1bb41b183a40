/*
 * Each test drives one class directly, with no manager or screen: Strings, Stopwatch and Movement.
 */
package com.priberia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priberia.graphics.View;

import org.junit.Test;

/** Rules the game rests on: the language of a text, the stopwatch's split and a runner's pose. */
public class GameRulesTest {
	@Test
	public void askedLanguageGivesItsOwnColumn() {
		View.getInstance().setAppLanguage("English");
		assertEquals("on", Strings.t(Strings.on));
		// Naming a language fetches from its column without switching the app language, as the
		// next lookup still gives English.
		assertEquals("ein", Strings.t(Strings.on, "Deutsch"));
		assertEquals("on", Strings.t(Strings.on));
	}

	@Test
	public void splitHoldsTheTimeOfAWatchStartedAtZero() {
		Stopwatch watch = new Stopwatch();
		watch.start();
		watch.update(1230);
		watch.split();
		// Time added after split leaves getTime at the split value, 1230.
		watch.update(500);
		assertEquals(1230, watch.getTime());
	}

	@Test
	public void runningLimbsSwingToBothSides() {
		Movement run = new Movement();
		double[] base = run.getAngles(), low = base.clone(), high = base.clone();
		for (int i = 0; i < 60; i++) {
			run.update();
			double[] angles = run.getAngles();
			for (int s = 0; s < 5; s++) {
				low[s] = Math.min(low[s], angles[s]);
				high[s] = Math.max(high[s], angles[s]);
			}
		}
		boolean bothWays = false;
		// Passes when at least one of the first five angles strays more than 0.1 below and more
		// than 0.1 above its start within 60 updates.
		for (int s = 0; s < 5; s++) bothWays |= low[s] < base[s] - 0.1 && high[s] > base[s] + 0.1;
		assertTrue(bothWays);
	}
}
