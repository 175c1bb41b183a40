/*
 * Builds the things that make up each game level and answers that level's settings: time limit,
 * in-zoom, out-zoom and start messages. Levels -1, 1 to 7 and 21 to 23 are built in code by
 * getLevel. Any other number goes to readLevel, which deserializes a Level resource and caches it
 * with its number. getTimeRequirement, getInZoom and getOutZoom check that cache first, then their
 * fixed values, and only then read the file. Start messages come from a language-specific dialog
 * text file read once in the constructor. Positions are centre points, so "y = half height" puts a
 * thing's base on the ground at y 0.
 */
package com.priberia.base;

import com.priberia.Point;
import com.priberia.base.things.Block;
import com.priberia.base.things.BonusFlag;
import com.priberia.base.things.Building;
import com.priberia.base.things.Bush;
import com.priberia.base.things.Car;
import com.priberia.base.things.Fence;
import com.priberia.base.things.Flag;
import com.priberia.base.things.Helicopter;
import com.priberia.base.things.Jet;
import com.priberia.base.things.Lamppost;
import com.priberia.base.things.Mountain;
import com.priberia.base.things.Player;
import com.priberia.base.things.PolygonalThing;
import com.priberia.base.things.RadioTower;
import com.priberia.base.things.Seaweed;
import com.priberia.base.things.Sign;
import com.priberia.base.things.SmallTree;
import com.priberia.base.things.SpaceStation;
import com.priberia.base.things.Star;
import com.priberia.base.things.Tardis;
import com.priberia.base.things.Thing;
import com.priberia.base.things.Tree;
import com.priberia.base.things.Zeppelin;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.TextFile;
import com.priberia.graphics.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Provides the built-in levels and reads all other levels from files.
 */
public class Levels {
	/**
	 * Holds the Level last returned by readLevel. It stays null until a read succeeds and is set
	 * together with lastLoadedLevelNum.
	 */
	private Level lastLoadedLevel = null;
	/**
	 * Used to open the dialog file and level streams, and passed on to the Player and Helicopter
	 * constructors.
	 */
	private ResourceReader reader;
	private TextFile dialog;
	private String filename = "+4N+1vqX5lpXbW.txt";
	/**
	 * Passed to the constructor of every thing built here, and set on each thing read from a file.
	 */
	private Game game;
	/**
	 * Starts at Integer.MIN_VALUE so that ordinary level numbers do not match the cache before any
	 * level has been read.
	 */
	private int lastLoadedLevelNum = Integer.MIN_VALUE;

	/**
	 * With this constructor reader, game and dialog all stay null. getMessages then returns empty
	 * lists.
	 */
	public Levels() {
	}

	/**
	 * Initializes this {@link Levels} using the passed
	 * {@link ResourceReader}.
	 * 
	 * @param r
	 *            The {@link ResourceReader} that should be used to read the
	 *            levels.
	 */
	public Levels(ResourceReader r, Game game) {
		reader = r;
		this.game = game;
		try {

			// The file name depends on the app language: "Dialog_" + language + ".txt". If reading
			// fails, the trace is printed and dialog stays null, which gives no start messages.
			dialog = reader.readTextFile("Dialog_"
					+ View.getInstance().getAppLanguage() + ".txt");
			// Runs only after a successful read, because readTextFile may hand back null without
			// throwing.
			if (dialog != null) dialog.setSplitSymbol(null);
		} catch (IOException e) {
			// On failure dialog stays null, and getMessages falls back to an empty list.
			e.printStackTrace();
		}
	}

