/*
 * End-to-end tests of the desktop build: each creates a Jumper, which drives SuperManager by
 * clicks, taps and ticks, then reads the results from the save file or from private fields through
 * Jumper.field. Each SEResourceReader is pointed at a fresh temporary folder by the base.pc.data
 * property, which is set before any reader is made; a later reader on the same folder acts as a
 * restart. The app language and the forced dialog hiding are process-wide, so they and the
 * property are put back after each test.
 */
package com.priberia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.priberia.Button;
import com.priberia.Menu;
import com.priberia.Point;
import com.priberia.SwipeableMenu;
import com.priberia.base.pc.SEResourceReader;
import com.priberia.base.things.BonusFlag;
import com.priberia.base.things.Building;
import com.priberia.base.things.Flag;
import com.priberia.base.things.Player;
import com.priberia.base.things.Thing;
import com.priberia.graphics.Image;
import com.priberia.graphics.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The desktop game, started and played as JumpApplet runs it, with its data in a temp folder. */
public class DesktopGameTest {
	/**
	 * A new empty folder per test, so no test sees another's saves.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Host host = new Host();
	private SEResourceReader reader;

	@Before
	public void dataFolder() {
		System.setProperty("base.pc.data", folder.getRoot().getPath());
		reader = new SEResourceReader();
	}

	@After
	public void defaults() {
		System.clearProperty("base.pc.data");
		View.getInstance().setAppLanguage("English");
		GameManager.setForceHideDialog(false);
	}

	private String saved(String id) {
		// Reads one key of the game's save file, such as the current level, as text.
		return reader.readGenericData(GameManager.SAVE_FILENAME, id);
	}

	private List<String> texts(Menu menu) {
		List<String> texts = new ArrayList<String>();
		for (Button b : menu.getButtons()) texts.add(b.message);
		return texts;
	}

	@Test
	public void mainMenuShowsItsSkylineAndFont() {
		Jumper j = new Jumper(host, reader);
		assertTrue(j.menu() instanceof MainMenu);
		// Counts pixels of the skyline colour with alpha masked off; over 1000 of the 800x480 =
		// 384000 shows the background was drawn.
		int sky = 0;
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 480; y++)
				if ((j.screen.getRGB(x, y) & 0xffffff) == 0x1d3b6e) sky++;
		assertTrue("the background skyline shows", sky > 1000);
		assertNotNull(reader.getTypefaceWrapper("JandaManateeSolid.ttf"));
		assertNotNull(reader.getTypefaceWrapper("Komika"));
	}

	@Test
	public void newGamePlaysLevelOneAndResumesOnLevelTwo() {
		Jumper j = new Jumper(host, reader);
		j.click(Strings.t(Strings.start_new_game));
		assertNotNull(j.game());
		// play() returns once a landing saved a new level, so the save file and the running game
		// both say 2.
		j.play();
		assertEquals("2", saved(GameManager.CURRENT_LEVEL_ID));
		assertEquals(2, (int) Jumper.field(j.game(), "currentLevel"));

		Jumper restarted = new Jumper(host, new SEResourceReader());
		Button resume = restarted.menu().getButtons().get(texts(restarted.menu()).indexOf(Strings.t(Strings.resume_game)));
		assertTrue(resume.enabled);
		restarted.click(Strings.t(Strings.resume_game));
		assertEquals(2, (int) Jumper.field(restarted.game(), "currentLevel"));
	}

	@Test
	public void fewerJumpsWinAndTiesGoToPrecision() {
		// The saved act-1 best: 12 jumps, with accuracy stored as 8, which the submit test shows
		// being sent as precision 80.
		reader.writeGenericData(GameManager.SAVE_FILENAME, "BestNumberOfAttemptsOnAct1", "12");
		reader.writeGenericData(GameManager.SAVE_FILENAME, "BestNumberOfAttemptsAccuracyOnAct1", "8");
		SuperManager manager = new SuperManager(host, reader);
		// Fewer jumps win at any precision; at 12 jumps, precision 80 matches the best and counts
		// while 79 does not; 13 jumps lose even at 100.
		assertTrue(manager.isBestScore("1", 11, 0));
		assertTrue(manager.isBestScore("1", 12, 80));
		assertFalse(manager.isBestScore("1", 12, 79));
		assertFalse(manager.isBestScore("1", 13, 100));

		assertTrue(manager.bestRunNotSubmittedYet("1"));
		// Recording a submitted run equal to the best clears its unsubmitted state.
		manager.scoreSubmitted("1", 12, 80);
		assertFalse("an equal submitted run is not submitted again", manager.bestRunNotSubmittedYet("1"));
	}

	@Test
	public void levelFilesLoadAndPlay() {
		Levels levels = new Levels(reader, null);
		// Every level file from 8 to 20 must open with a building, then the player, then the flag,
		// and must carry dialogue.
		for (int n = 8; n <= 20; n++) {
			List<Thing> things = levels.getLevel(n);
			assertTrue(things.get(0) instanceof Building);
			assertTrue(things.get(1) instanceof Player);
			assertTrue(things.get(2) instanceof Flag);
			assertFalse(levels.getMessages(n).isEmpty());
		}
		// A saved level of 8 makes resume start there; winning it saves 9.
		reader.writeGenericData(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID, "8");
		Jumper j = new Jumper(host, reader);
		j.click(Strings.t(Strings.resume_game));
		j.play();
		assertEquals("9", saved(GameManager.CURRENT_LEVEL_ID));
	}

	@Test
	public void actTwoUnlocksAfterActOneAndStartsAtLevelEleven() {
		// With level 10 saved, winning it completes act 1 and adds an act-2 play button to the
		// levels menu.
		reader.writeGenericData(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID, "10");
		Jumper j = new Jumper(host, reader);
		SwipeableMenu levels = Jumper.field(j.manager, "levelsAndScoresMenu");
		// Play buttons share one label and differ by trailing spaces; two spaces mark act 2 here.
		String playActTwo = Strings.t(Strings.play) + "  ";
		assertFalse(texts(levels).contains(playActTwo));

		j.click(Strings.t(Strings.resume_game));
		j.play();
		assertEquals("true", saved("ActIsCompleted1"));
		// Two back events with a tick between them leave the finished game for a menu with the
		// levels button; the menu field is then read again.
		j.manager.backEvent();
		j.tick();
		j.manager.backEvent();
		j.click(Strings.t(Strings.levels_and_scores));
		levels = Jumper.field(j.manager, "levelsAndScoresMenu");
		assertSame(levels, j.menu());
		assertTrue(texts(levels).contains(playActTwo));

		// Chooses the act-2 button directly by its index and text, and the game opens on level 11.
		j.manager.optionChosen(levels, texts(levels).indexOf(playActTwo), playActTwo);
		assertEquals(11, (int) Jumper.field(j.game(), "currentLevel"));
	}

	@Test
	public void optionsSurviveARestart() {
		Jumper j = new Jumper(host, reader);
		j.click(Strings.t(Strings.options));
		Menu options = j.menu();
		// Three choices on option 0, one after another: between them they mute sound, hide dialogs
		// and switch to German, as the asserts show.
		j.manager.optionChosen(options, 0, Strings.t(Strings.off));
		j.manager.optionChosen(options, 0, Strings.t(Strings.off) + " ");
		j.manager.optionChosen(options, 0, "Deutsch");
		assertTrue(reader.isMuted());
		// Live settings are reset by hand so that only the saved values can bring them back in the
		// restart below.
		View.getInstance().setAppLanguage("English");
		GameManager.setForceHideDialog(false);

		SEResourceReader restarted = new SEResourceReader();
		new Jumper(host, restarted);
		assertTrue(restarted.isMuted());
		restarted.playSound("thud.wav");
		// The empty sound cache shows that playSound returned before caching anything while muted.
		assertTrue("nothing plays while muted", ((Map<?, ?>) Jumper.field(restarted, "soundCache")).isEmpty());
		assertEquals("Deutsch", View.getInstance().getAppLanguage());
		assertTrue(GameManager.isForceHidingDialog());
	}

	@Test
	public void wonBonusLevelSavesItsReturnLevel() {
		GameManager.setForceHideDialog(true);
		reader.writeGenericData(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID, "21");
		Jumper j = new Jumper(host, reader);
		j.click(Strings.t(Strings.resume_game));
		// A miss by level 21's bonus flag, then a tap, leads into bonus level -1.
		landBy(j, bonusFlag(j));
		j.tap();
		assertEquals(-1, (int) Jumper.field(j.game(), "currentLevel"));
		// Winning bonus level -1 saves 21, the level it was entered from, rather than a level
		// after -1.
		landBy(j, j.flag());
		assertEquals("21", saved(GameManager.CURRENT_LEVEL_ID));
	}

	private BonusFlag bonusFlag(Jumper j) {
		// The first BonusFlag among the level's things; the test fails if there is none.
		for (Thing t : j.game().getThings()) if (t instanceof BonusFlag) return (BonusFlag) t;
		throw new AssertionError("no bonus flag");
	}

	/** Measures, runs and jumps, then puts the jumper down right by the given flag. */
	private void landBy(Jumper j, Thing flag) {
		j.tap();
		j.tap();
		j.tap();
		// Sets x to the flag's x and y to the flag's centre less half its height plus 30: a flag
		// at (500,200) that is 100 high puts the player at (500,180).
		j.player().setPos(new Point(flag.getPos().x, flag.getPos().y - flag.getDim().y * 0.5 + 30));
		// 100 ticks, which is 300 updates, for the fall to end and the landing to be judged.
		for (int i = 0; i < 100; i++) j.tick();
	}

