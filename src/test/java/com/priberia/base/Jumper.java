package com.priberia.base;

import com.priberia.Button;
import com.priberia.Menu;
import com.priberia.Point;
import com.priberia.base.things.Player;
import com.priberia.base.things.Thing;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.SEPainter;
import com.priberia.graphics.View;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Stack;

/**
 * Plays the desktop game as its user does: JumpApplet's start, timer ticks of three updates and a
 * repaint, clicks and taps. A level is played with taps on the screen: one to measure a run-up,
 * one to run, one to open the chute, and one after landing to go on or retry; the run-up is
 * bisected between tries until the landing scores. A player moves only while it is painted.
 */
public class Jumper {
	final SuperManager manager;
	final BufferedImage screen = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
	private final SEPainter painter = new SEPainter();

	/** Starts the game as JumpApplet.init does. */
	Jumper(SystemCallback host, ResourceReader reader) {
		manager = new SuperManager(host, reader, true);
		View view = View.getInstance();
		view.setDimension(800, 480);
		view.setScreenCategory(1);
		manager.setSize(800, 480);
		painter.setGraphics(screen.getGraphics());
		tick();
	}

	void tick() {
		manager.gameUpdate();
		manager.gameUpdate();
		manager.gameUpdate();
		manager.render(painter);
	}

	void tap() {
		manager.pressEvent(400, 240);
		manager.releaseEvent(400, 240);
		tick();
	}

	/** Clicks the middle of the button that shows this text on the menu on top. */
	void click(String text) {
		for (Button b : menu().getButtons()) {
			if (text.equals(b.message)) {
				int x = (int) (b.point.x + b.size.width / 2), y = (int) (b.point.y + b.size.height / 2);
				manager.pressEvent(x, y);
				manager.releaseEvent(x, y);
				tick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	Menu menu() {
		Stack<Menu> menus = field(manager, "menus");
		return menus.peek();
	}

	GameManager game() {
		return field(manager, "game");
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns the number of tries the level took, each ending on the landing's own tap. A try
	 * scored when the game saved a new current level on landing.
	 */
	int play() {
		ResourceReader reader = game().getResourceReader();
		int low = 0, high = 1200;
		for (int tries = 1; tries <= 25; tries++) {
			String before = reader.readGenericData(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID);
			double miss = jump((low + high) / 2);
			boolean scored = !Objects.equals(before, reader.readGenericData(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID));
			tap();
			if (scored) return tries;
			if (miss < 0) low = (low + high) / 2; else high = (low + high) / 2;
		}
		throw new AssertionError("no landing scored");
	}

	/** Jumps with the given run-up and returns how far from the flag the player came down. */
	double jump(int runUpTicks) {
		// A level opens with its dialogue: taps go to it until the run-up starts to move.
		Point start = new Point(player().getPos());
		for (int i = 0; i < 10 && player().getPos().equals(start); i++) {
			tap();
			tick();
		}
		for (int i = 0; i < runUpTicks / 3; i++) tick();
		tap();
		// A run-up past the roof's far edge leaves the player standing below it.
		for (int i = 0; i < 1000 && player().isStanding(); i++) tick();
		if (player().isStanding()) return Double.POSITIVE_INFINITY;
		for (int i = 0; i < 14; i++) tick();
		// The chute opens high enough to slow the fall below a dying speed.
		while (altitude() > (-player().getMov().y - 2) / 0.015 + 400) tick();
		tap();
		for (int i = 0; i < 10000 && !(player().isStanding() || player().isDead()); i++) tick();
		for (int i = 0; i < 4; i++) tick();
		return player().isDead() ? Double.NaN : player().getPos().x - flag().getPos().x;
	}

	private double altitude() {
		return player().getPos().y - player().getDim().y * 0.5 - (flag().getPos().y - flag().getDim().y * 0.5);
	}

	Player player() {
		return field(game(), "player");
	}

	Thing flag() {
		return field(game(), "flag");
	}
}