	/**
	 * Loads level n from the resources and records it as the cached level. Two stored shapes are
	 * accepted: a whole Level object, or a bare list of things that is wrapped in a new Level.
	 */
	private Level readLevel(int n) {
		try {

			
			// Negative numbers get an "m" prefix and single digits get a leading zero. For
			// example, 8 gives "text/levels/08", -12 gives "text/levels/m12" and 123 gives
			// "text/levels/123".
			String id = "text/levels/" + (n < 0 ? "m" : "")
					+ (Math.abs(n) < 10 ? "0" : "") + Math.abs(n);
			ObjectInputStream ois = new ObjectInputStream(
					reader.getInputStreamFromFile(id));

			Level level;
			try {
				// A file holding a list instead of a Level deserializes fine, but the cast then
				// throws ClassCastException, which selects the list format below.
				level = (Level) ois.readObject();
			} catch (ClassCastException e) {
				// new file format failed, fall back to old one
				ois.close();
				// The first stream has already consumed the object, so the resource is opened
				// again and read from the start.
				ois = new ObjectInputStream(reader.getInputStreamFromFile(id));
				// This cast is unchecked, so the element types are not verified here.
				List<Thing> l = (List<Thing>) ois.readObject();
				level = new Level(l);
			}
			ois.close();

			// Things read from a stream get the current game set here before anyone sees them.
			// Built-in things receive game through their constructors instead.
			for (Thing t : level.things) {
				t.setGame(game);
			}

			// The cache changes only after a complete read, so a failed read keeps the previous
			// cached level.
			lastLoadedLevel = level;
			lastLoadedLevelNum = n;
			return level;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached on any IOException or ClassNotFoundException. Callers treat null as "use the
		// default".
		return null;
	}

	/**
	 * Matches time limits to level numbers.
	 * 
	 * @param n
	 *            The level number.
	 * @return How much time the player should have to complete level
	 *         {@code n}.
	 */
	public int getTimeRequirement(int n) {
		// Only readLevel fills the cache, and the getters below call it only for numbers without a
		// fixed value. So a hit returns a file level's own limit. For example, after getLevel(9)
		// has read level 9, getTimeRequirement(9) returns its stored timeLimit with no second
		// read.
		if (n == lastLoadedLevelNum) {
			return lastLoadedLevel.timeLimit;
		}

		if (n == -1) {
			return 50000;
		}

		// Levels 1 and 4 take empty branches and fall through to the 10000 at the end.
		if (n == 1) {
			// default limit applies
		} else if (n == 2) {
			return 11000;
		} else if (n == 3) {
			return 13000;
		} else if (n == 4) {
			// default limit applies
		} else if (n == 5) {
			return 11000;
		} else if (n == 6) {
			return 18000;
		} else if (n == 7) {
			return 18000;
		} else if (n == 21) {
			return 19000;
		} else if (n == 22) {
			return 20000;
		} else if (n == 23) {
			return 40000;
		} else {
			// Covers 8 to 20, 0, negatives other than -1, and numbers above 23. A successful read
			// also fills the cache, so the matching zoom getters for the same n need no second
			// read.
			Level level = readLevel(n);
			if (level != null) {
				return level.timeLimit;
			}

			// Used when no level file could be read for n.
			return 20000;
		}

		// Only levels 1 and 4 reach this line.
		return 10000;
	}

	/**
	 * @return How many regular levels there are.
	 */
	public static int getNumLevels() {
		// Only 1 to 7 and 21 to 23 have built-in branches in getLevel, so 8 to 20 are read from
		// files.
		return 23;
	}

	/**
	 * Matches the fixed in-zoom value to the level number.
	 */
	public double getInZoom(int n) {
		// Same cache rule as getTimeRequirement: a file level read last returns its own inZoom.
		if (n == lastLoadedLevelNum) {
			return lastLoadedLevel.inZoom;
		}

		// Level 23 uses 0.4 and level -1 uses 0.6. The other built-in levels share 0.9.
		if (n == 23) {
			return 0.4;
		} else if (n == -1) {
			return 0.6;
		}

		if ((n >= 1 && n <= 7) || (n >= 21 && n <= 22)) {
			return 0.9;
		}

		// A file level's inZoom is used when it can be read. Otherwise the built-in default 0.9
		// applies.
		Level level = readLevel(n);
		if (level != null) {
			return level.inZoom;
		}
		return 0.9;
	}

	/**
	 * Matches the fixed out-zoom value to the level number.
	 */
	public double getOutZoom(int n) {
		if (n == lastLoadedLevelNum) {
			return lastLoadedLevel.outZoom;
		}

		// Level -1 is tested first, because the n <= 2 test below would otherwise catch it.
		if (n == -1) {
			return 0.0020;
		}

		// Catches 1, 2, 0 and every negative number except -1. Those numbers never read a file
		// here, so getOutZoom(-2) returns 0.15, while getInZoom(-2) and getTimeRequirement(-2) do
		// try the file.
		if (n <= 2) {
			return 0.15;
		} else if (n == 3) {
			return 0.11;
		} else if (n == 4) {
			return 0.04;
		} else if (n == 5) {
			return 0.07;
		} else if (n == 6) {
			return 0.03;
		} else if (n == 7) {
			return 0.02;
		} else if (n == 21) {
			return 0.04;
		} else if (n == 22) {
			return 0.011;
		} else if (n == 23) {
			return 0.0053;
		} else {
			// Only 8 to 20 and numbers above 23 get here. If the read fails, 0.02 is returned.
			Level level = readLevel(n);
			if (level != null) {
				return level.outZoom;
			}

			return 0.02;
		}
	}

	/**
	 * Matches the start dialogs to the levels.
	 * 
	 * @param n
	 *            The current level.
	 * @return The messages to be shown to the player on level start.
	 */
	public List<String> getMessages(int n) {
		// Looks up the block keyed "Level " + n, for example "Level 3". Each entry is a String
		// array.
		List<String[]> l = dialog == null ? new ArrayList<String[]>() : dialog.readObject("Level " + n);
		List<String> messages = new ArrayList<String>();
		for (String[] s : l) {
			// Only the first element of each entry is kept, one message per entry, in file order.
			messages.add(s[0]);
		}
		return messages;
	}

	/**
	 * Creates a list of things for a level. Reads file in case of user-levels.
	 * 
	 * @param n
	 *            The level whose entities should be returned.
	 * @return List of things of level {@code n}.
	 */
	public List<Thing> getLevel(int n) {
		// Each built-in branch fills this list and returns it. Unknown numbers return it empty if
		// the file cannot be read.
		List<Thing> ret = new LinkedList<Thing>();

		// ====================================================================
		// level -1 ===========================================================
		// ====================================================================
		if (n == -1) {
			// Level -1: a 2-high platform high in the sky holds the start, and the goal flag
			// stands 45000 to the right of the platform edge.
			int bHeight = 2;
			int offset = 45000;

			Building bSt = new Building(game);
			bSt.setDim(new Point(300, bHeight));
			// Centre y is 100000 - 2 * 0.5 = 99999, so the platform top is at 100000.
			bSt.setPos(new Point(-1000, 100000 - bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			// The same start rule is used in every level. The player stands 20 in from the
			// platform's right edge, with its feet 1 unit below the roof so that it overlaps the
			// roof. In level 1, right edge 500 and top 1000 give x 480 and a base at 999.
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			p.setSpaceSuit(true);
			ret.add(p);

			// Here the right edge is -1000 + 150 = -850, so markX is 44150.
			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			// Half its own height as centre y sets the flag's base at ground level 0.
			f.setPos(new Point(markX, f.getDim().y * 0.5d));
			ret.add(f);
			
			// coins
			for(int i = 1; i <= 3; i++) {
				double coinPosY = 100 * i;
				double coinPosX = f.getPos().x - i * 100 - 100;
				Thing coin = new Block(game, new Point(100, coinPosY), Color.GRAY);
				coin.setPos(new Point(coinPosX, i * 50));
				ret.add(coin);
				if(i <= 3) {
					for(int k = 0; k < 3; k++) {
						Thing coinguy = new Player(game);
						coinguy.setInteracts(false);
						coinguy.setPos(new Point(coinPosX - 48 +
								Math.random() * 96, coinguy.getDim().y * 0.5f + coinPosY));
						ret.add(coinguy);
					}
				}
			}
			
			Thing b = new Building(game);
			b.setDim(new Point(1000, 700));
			// The 1000-wide building's right edge lands at flag x - 450, which is exactly the left
			// edge of the tallest pillar at flag x - 400.
			b.setPos(new Point(f.getPos().x - 450 - b.getDim().x * 0.5f, b.getDim().y * 0.5f));
			ret.add(b);

			// coins
			for(int i = 1; i <= 3; i++) {
				double coinPosY = 100 * i;
				double coinPosX = f.getPos().x + i * 100 + 100;
				Thing coin = new Block(game, new Point(100, coinPosY), Color.GRAY);
				coin.setPos(new Point(coinPosX, i * 50));
				ret.add(coin);
				if(i <= 3) {
					for(int k = 0; k < 3; k++) {
						Thing coinguy = new Player(game);
						coinguy.setInteracts(false);
						coinguy.setPos(new Point(coinPosX - 48 +
								Math.random() * 96, coinguy.getDim().y * 0.5f + coinPosY));
						ret.add(coinguy);
					}
				}
			}
			
			b = new Building(game);
			b.setDim(new Point(1000, 700));
			// The left edge lands at flag x + 450, touching the right edge of the outermost pillar
			// on this side.
			b.setPos(new Point(f.getPos().x + 450 + b.getDim().x * 0.5f, b.getDim().y * 0.5f));
			ret.add(b);
			
			Thing aThing = new SpaceStation(game);
			// The station's right edge lines up with the platform's right edge, and its centre
			// sits on the platform top at 100000.
			aThing.setPos(
					new Point(
							bSt.getPos().x + bSt.getDim().x * 0.5f
									- aThing.getDim().x * 0.5f,
							bSt.getPos().y + bSt.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Tardis(game);
			aThing.setPos(new Point(17535.950000000626, 44890.35054201865));
			ret.add(aThing);
			
			aThing = new Tardis(game);
			aThing.setPos(new Point(35770.450000000026, 37777));
			ret.add(aThing);
			
			// These 100 stars use Math.random, so they land in a new spot on every load: x from
			// -180000 to 180000 and y from 30000 to 240000.
			for (int i = 0; i < 100; i++) {
				double x = -180000 + Math.random() * 360000;
				double y = 30000 + Math.random() * 210000;
				aThing = new Star(game);
				aThing.setPos(new Point(x, y));
				ret.add(aThing);
			}
			
			
			aThing = new Block(game, new Point(15000, 15000), Color.BLUE);
			aThing.setPos(new Point(-152000, 13000));
			ret.add(aThing);
			
			double damX = -31000;
			double damY = 2500;
			aThing = new Block(game, new Point(10000, 10000), Color.BLUE);
			// The 10000 square sits to the left of damX, spanning x -41000 to -31000 and y 1500 to
			// 11500.
			aThing.setPos(new Point(damX - aThing.getDim().x * .5f, 
					aThing.getDim().y * .5f + damY - 1000));
			ret.add(aThing);
			
			aThing = new Building(game);
			aThing.setDim(new Point(1500, 10000));
			// This 1500-wide building is centred on damX and spans y 2500 to 12500, so it stands
			// right beside the square.
			aThing.setPos(new Point(damX, 
					aThing.getDim().y * .5f + damY));
			ret.add(aThing);
			
			aThing = new Building(game);
			aThing.setDim(new Point(3000, 10000));
			aThing.setPos(new Point(-24000, 2800 + 
					aThing.getDim().y * .5f));
			ret.add(aThing);
			
			int seed = 22;
			Random r = new Random(seed);

			// r has a fixed seed, so these 15 mountains come out the same on every load, unlike
			// the stars above. Adding, removing or reordering nextDouble calls shifts every later
			// mountain. The centre sits at half the height, so the base is at 0, and the width is
			// 20000 to 50000.
			for (int i = 0; i < 15; i++) {
				double px = 5000 - r.nextDouble() * 200000;
				// Height grows as px moves left. px = 5000 gives 9500 to 19500, and px = -195000
				// gives 29500 to 39500.
				double height = 10000 - px * 0.1d + r.nextDouble() * 10000;
				double centreY = 0.5 * height;
				double width = 20000 + r.nextDouble() * 30000;

				aThing = new Mountain(game);
				aThing.setDim(new Point(width, height));
				aThing.setPos(new Point(px, centreY));
				ret.add(aThing);
			}

			aThing = new Mountain(game);
			aThing.setDim(new Point(26000, 30000));
			// A 26000 by 30000 mountain whose base is at 0 and whose box top is at 30000.
			aThing.setPos(new Point(15000, 15000));
			ret.add(aThing);
			
			aThing = new Player(game);
			aThing.setPos(new Point(765.899999999963, 9831.19572111534 
					+ aThing.getDim().y * 0.5f));
			ret.add(aThing);
			
			aThing = new Flag(game, Color.GREEN, false, "McD 35m");
			aThing.setPos(new Point(755, 9835 + aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Tree(game);
			aThing.setPos(new Point(28000, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new SmallTree(game);
			aThing.setPos(new Point(28100, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Flag(game, Color.ORANGE, false, "no dying");
			aThing.setPos(new Point(-13075, 12580));
			ret.add(aThing);

			aThing = new SmallTree(game);
			aThing.setPos(new Point(-13250, 12495));
			ret.add(aThing);
			
			for(int i = 0; i < 5; i ++) {
				for(int j = 0 ; j < 3; j ++) {
					aThing = new Car(game, Color.RED);
					// Builds three stacks of five red cars at three x positions. Each stack steps
					// up by one car height from centre y 0, so the bottom car's centre is at
					// ground level.
					aThing.setPos(new Point(j == 0 ? 47780 : (j == 1 ? 45970 : 48700), i * aThing.getDim().y));
					ret.add(aThing);
				}
			}
			
			double coinPosX = 15000;
			double coinPosY = 29900;
			aThing = new Block(game, new Point(100, 500), Color.GRAY);
			// This 100 by 500 block has its base at 29900, 100 below the top of the mountain box
			// at x 15000. The figure placed next stands on its top at 30400.
			aThing.setPos(new Point(coinPosX, coinPosY + aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Player(game);
			aThing.setPos(new Point(coinPosX, coinPosY + 500 + aThing.getDim().y * 0.5f));
			ret.add(aThing);
			
			aThing = new Building(game);
			aThing.setDim(new Point(3000, 6000));
			aThing.setPos(new Point(33000, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Sign(game, "jumble");
			aThing.setPos(new Point(31300, aThing.getDim().y * 0.5f));
			ret.add(aThing);
			
			aThing = new Sign(game, "sale");
			aThing.setPos(new Point(31400, aThing.getDim().y * 0.5f));
			ret.add(aThing);
			
			aThing = new Zeppelin(game, "hamster", "Stencil", Color.ORANGE);
			aThing.setDim(new Point(150, 75));
			aThing.setPos(new Point(34500 - aThing.getDim().x * .5f, 6000 + aThing.getDim().y * .5f));
			ret.add(aThing);
			
			aThing = new Building(game);
			aThing.setDim(new Point(3000, 16000));
			aThing.setPos(new Point(36000, aThing.getDim().y * 0.5f));
			ret.add(aThing);
			
			aThing = new Zeppelin(game, "MCNIKEBUCKS", "Berlin Sans FB Demi", 
					Color.getHSBColor((float).43, 1, (float).5));
			aThing.setPos(new Point(28404.950000000004, 14275.78249616382));
			ret.add(aThing);
			
			aThing = new Zeppelin(game, "No", "Algerian", Color.RED);
			aThing.setPos(new Point(38821.25000000008, 12765.44811109642));
			ret.add(aThing);
			
			aThing = new Helicopter(reader, game);
			aThing.setPos(new Point(36840.34999999837, 15920 +
					aThing.getDim().y * .5f));
			ret.add(aThing);
			
			aThing = new Mountain(game);
			aThing.setDim(new Point(40000, 20000));
			aThing.setPos(new Point(170000, 10000));
			ret.add(aThing);

			// Does not interact, and spans x -25000 to 225000 and y -30000 to 0.
			aThing = new Block(game, new Point(250000, 30000), Color.BLUE);
			aThing.setPos(new Point(100000, -15000));
			aThing.setInteracts(false);
			ret.add(aThing);

			// A triangle with corners (52000, -2000), (52000, -30000) and (300000, -30000).
			aThing = new PolygonalThing(game, new DPolygon(new double[] {
					52000, 52000, 300000 }, new double[] { -2000, -30000,
					-30000 }, 3), Color.YELLOW);
			
			ret.add(aThing);

			aThing = new Seaweed(game);
			aThing.setPos(new Point(52988, -2070));
			ret.add(aThing);

			// Spans x -212000 to 52000, so its right edge meets the triangle's vertical side at
			// 52000.
			aThing = new Block(game, new Point(264000, 30000), Color.GREEN);
			aThing.setPos(new Point(-80000, -15000));
			ret.add(aThing);

			// Spans y -90000 to -30000 and lies beneath the two 30000-deep blocks above it.
			aThing = new Block(game, new Point(500000, 60000), Color.ORANGE);
			aThing.setPos(new Point(0, -60000));
			ret.add(aThing);

			// A 3000-wide column spanning y -50000 to 10000 at x -52000.
			aThing = new Block(game, new Point(3000, 60000), Color.ORANGE);
			aThing.setPos(new Point(-52000, -20000));
			ret.add(aThing);
			
			return ret;
		}
		// Level 1 start building spans x -2500 to 500 with its top at 1000. markX = 500 + 800 =
		// 1300.
		if (n == 1) {
			// 1st level

			int bHeight = 1000;
			int offset = 800;

			Building bSt = new Building(game);
			bSt.setDim(new Point(3000, bHeight));
			bSt.setPos(new Point(-1000, bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			f.setPos(new Point(markX, f.getDim().y * 0.5d));
			ret.add(f);

			// Distance signs are spaced cf * 10 apart and labelled with the distance to the flag
			// in units of cf. For sign k, x = markX - cf * 2000 + k * cf * 10, and its label is
			// 2000 - 10k.
			double cf = 1000d / 45d;
			for (double x = markX - cf * 2000; x < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				// Keeps only signs over the roof. Here k runs from 183 (x about -2478, label 170)
				// to 196 (x about 411, label 40).
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f)) {
					continue;
				}

				Thing s = new Sign(
									  game,
					// title
									  (Math.abs(Math
											  .round((f.getPos().x - x) / cf))
											  + ""));

				// The loop bound keeps x below the right edge, so each sign here stands on the
				// roof top.
				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? s
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + s.getDim().y * 0.5f;
				// Each sign is shifted 20 to the right of the x its label was computed from.
				s.setPos(new Point(x + 20, y));
				ret.add(s);
			}

			for (int i = 0; i < 10; i++) {
				Thing aThing = new SmallTree(game);
				// Ten small trees are scattered from 100 to 4100 left of the building's left edge,
				// on the ground.
				aThing.setPos(
								 new Point(
										 bSt.getPos().x
												 - bSt.getDim().x
												 * 0.5f - 100
												 - Math.random()
												 * 4000, aThing
														 .getDim().y
														 * 0.5f));
				ret.add(aThing);
			}

			for (int i = 0; i < 10; i++) {
				Thing aThing = new SmallTree(game);
				aThing.setPos(
								 new Point(400 + markX
										 + Math.random() * 4000,
										 aThing.getDim().y * 0.5f));
				ret.add(aThing);
			}

			// Spans x -100000 to 100000 with its top at y 0, which forms the ground under the
			// level.
			Thing aThing = new Block(game, new Point(200000, 10000),
					Color.GREEN);
			aThing.setPos(new Point(0, -5000));
			ret.add(aThing);
			return ret;

		}
		if (n == 2) {
			// 2nd level

			int bHeight = 1300;
			// Level 2 start building spans x -1500 to -500 with its top at 1300. markX = -500 +
			// 1200 = 700.
			int offset = 1200;

			Building bSt = new Building(game);
			bSt.setDim(new Point(1000, bHeight));
			bSt.setPos(new Point(-1000, bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			f.setPos(new Point(markX, f.getDim().y * 0.5d));
			ret.add(f);

			double cf = 1000d / 45d;
			for (double x = markX - cf * 2000; x < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				// Here k runs from 191 to 194, giving signs 90, 80, 70 and 60 on the roof.
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f)) {
					continue;
				}

				Thing s = new Sign(
									  game,
					// title
									  (Math.abs(Math
											  .round((f.getPos().x - x) / cf))
											  + ""));

				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? s
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + s.getDim().y * 0.5f;
				s.setPos(new Point(x + 20, y));
				ret.add(s);
			}

			for (int i = 0; i < 5; i++) {
				Thing aThing = new Tree(game);
				aThing.setPos(
								 new Point(
										 markX - 800
												 + Math.random()
												 * 2000, aThing
														 .getDim().y
														 * 0.5f));
				ret.add(aThing);
			}

			for (int i = 0; i < 10; i++) {
				Thing aThing = new SmallTree(game);
				aThing.setPos(
								 new Point(markX - 800
										 + Math.random() * 4000,
										 aThing.getDim().y * 0.5f));
				ret.add(aThing);
			}

			for (int i = 0; i < 10; i++) {
				Thing aThing = new SmallTree(game);
				aThing.setPos(
								 new Point(
										 bSt.getPos().x
												 - bSt.getDim().x
												 * 0.5f - 100
												 - Math.random()
												 * 4000, aThing
														 .getDim().y
														 * 0.5f));
				ret.add(aThing);
			}

			for (int i = 0; i < 10; i++) {
				Thing aThing = new Bush(game);
				aThing.setPos(
								 new Point(markX - 800
										 + Math.random() * 2000,
										 aThing.getDim().y * 0.5f));
				ret.add(aThing);
			}

			// Ten figures that do not interact, scattered from markX - 800 to markX + 1200.
			for (int i = 0; i < 10; i++) {
				Thing aThing = new Player(game);
				aThing.setInteracts(false);
				aThing.setPos(
								 new Point(markX - 800
										 + Math.random() * 2000,
										 aThing.getDim().y * 0.5f));
				ret.add(aThing);
			}

			Thing aThing = new Block(game, new Point(200000, 10000),
					Color.GREEN);
			aThing.setPos(new Point(0, -5000));
			ret.add(aThing);
			return ret;

		}
		if (n == 3) {
			// 3rd level

			int bHeight = 2000;
			// Level 3 start building spans x -3500 to 1500 with its top at 2000. markX = 1500 +
			// 2300 = 3800.
			int offset = 2300;

			Building bSt = new Building(game);
			bSt.setDim(new Point(5000, bHeight));
			bSt.setPos(new Point(-1000, bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);

			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			f.setPos(new Point(markX, f.getDim().y * 0.5d));
			ret.add(f);

			double cf = 1000d / 45d;
			for (double x = markX - cf * 2000; x < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f)) {
					continue;
				}

				Thing s = new Sign(
									  game,
					// title
									  (Math.abs(Math
											  .round((f.getPos().x - x) / cf))
											  + ""));

				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? s
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + s.getDim().y * 0.5f;
				s.setPos(new Point(x + 20, y));
				ret.add(s);
			}

			// RadioTower
			Thing aThing = new RadioTower(game);
			// The tower's right edge is 30 inside the roof's right edge, and its base is on the
			// roof.
			aThing.setPos(
							 new Point(
									 bSt.getPos().x
											 + bSt.getDim().x * 0.5f
											 - aThing.getDim().x * 0.5f
											 - 30,
									 bSt.getPos().y
											 + bSt.getDim().y * 0.5f
											 + aThing.getDim().y * 0.5f));
			ret.add(aThing);

			// Fence
			aThing = new Fence(game, bSt.getDim().x + 1000);
			aThing.setPos(
							 new Point(
									 bSt.getPos().x,
									 aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Building(game);
			aThing.setDim(new Point(4000, 10000));
			// Centre x 5900 puts this building at x 3900 to 7900, with its left edge 100 past the
			// flag.
			aThing.setPos(
							 new Point(
									 4400
											 + bSt.getPos().x
											 + bSt.getDim().x * 0.5f,
									 aThing.getDim().y * 0.5f));
			ret.add(aThing);

			Color[] carCol = new Color[5];
			carCol[0] = Color.RED;
			carCol[1] = Color.WHITE;
			carCol[2] = Color.BLACK;
			carCol[3] = Color.BLUE;
			carCol[4] = Color.YELLOW;
			for (int i = 0; i < 5; i++) {
				aThing = new Car(game, carCol[i]);
				// Five cars at x 2200, 2550, 2900, 3250 and 3600, all between the start building
				// and the flag.
				aThing.setPos(
								 new Point(
										 bSt.getPos().x
												 + bSt.getDim().x
												 * 0.5f + 700
												 + i * 350, aThing
														 .getDim().y
														 * 0.5f));
				ret.add(aThing);
			}

			aThing = new Block(game, new Point(200000, 10000), Color.GRAY);
			aThing.setPos(new Point(0, -5000));
			ret.add(aThing);

			return ret;

		}
		if (n == 4) {
			// 4th level

			int bHeight = 5000;
			// Level 4 start building spans x -6000 to 4000 with its top at 5000. markX = 4000 +
			// 400 = 4400.
			int offset = 400;

			Building bSt = new Building(game);
			bSt.setDim(new Point(10000, bHeight));
			bSt.setPos(new Point(-1000, bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			f.setPos(new Point(markX, f.getDim().y * 0.5d));
			ret.add(f);

			Thing aThing = new Block(game, new Point(200000, 15000),
					Color.getHSBColor(0f, 0f, 0.1));
			// This dark block does not interact and fills heights 0 to 15000 across the level.
			aThing.setPos(new Point(0, 7500));
			aThing.setInteracts(false);
			ret.add(aThing);

			double cf = 1000d / 45d;
			for (double x = markX - cf * 2000; x < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f)) {
					continue;
				}

				Thing s = new Sign(
									  game,
					// title
									  (Math.abs(Math
											  .round((f.getPos().x - x) / cf))
											  + ""));

				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? s
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + s.getDim().y * 0.5f;
				s.setPos(new Point(x + 20, y));
				ret.add(s);
			}

			aThing = new Building(game);
			aThing.setDim(new Point(bSt.getDim().x, bSt.getDim().y));
			// The twin building starts 600 past the start building's right edge, spanning x 4600
			// to 14600. The flag at 4400 stands in that gap.
			aThing.setPos(
							 new Point(
									 bSt.getPos().x
											 + bSt.getDim().x * 0.5f
											 + 600
											 + aThing.getDim().x
											 * 0.5f, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Block(game, new Point(200000, 10000),
					Color.getHSBColor(0f, 0f, 0.05f));
			aThing.setPos(new Point(0, -5000));
			ret.add(aThing);

			return ret;

		}
		if (n == 5) {
			// 5th level

			int bHeight = 3000;
			// Level 5 start building spans x -2500 to 500 with its top at 3000. markX = 500 + 1500
			// = 2000.
			int offset = 1500;

			Building bSt = new Building(game);
			bSt.setDim(new Point(3000, bHeight));
			bSt.setPos(new Point(-1000, bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			f.setPos(new Point(markX, f.getDim().y * 0.5d));
			ret.add(f);

			double cf = 1000d / 45d;
			for (double x = markX - cf * 2000; x < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f)) {
					continue;
				}

				Thing s = new Sign(
									  game,
					// title
									  (Math.abs(Math
											  .round((f.getPos().x - x) / cf))
											  + ""));

				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? s
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + s.getDim().y * 0.5f;
				s.setPos(new Point(x + 20, y));
				ret.add(s);
			}

			// Bystanders
			for (int i = 0; i < 20; i++) {
				// Twenty figures that do not interact, lined up 70 apart from x 2050 down to 720.
				Thing aThing = new Player(game);
				aThing.setPos(
								 new Point(
										 50 + markX - i * 70,
										 aThing.getDim().y * 0.5f));
				aThing.setInteracts(false);
				ret.add(aThing);
			}

			// Lampposts
			Thing aThing = new Lamppost(game);
			aThing.setPos(
							 new Point(markX - 500,
									 aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Lamppost(game);
			aThing.setPos(
							 new Point(markX - 1200,
									 aThing.getDim().y * 0.5f));
			ret.add(aThing);

			// Tree
			aThing = new Tree(game);
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f
					- 100, bSt.getDim().y + aThing.getDim().y * 0.5f));
			// This position replaces the one set just above, so the tree stands on the ground at
			// markX + 100.
			aThing.setPos(new Point(100 + markX, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			// Buildings
			aThing = new Building(game);
			aThing.setDim(new Point(4000, 1000));
			// Spans x 2200 to 6200 and is 1000 high.
			aThing.setPos(
							 new Point(200 + markX + 2000,
									 aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Building(game);
			aThing.setDim(new Point(4000, 8000));
			// Its right edge lands 1400 left of the start building, spanning x -7900 to -3900.
			aThing.setPos(
							 new Point(bSt.getPos().x
											 - bSt.getDim().x * 0.5f
											 - 1400 - aThing
											 .getDim().x * 0.5f,
											 aThing.getDim().y * 0.5f));
			ret.add(aThing);

			// Lampposts
			aThing = new Lamppost(game);
			aThing.setPos(
							 new Point(
									 bSt.getPos().x
											 - bSt.getDim().x * 0.5f
											 - 200, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Lamppost(game);
			aThing.setPos(
							 new Point(
									 bSt.getPos().x
											 - bSt.getDim().x * 0.5f
											 - 1200, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			// Cars
			aThing = new Car(game, Color.RED);
			aThing.setPos(
							 new Point(
									 bSt.getPos().x
											 - bSt.getDim().x * 0.5f
											 - 500, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Car(game, Color.RED);
			aThing.setPos(
							 new Point(
									 bSt.getPos().x
											 - bSt.getDim().x * 0.5f
											 - 900, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Block(game, new Point(200000, 10000),
					Color.DARK_GRAY);
			aThing.setPos(new Point(0, -5000));
			ret.add(aThing);
			return ret;

		}
		if (n == 6) {
			// 6th level

			int bHeight = 7000;
			int offset = 3200;
			// The flag's base is raised by this amount. The zeppelin at markX below has its top at
			// the same height, so the flag stands on it.
			int offsetYZep = 1100;

			Building bSt = new Building(game);
			bSt.setDim(new Point(3000, bHeight));
			bSt.setPos(new Point(-1000, bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			// Level 6 start building spans x -2500 to 500 with its top at 7000. markX = 500 + 3200
			// = 3700.
			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			f.setPos(new Point(markX, offsetYZep + f.getDim().y * 0.5d));
			ret.add(f);

			double cf = 1000d / 45d;
			for (double x = markX - cf * 2000; x < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f)) {
					continue;
				}

				String s = Math.abs(Math.round((f.getPos().x - x) / cf))
						+ "";
				// Labels here run from 270 to 150. The sign that would read 190 shows "Hint"
				// instead, and it moves 20 left of its x rather than 20 right.
				if (s.equals("190")) {
					s = "Hint";
				}

				Thing sign = new Sign(
									  game,
					// title
									  s);

				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? sign
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + sign.getDim().y * 0.5f;
				sign.setPos(
									  new Point(s.equals("Hint") ? x - 20
											  : x + 20, y));
				ret.add(sign);
			}

			for (int i = 0; i < 5; i++) {
				// Each of the five backdrop buildings is skipped with chance 0.2, so the row has
				// gaps that change on every load.
				if (Math.random() < 0.2) {
					continue;
				}

				Thing aThing = new Building(game);
				aThing.setDim(
								 new Point(3000, 1000 + 5000 * Math
										 .random()));
				// These 3000-wide buildings continue leftward from the start building's left edge,
				// with centres at -4000, -7000 and so on. Heights are random from 1000 to 6000,
				// and they do not interact.
				aThing.setPos(new Point(bSt.getPos().x
						- bSt.getDim().x * 0.5f
						- aThing.getDim().x * .5f
						- aThing.getDim().x * i, aThing.getDim().y * 0.5f));
				aThing.setInteracts(false);
				ret.add(aThing);
			}

			Thing aThing = new Zeppelin(game, "Drink DW40", "Algerian",
					Color.BLACK);
			aThing.setPos(
							 new Point(bSt.getPos().x
											 + bSt.getDim().x
											 * 0.5f + 800, aThing
													 .getDim().y
													 * 0.5f + 6000));
			ret.add(aThing);

			aThing = new Zeppelin(game, "Responsibly", "Impactz",
					Color.ORANGE);
			aThing.setPos(
							 new Point(bSt.getPos().x
											 + bSt.getDim().x
											 * 0.5f + 3000, aThing
													 .getDim().y
													 * 0.5f + 4000));
			ret.add(aThing);

			aThing = new Zeppelin(game, "Playbill", "Playbill", Color.BLUE);
			aThing.setPos(
							 new Point(bSt.getPos().x
											 + bSt.getDim().x
											 * 0.5f + 2200, 2800 - aThing
													 .getDim().y
													 * 0.5f));
			ret.add(aThing);

			aThing = new Zeppelin(game, "MCNIKEBUCKS", "Berlin Sans FB Demi", 
					Color.getHSBColor((float).43, 1, (float).5));
			// Centre y = 1100 - half height, so the zeppelin's top is at 1100, exactly under the
			// raised flag.
			aThing.setPos(new Point(markX, offsetYZep - aThing.getDim().y * .5f));
			ret.add(aThing);
			
			aThing = new Zeppelin(game, "Drink cum", "Forte", Color.PINK);
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f + 1000,
					300 + aThing.getDim().y * 0.5f));
			ret.add(aThing);
			
			aThing = new Block(game, new Point(200000, 10000), Color.GREEN);
			aThing.setPos(new Point(0, -5000));
			ret.add(aThing);

			for (int i = 0; i < 10; i++) {
				aThing = new SmallTree(game);
				// Ten small trees from x 4500 to 14500.
				aThing.setPos(
								 new Point(
										 bSt.getPos().x
												 + bSt.getDim().x
												 * 0.5f + 4000 + Math
														 .random()
														 * 10000, aThing
																 .getDim().y
																 * 0.5f));
				ret.add(aThing);
			}

			return ret;

		}
		if (n == 7) {
			// 7th level

			int bHeight = 10000;
			// Level 7 start building spans x -2500 to 500 with its top at 10000. markX = 500 +
			// 3700 = 4200.
			int offset = 3700;

			Building bSt = new Building(game);
			bSt.setDim(new Point(3000, bHeight));
			bSt.setPos(new Point(-1000, bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			// The flag's base is at 50. The car with i = 3 below sits at markX and is 50 high, so
			// the flag stands on that car.
			f.setPos(new Point(markX, f.getDim().y * 0.5d + 50));
			ret.add(f);

			double cf = 1000d / 45d;
			for (double x = markX - cf * 2000; x < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f)) {
					continue;
				}

				String s = Math.abs(Math.round((f.getPos().x - x) / cf))
						+ "";

				Thing sign = new Sign(
									  game,
					// title
									  s);

				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? sign
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + sign.getDim().y * 0.5f;
				sign.setPos(
									  new Point(x + 20, y));
				ret.add(sign);
			}

			Color[] colors = { Color.WHITE, Color.BLACK, Color.BLUE,
					Color.RED, Color.YELLOW };
			for (int i = 0; i < 5; i++) {
				Thing car = new Car(game, colors[i]);
				car.setDim(new Point(150, 50));
				// Car centres are at 3150, 3500, 3850, 4200 and 4550. The fourth one is under the
				// flag.
				car.setPos(new Point(markX + (i - 3) * 350,
						car.getDim().y * 0.5f));
				ret.add(car);
			}

			for (int i = 0; i < 5; i++) {
				Thing aThing = new Player(game);
				// Five figures that do not interact, from x 4680 down to 3880.
				aThing.setPos(
								 new Point(
										 480 + markX - i
												 * 200, aThing
														 .getDim().y
														 * 0.5f));
				aThing.setInteracts(false);
				ret.add(aThing);
			}
			for (int i = 0; i < 5; i++) {
				if (Math.random() < 0.2) {
					continue;
				}

				Thing aThing = new Building(game);
				aThing.setDim(
								 new Point(3000, 1000 + 5000 * Math
										 .random()));
				aThing.setPos(new Point(bSt.getPos().x
						- bSt.getDim().x * 0.5f
						- aThing.getDim().x * .5f
						- aThing.getDim().x * i, aThing.getDim().y * 0.5f));
				aThing.setInteracts(false);
				ret.add(aThing);
			}

			Thing aThing = new Building(game);
			aThing.setDim(new Point(6000, 6000));
			// Spans x 4900 to 10900 and is 6000 high.
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f
					+ 4400 + aThing.getDim().x * 0.5f, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Building(game);
			aThing.setDim(new Point(2000, 3000));
			// Spans x 500 to 2500, so it sits flush against the start building's right edge and is
			// 3000 high.
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f
					+ aThing.getDim().x * 0.5f, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Lamppost(game);
			// Lampposts stretched to 3000 and 4000 high, at x 2550 and 4850.
			aThing.setDim(new Point(aThing.getDim().x, 3000));
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f
					+ 2050, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Lamppost(game);
			aThing.setDim(new Point(aThing.getDim().x, 4000));
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f
					+ 4350, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Tree(game);
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f
					+ 4250, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Tree(game);
			aThing.setPos(new Point(bSt.getPos().x + bSt.getDim().x * 0.5f
					+ 2100, aThing.getDim().y * 0.5f));
			ret.add(aThing);

			aThing = new Block(game, new Point(200000, 10000),
					Color.getHSBColor(0f, 0f, 0.05f));
			aThing.setPos(new Point(0, -5000));
			ret.add(aThing);

			return ret;

		}
		if (n == 21) {
			// 21st level

			int bHeight = 2;
			// Level 21 start is a 2-high platform spanning x -1150 to -850 with its top at 5002.
			// markX = -850 + 2000 = 1150, and the flag's base is at 20.
			int offset = 2000;

			Building bSt = new Building(game);
			bSt.setDim(new Point(300, bHeight));
			bSt.setPos(new Point(-1000, 5_000 + bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			f.setPos(new Point(markX, f.getDim().y * 0.5d + 20));
			ret.add(f);

			double cf = 1000d / 45d;
			// Signs continue up to 2000 left of the platform, with labels 190 down to 100. They
			// all take the roof height 5002, so those beyond the platform's left edge hang in the
			// air.
			for (double x = markX - cf * 2000; x + 20 < bSt.getPos().x
					+ bSt.getDim().x * 0.5f; x += cf * 10) {
				if (!(x > bSt.getPos().x - bSt.getDim().x * 0.5f - 2_000)) {
					continue;
				}

				String s = Math.abs(Math.round((f.getPos().x - x) / cf))
						+ "";

				Thing sign = new Sign(
									  game,
					// title
									  s);

				double y = (x >= bSt.getPos().x + bSt.getDim().x * 0.5f) ? sign
						.getDim().y * 0.5f : bSt.getPos().y
						+ bSt.getDim().y * 0.5f + sign.getDim().y * 0.5f;
				sign.setPos(
									  new Point(x + 20, y));
				ret.add(sign);
			}

			// sea
			Thing aThing = new Block(game, new Point(200_000, 2_000),
					Color.getHSBColor(0.6f, 1f, 0.3f));
			// Spans y -2000 to 0 around the flag. It does not interact.
			aThing.setPos(new Point(markX, -aThing.getDim().y * .5f));
			ret.add(aThing);
			aThing.setInteracts(false);

			// trench
			aThing = new Block(game, new Point(12_000, 300),
							  Color.BLACK);
			// The trench's right edge matches the platform's right edge, and it spans x -12850 to
			// -850. Its top is at 5003, 1 above the platform top.
			aThing.setPos(
									  new Point(
											  bSt.getPos().x
													  + bSt.getDim().x
													  * 0.5f - aThing.getDim().x * .5f, bSt.getPos().y
													  - aThing.getDim().y * .5f
													  + 2f));
			ret.add(aThing);

			// plane
			aThing = new Jet(game);
			// The jet's right edge is at -4150 and its base is at 5003. The second jet, four times
			// as large, has its right edge at -6150.
			aThing.setPos(new Point(bSt.getPos().x - bSt.getDim().x * .5f - aThing.getDim().x * .5f
					- 3_000, bSt.getPos().y + aThing.getDim().y * .5f + 2));
			ret.add(aThing);

			aThing = new Jet(game);
			aThing.setDim(new Point(aThing.getDim().x * 4, aThing.getDim().y * 4));
			aThing.setPos(new Point(bSt.getPos().x - bSt.getDim().x * .5f - aThing.getDim().x * .5f
					- 5_000, bSt.getPos().y + aThing.getDim().y * .5f + 2));
			ret.add(aThing);

			aThing = new Block(game, new Point(12_000, 60_000),
					Color.BLACK);
			// Spans x -18000 to -6000 and y -54997 to 5003, so its top lines up with the trench
			// top.
			aThing.setPos(new Point(-6_000 - aThing.getDim().x * .5f, bSt.getPos().y
					- aThing.getDim().y * .5f + 2));
			ret.add(aThing);

			aThing = new Block(game, new Point(50, 100), Color.getHSBColor(0, 0, 0.05f)); // line
			// Spans y -70 to 30, marking the flag's x.
			aThing.setPos(new Point(markX, -20));
			ret.add(aThing);

			double dividerX = 1500;
			aThing = new Block(game, new Point(100_000, 20_000), Color.getHSBColor(0.2f, 0.4f, 1f)); // trench
			// The two floors have inner edges at dividerX - 100 and dividerX + 100, leaving a 200
			// gap. The 300-wide divider fills it from y -14000 to -4000, and the flag stands on its
			// top.
			aThing.setPos(new Point(dividerX - 50_100, -2_000 - aThing.getDim().y * .5f)); // bottom
			ret.add(aThing);

			aThing = new Block(game, new Point(100_000, 20_000), Color.getHSBColor(0.2f, 0.4f, 1f)); // trench
			aThing.setPos(new Point(dividerX + 50_100, -2_000 - aThing.getDim().y * .5f)); // bottom
			ret.add(aThing);

			aThing = new Block(game, new Point(300, 10_000), Color.getHSBColor(0.2f, 0.4f, 1f)); // trench
			aThing.setPos(new Point(dividerX, -4_000 - aThing.getDim().y * .5f)); // divider
			ret.add(aThing);

			// flag
			BonusFlag flag = new BonusFlag(game, Color.BLACK, "up", n, -1);
			// Centre y -4000 + half height puts the flag's base on the divider top at -4000.
			flag.setPos(new Point(dividerX, -4_000 + flag.getDim().y * .5f));
			ret.add(flag);

			for (int i = 0; i < 30; i++) {
				aThing = new Seaweed(game);
				// Thirty seaweeds that do not interact, within 5000 of the flag on the floor top
				// at -2000.
				aThing.setPos(new Point(f.getPos().x - 5_000 + Math.random() * 10_000, -2_000));
				aThing.setInteracts(false);
				ret.add(aThing);
			}

			return ret;

		}
		if (n == 22) {
			// 22nd

			Point bSt = new Point(-2500, 19_000);
			int offset = 1510;

			Building building = new Building(game);
			building.setDim(new Point());
			building.setPos(bSt);
			ret.add(building);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  building.getPos().x
									  + building.getDim().x * 0.5f
									  - 20,
							  building.getPos().y
									  + building.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = offset;

			Flag f = new Flag(game);
			// The flag's centre is a fixed 3000. The zeppelin below has its top at the flag's
			// base.
			f.setPos(new Point(markX, 3_000));
			ret.add(f);

			Thing aThing = new Helicopter(reader, game);
			// The first helicopter is widened 1.6 times, shifted left by 0.48 of its width and set
			// 30 below the start point.
			aThing.setDim(new Point(aThing.getDim().x * 1.6,aThing.getDim().y));
			aThing.setPos(new Point(building.getPos().x - aThing.getDim().x * .48,
					building.getPos().y - 30));
			ret.add(aThing);

			aThing = new Helicopter(reader, game);
			aThing.setPos(new Point(building.getPos().x + 1000,
					building.getPos().y - 3000));
			ret.add(aThing);

			aThing = new Helicopter(reader, game);
			aThing.setPos(new Point(building.getPos().x - 5000,
					building.getPos().y - 2000));
			ret.add(aThing);

			aThing = new Helicopter(reader, game);
			aThing.setPos(new Point(building.getPos().x + 2500,
					building.getPos().y - 10000));
			ret.add(aThing);

			for (int i = 0; i < 20; i++) {
				aThing = new Building(game);
				aThing.setDim(
								 new Point(3000, i != 0 ? 6000 * Math
										 .random() : 1000));
				// Twenty 3000-wide buildings run left from markX: 1510, -1490, and so on. Only the
				// first, 1000 high, interacts. The rest have random heights up to 6000.
				aThing.setPos(new Point(markX - aThing.getDim().x
						* i, aThing.getDim().y * 0.5f));
				if (i > 0) {
					aThing.setInteracts(false);
				}
				ret.add(aThing);

			}

			aThing = new Building(game);
			aThing.setDim(new Point(5000, 20_000));
			// Left edge at 7600 + 1510 = 9110 and base at 1000. It does not interact.
			aThing.setPos(new Point(7_600 + markX + aThing.getDim().x * .5f,
					1_000 + aThing.getDim().y * .5f));
			aThing.setInteracts(false);
			ret.add(aThing);

			for (int i = 0; i < 5; i++) {
				aThing = new Building(game);
				// Builds a stacked tower. Widths are 5000, 4550, 4100, 3650 and 3200, and heights
				// halve from 20000 to 1250. Bases are at 0, 20000, 30000, 35000 and 37500, so each
				// piece starts at the previous top. Only the bottom piece interacts.
				Point pieceDim = new Point(5_000 - i * 450, 20_000
						* Math.pow(2, -i));
				aThing.setDim(pieceDim);
				Point pos = new Point(3_000 + markX, 40_000
						* (1 - Math.pow(2, -i)) + aThing.getDim().y * .5f);
				aThing.setPos(pos);
				if (i > 0) {
					aThing.setInteracts(false);
				}
				ret.add(aThing);
			}

			aThing = new Zeppelin(game, "THINK US", "Stencil",
					Color.getHSBColor(0.6f, 1f, 0.5f));
			// Centre y = flag centre - zeppelin half height - flag half height, so the zeppelin's
			// top equals the flag's base.
			aThing.setPos(new Point(markX, f.getPos().y - aThing.getDim().y
					* .5f - f.getDim().y * .5f));
			ret.add(aThing);

			aThing = new Block(game, new Point(200_000, 10_000),
					Color.getHSBColor(0, 0, 0.05f));
			aThing.setPos(new Point(0, -5_000));
			ret.add(aThing);

			return ret;
		}
		if (n == 23) {
			// 23rd

			int bHeight = 1000;
			// Level 23 start building spans x -2600 to 600 and y 38750 to 39750. markX = 600 +
			// 1510 = 2110.
			int offset = 1510;

			Building bSt = new Building(game);
			bSt.setDim(new Point(3200, bHeight));
			// The base at 38750 equals the top of the tower built below (37500 + 1250), so the
			// start rests on the tower.
			bSt.setPos(new Point(-1000, 38_750 + bSt.getDim().y * 0.5d));
			ret.add(bSt);

			Player p = new Player(reader, game);
			p.setPos(new Point(
							  bSt.getPos().x
									  + bSt.getDim().x * 0.5f
									  - 20,
							  bSt.getPos().y
									  + bSt.getDim().y * 0.5f
									  + p.getDim().y * 0.5f - 1));
			ret.add(p);

			double markX = bSt.getPos().x + bSt.getDim().x * 0.5f + offset;

			Flag f = new Flag(game);
			// The flag centre is at -10000/3 (about -3333). The bottom block at the end is placed
			// so that its top meets the flag's base.
			f.setPos(new Point(markX, -10_000d / 3));
			ret.add(f);

			Thing a = new Helicopter(reader, game);
			a.setPos(new Point(f.getPos().x, bSt.getPos().y));
			ret.add(a);

			a = new Helicopter(reader, game);
			a.setPos(new Point(p.getPos().x - 10_000, p.getPos().y - 2_000));
			a.setInteracts(false);
			ret.add(a);

			a = new Helicopter(reader, game);
			a.setPos(new Point(p.getPos().x + 5_000, p.getPos().y + 5_000));
			a.setInteracts(false);
			ret.add(a);

			a = new Zeppelin(game, "POLICE", "Stencil", Color.BLUE);
			a.setPos(new Point(p.getPos().x + 1_500, p.getPos().y + 1_000));
			a.setInteracts(false);
			ret.add(a);

			a = new Zeppelin(game, "Nooz", "Wide Latin", Color.RED);
			a.setPos(new Point(p.getPos().x - 1_500, p.getPos().y + 1_000));
			a.setInteracts(false);
			ret.add(a);

			for (int i = 0; i < 20; i++) {
				Thing aThing = new Building(game);
				aThing.setDim(
								 new Point(3000, 6000 * Math.random()));
				// The left row has centres at -4100, -7100 and so on, continuing leftward from the
				// start building's left edge.
				aThing.setPos(new Point(bSt.getPos().x
						- bSt.getDim().x * 0.5f
						- aThing.getDim().x * (i + 0.5f), aThing
								.getDim().y
								* 0.5f));
				aThing.setInteracts(false);
				ret.add(aThing);
			}

			for (int i = 10; i < 20; i++) {
				Thing aThing = new Building(game);
				aThing.setDim(
								 new Point(3000, 6000 * Math.random()));
				// Only i from 10 to 19 are used, so the right row starts 31500 past the start
				// building's left edge, with its first centre at 28900.
				aThing.setPos(new Point(bSt.getPos().x
						- bSt.getDim().x * 0.5f
						+ aThing.getDim().x * (i + 0.5f), aThing
								.getDim().y
								* 0.5f));
				aThing.setInteracts(false);
				ret.add(aThing);
			}

			for (int i = 0; i < 5; i++) {
				Thing aThing = new Building(game);
				Point pieceDim = new Point(5_000 - i * 450, 20_000
						* Math.pow(2, -i));
				aThing.setDim(pieceDim);
				// Same tower as level 22, centred at x -1000 under the start building.
				Point pos = new Point(bSt.getPos().x, 40_000
						* (1 - Math.pow(2, -i)) + aThing.getDim().y * 0.5f);
				aThing.setPos(pos);
				ret.add(aThing);
				if (i < 4) {
					// Four applauding figures stand on each of the first four piece tops, within
					// 225 of each piece's right edge.
					for (int j = 0; j < 4; j++) {
						Player p2 = new Player(game);
						p2.applaude();
						p2.setPos(new Point(pos.x + pieceDim.x * .5f
								- Math.random() * (450 / 2), pos.y + pieceDim.y
								* .5f + p2.getDim().y * .5f));
						p2.setInteracts(false);
						ret.add(p2);
					}
				}
				if (i == 0) {
					a = new Flag(game, new Color(0, 255, 0), false, "Bus wnkr");
					double y = pos.y + pieceDim.y * 0.5f + a.getDim().y * 0.5f;
					// This green flag stands 100 in from the bottom piece's right edge on its top
					// at 20000. It does not interact.
					a.setPos(new Point(pos.x + pieceDim.x * .5f - 100, y));
					a.setInteracts(false);
					ret.add(a);
				}
			}

			a = new Building(game);
			a.setDim(new Point(220, 1000));
			a.setPos(new Point(bSt.getPos().x + 2_500,
					a.getDim().y * 0.5f));
			ret.add(a);

			a = new Building(game);
			a.setDim(new Point(5_000, 20_000));
			// Left edge at 600 + 2000 = 2600 and base at 1000. This one interacts.
			a.setPos(new Point(bSt.getPos().x + bSt.getDim().x * .5f + 2_000
					+ a.getDim().x * .5f, 1_000 + a.getDim().y * .5f));
			ret.add(a);

			a = new Zeppelin(game, "MCNIKEBUCKS", "Berlin Sans FB Demi", 
					Color.getHSBColor((float).43, 1, (float).5));
			a.setPos(new Point(24_000 + markX, 10 + a.getDim().y * .5f));
			// This zeppelin starts at x 26110 with its base at 10, and is given a movement of -10
			// along x.
			a.setMov(new Point(-10, 0));
			a.setForceUpdate(true);
			ret.add(a);

			a = new Block(game, new Point(200_000, 10_000), Color.getHSBColor(
					0, 0, 0.05f));
			// The two ground blocks end at markX - 100 and start at markX + 100, which leaves a
			// 200-wide gap under the flag, from 2010 to 2210.
			a.setPos(new Point(markX - a.getDim().x * .5f - 100, 
					-a.getDim().y * .5f));
			ret.add(a);

			a = new Block(game, new Point(200_000, 10_000), Color.getHSBColor(
					0, 0, 0.05f));
			a.setPos(new Point(a.getDim().x * .5f + markX + 100,
					-a.getDim().y * .5f));
			ret.add(a);

			a = new Car(game, Color.RED);
			a.setDim(new Point(150, 50));
			// The 150-wide cars span x 2310 to 2460 and 2460 to 2610, bumper to bumper, on the
			// right-hand ground block.
			a.setPos(new Point(a.getDim().x * .5f + markX + 200, 
					a.getDim().y * .5f));
			ret.add(a);

			a = new Car(game, Color.BLUE);
			a.setDim(new Point(150, 50));
			a.setPos(new Point(a.getDim().x * .5f + markX + 400, 
					a.getDim().y * .5f));
			ret.add(a);

			for (int i = 0; i < 7; i++) {
				a = new Player(game);
				((Player) a).applaude();
				// Applauding figures at random x from markX + 150 to markX + 1150. The next loop
				// places more from markX - 410 to markX - 110.
				a.setPos(new Point(150 + markX + Math.random() * 1_000,
						a.getDim().y * 0.5f));
				a.setInteracts(false);
				ret.add(a);
			}

			for (int i = 0; i < 7; i++) {
				a = new Player(game);
				((Player) a).applaude();
				a.setPos(new Point(markX - 110 - Math.random() * 300,
						a.getDim().y * 0.5f));
				a.setInteracts(false);
				ret.add(a);
			}

			a = new Block(game, new Point(200_000, 10_000), Color.getHSBColor(
					0, 0, 0.05f));
			// markX * 0 centres the block at x 0. Its top lands on the flag's base, so the flag
			// rests on it at the bottom of the gap.
			a.setPos(new Point(markX * 0, -5_000 + f.getPos().y
					- f.getDim().y * .5f));
			ret.add(a);

			return ret;
		}

		// ____________________________________________________________________

		// all other levels are read from file
		Level l = readLevel(n);
		if (l != null) {
			ret = l.things;
		}
		// If the read failed, this returns the empty list created at the start.
		return ret;
	}
}