	@Test
	public void submitFromAGameOpensThatActsPanel() {
		reader.writeGenericData(GameManager.SAVE_FILENAME, "BestNumberOfAttemptsOnAct1", "12");
		reader.writeGenericData(GameManager.SAVE_FILENAME, "BestNumberOfAttemptsAccuracyOnAct1", "8");
		Jumper j = new Jumper(host, reader);
		j.click(Strings.t(Strings.start_new_game));
		// Submitting act 1's best from a game sends 12 jumps at precision 80 to the host and shows
		// the levels menu on panel 0.
		j.manager.submitBestScore("1", true);
		assertTrue(host.calls.contains("submitScore 1 12 80"));
		SwipeableMenu levels = Jumper.field(j.manager, "levelsAndScoresMenu");
		assertSame(levels, j.menu());
		assertEquals(0, levels.getCurrentPanel());

		// With the old data's panel first, Act 1 is the second panel.
		reader.writeGenericData(GameManager.SAVE_FILENAME, GameManager.BEST_NUM_ATTEMPTS_OLD, "30");
		j = new Jumper(host, reader);
		j.click(Strings.t(Strings.start_new_game));
		j.manager.submitBestScore("1", true);
		levels = Jumper.field(j.manager, "levelsAndScoresMenu");
		assertEquals(1, levels.getCurrentPanel());
	}

