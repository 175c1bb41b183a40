/*
 * Tests drive an EditManager through painting, saving, reloading, play and placing things, reading
 * its private fields by name through Jumper.field. JUnit builds a new EditorTest for each test, so
 * each test starts from a freshly constructed editor. Saved bytes reach the game's Levels through
 * a reader that answers one file id with them.
 */
package com.priberia.base.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priberia.Point;
import com.priberia.base.Jumper;
import com.priberia.base.Levels;
import com.priberia.base.things.Block;
import com.priberia.base.things.Building;
import com.priberia.base.things.Flag;
import com.priberia.base.things.Player;
import com.priberia.base.things.PolygonalThing;
import com.priberia.base.things.Thing;
import com.priberia.base.things.Zeppelin;
import com.priberia.base.pc.SEResourceReader;
import com.priberia.graphics.Color;
import com.priberia.graphics.SEPainter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The level editor as JumpEditRun runs it. */
public class EditorTest {
	private SEResourceReader reader = new SEResourceReader();
	/**
	 * The listener answers 0 to every int and double it is asked for, whatever the name.
	 */
	private EditManager editor = new EditManager(reader, new EditManagerListener() {
		public int readInt(String name) { return 0; }
		public double readDouble(String name) { return 0; }
	});

	@Test
	public void paintsItsLevel() {
		editor.setSize(800, 480);
		editor.update();
		BufferedImage screen = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
		SEPainter painter = new SEPainter();
		painter.setGraphics(screen.getGraphics());
		editor.paint(painter);
		Set<Integer> colours = new HashSet<Integer>();
		// Every fourth pixel each way is sampled, 200 by 120 points, and more than three distinct
		// colours must turn up.
		for (int x = 0; x < 800; x += 4)
			for (int y = 0; y < 480; y += 4) colours.add(screen.getRGB(x, y));
		assertTrue("sky, building and palette are drawn", colours.size() > 3);
	}

	@Test
	public void savedLevelLoadsInTheGame() {
		final byte[] saved = editor.getSaveBytes();
		// The reader serves the editor's bytes as level 9's file; a request for any other id fails
		// the test.
		Levels levels = new Levels(new SEResourceReader() {
			@Override
			public InputStream getInputStreamFromFile(String id) {
				assertEquals("text/levels/09", id);
				return new ByteArrayInputStream(saved);
			}
		}, null);
		List<Thing> things = levels.getLevel(9);
		assertEquals(4, things.size());
		assertTrue(things.get(0) instanceof Building);
		assertTrue(things.get(1) instanceof Player);
		assertTrue(things.get(2) instanceof Flag);
		assertTrue(things.get(3) instanceof Block);
		assertEquals(15000, levels.getTimeRequirement(9));
	}

	@Test
	public void newLevelReplacesTheOneBeingEdited() {
		int count = editor.getThings().size();
		byte[] fresh = editor.getSaveBytes();
		for (Thing t : editor.getThings()) {
			// Resizing the building makes the level differ from the one captured in fresh.
			if (t instanceof Building) t.setDim(new Point(500, 200));
		}
		// Loading null must bring back the starting count of things and, byte for byte, the
		// starting save, so the resize is gone.
		editor.loadFromBytes(null);
		assertEquals(count, editor.getThings().size());

		assertArrayEquals(fresh, editor.getSaveBytes());
	}

	@Test
	public void unreadableBytesKeepTheLevelBeingEdited() {
		byte[] saved = editor.getSaveBytes();
		// Three arbitrary bytes are refused with false, and the save stays as it was.
		assertFalse(editor.loadFromBytes(new byte[] {1, 2, 3}));
		assertArrayEquals(saved, editor.getSaveBytes());
	}

	@Test
	public void zeppelinSavedBeforeItsFirstPaintPaintsOnceLoaded() {
		editor.setSize(800, 480);
		Player player = Jumper.field(editor, "player");
		Zeppelin zeppelin = new Zeppelin(editor, "hello", "Algerian", Color.RED);
		zeppelin.setPos(new Point(player.getPos()));
		editor.getThings().add(zeppelin);
		// The zeppelin goes through a save and reload before any paint; the test has no assertion
		// and passes if the update and paint that follow throw nothing.
		assertTrue(editor.loadFromBytes(editor.getSaveBytes()));
		editor.update();
		SEPainter painter = new SEPainter();
		painter.setGraphics(new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB).getGraphics());
		editor.paint(painter);
	}

	@Test
	public void aLandingScoresOnlyNearTheFlag() {
		editor.setSize(800, 480);
		// A tap to measure the run-up, then presses to run and to jump.
		for (int i = 0; i < 3; i++) {
			editor.pressEvent(400, 240);
			editor.releaseEvent(400, 240);
			editor.update();
		}
		Player player = Jumper.field(editor, "player");
		Thing flag = Jumper.field(editor, "flag");
		// This is flag y minus half the flag's height plus half the player's height: flag y 300,
		// height 100 and player height 40 give 300 - 50 + 20 = 270.
		double groundY = flag.getPos().y - flag.getDim().y * 0.5 + player.getDim().y * 0.5;
		player.setPos(new Point(flag.getPos().x + 1000, groundY));
		player.setMov(new Point());
		// A hundred updates at 1000 units right of the flag must reach stage counter 5 without a
		// score, while one update at 20 units from it sets score.
		for (int i = 0; i < 100; i++) editor.update();
		assertEquals(5, (int) Jumper.field(editor, "stageCounter"));
		assertFalse(Jumper.<Boolean>field(editor, "score"));
		player.setPos(new Point(flag.getPos().x + 20, groundY));
		editor.update();
		assertTrue(Jumper.<Boolean>field(editor, "score"));
	}

	@Test
	public void aThingThatCannotBeBuiltPlacesNothing() {
		editor.setSize(800, 480);
		editor.releaseEvent(799, 10);
		List<Class<?>> classes = Jumper.field(editor, "classesOfThings");
		int index = classes.indexOf(PolygonalThing.class);
		editor.updateEditPageControls(0);
		// Things are paged nine at a time: for index 12 the loop turns one page and slot 12 % 9 +
		// 1 = 4 is chosen.
		for (int page = 0; page < index / 9; page++) editor.updateEditPageControls(0);
		editor.updateEditPageControls(index % 9 + 1);
		assertEquals(PolygonalThing.class, Jumper.field(editor, "selectedClass"));
		int count = editor.getThings().size();
		editor.pressEvent(400, 240);
		editor.releaseEvent(400, 240);
		assertEquals(count, editor.getThings().size());
	}
}