	@Test
	public void oneSwipeTurnsOnePanelAndItsReleaseTapsNothing() {
		Jumper j = new Jumper(host, reader);
		j.click(Strings.t(Strings.levels_and_scores));
		SwipeableMenu levels = Jumper.field(j.manager, "levelsAndScoresMenu");
		Button play = null;
		for (Button b : levels.getButtons()) if (play == null && b.message.startsWith(Strings.t(Strings.play))) play = b;
		// Its centre is where the drag back ends, 300 pixels to the right of where that drag
		// starts.
		int x = (int) (play.point.x + play.size.width / 2), y = (int) (play.point.y + play.size.height / 2);
		// 700 to 60 is 640 pixels leftward and turns exactly one panel.
		swipe(j, 700, 60, 240);
		assertEquals(1, levels.getCurrentPanel());
		// Back to Act 1, the finger lifted on its play button after the panels have stopped.
		swipe(j, x - 300, x, y);
		assertEquals(0, levels.getCurrentPanel());
		// The release on the button's centre left the levels menu on top and the manager in MENUS
		// state, so it pressed nothing.
		assertSame(levels, j.menu());
		assertEquals("MENUS", Jumper.field(j.manager, "state").toString());
	}

	/** A drag over many move events, the game ticking between them as the panels slide. */
	private void swipe(Jumper j, int fromX, int toX, int y) {
		j.manager.pressEvent(fromX, y);
		// 41 moves step evenly from fromX to toX in integer math, each followed by a tick: 700 to
		// 60 moves 16 pixels a step.
		for (int i = 0; i <= 40; i++) {
			j.manager.moveEvent(fromX + (toX - fromX) * i / 40, y);
			j.tick();
		}
		for (int i = 0; i < 40; i++) j.tick();
		j.manager.releaseEvent(toX, y);
		j.tick();
	}

	@Test
	public void homeScreenPaintsWhileItsSkylineFailsToLoad() {
		reader.writeGenericData(GameManager.SAVE_FILENAME, "ActIsCompletedF", "true");
		Jumper j = new Jumper(host, new SEResourceReader() {
			@Override
			public Image readImage(String id) throws Exception {
				// Only the skyline image fails; every other image loads through the normal reader.
				if (id.equals("skyline_bg.png")) throw new IOException("unreadable " + id);
				return super.readImage(id);
			}
		});
		// One more tick after start must paint without throwing and leave the main menu on top.
		j.tick();
		assertTrue(j.menu() instanceof MainMenu);
	}
}
