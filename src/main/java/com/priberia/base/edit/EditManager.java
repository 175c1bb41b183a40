/*
 * Runs a level editor with a built-in test mode for a game where a player runs off a building,
 * jumps, opens a parachute and tries to land beside a flag. The live level is a list of things
 * that is serialized to bytes on each save and deserialized again at each mode switch or reset, so
 * every test run starts from the last saved edit state. Input handlers mostly record intent in
 * fields such as tapAction, resetAction and the edit change values, which update() then applies
 * through gameUpdate() or editUpdate(). The building, player and flag are kept at indexes 0, 1 and
 * 2 in the saved bytes but are moved to the end of the live list so they paint over everything
 * else.
 */
package com.priberia.base.edit;

import com.priberia.Dimension;
import com.priberia.Point;
import com.priberia.Vector2D;
import com.priberia.base.Game;
import com.priberia.base.Level;
import com.priberia.base.Stopwatch;
import com.priberia.base.Strings;
import com.priberia.base.VMath;
import com.priberia.base.things.Block;
import com.priberia.base.things.BonusFlag;
import com.priberia.base.things.Branch;
import com.priberia.base.things.Building;
import com.priberia.base.things.Fan;
import com.priberia.base.things.Flag;
import com.priberia.base.things.Helicopter;
import com.priberia.base.things.Player;
import com.priberia.base.things.Sign;
import com.priberia.base.things.Thing;
import com.priberia.base.things.Zeppelin;
import com.priberia.graphics.Color;
import com.priberia.graphics.DPolygon;
import com.priberia.graphics.Image;
import com.priberia.graphics.Painter;
import com.priberia.graphics.Polygon;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.TypefaceWrapper;
import com.priberia.graphics.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class EditManager implements Game {

	/**
	 * Recomputed on each drawMinimap call from the start-to-flag aspect ratio; the larger side is
	 * 180 * screenZoom.
	 */
	private int minimapHeight;
	private int minimapWidth;

	private View view = View.getInstance();
	/**
	 * Stays empty until setSize is called, so pts, stp and the sky bands need setSize to have run
	 * first.
	 */
	private Dimension screenDim = new Dimension();
	/**
	 * Equal to screen width / 800, so an 800-pixel-wide screen gives 1.0 and every pixel size in
	 * paint scales with it.
	 */
	private double screenZoom = 1.0;
	private boolean zoomIn = true;
	/**
	 * Serialized Level that setLevel restores from; saveListToBytes rewrites it from the live
	 * list.
	 */
	private byte[] levelAsSaved = null;
	private Level level;
	private List<Thing> interactibleThings = new LinkedList<Thing>();
	private List<Player> people;
	private List<Helicopter> helicopters;
	private List<Fan> fans;
	private List<Zeppelin> zeppelins;
	private List<BonusFlag> bonusFlags;
	private Stopwatch watch;
	private boolean score = false;
	/**
	 * Marks the x where the last run started on the building top; it is never written into the
	 * saved bytes and is re-added to the live list only while lastRunPoint is set.
	 */
	private Thing lastRunFlag = new Flag(this, Color.BLUE, false, Strings.t(Strings.last_go));
	private Point lastRunPoint = null;
	/**
	 * Play phase, as driven by doReleaseAction and gameUpdate: 0 waiting, 1 and 2 running, 3
	 * airborne, 4 after the parachute opens, 5 finished (landed or dead). Reset sets it back to 0.
	 */
	private int stageCounter = 0;

	/**
	 * The building, flag and player are tracked by identity because their positions in
	 * level.things change between saving and playing.
	 */
	private Thing building;
	private Thing flag;
	private Player player;
	/**
	 * Index 0 holds null, which stands for the pointer tool; the rest are Thing classes found in
	 * the things package.
	 */
	private List<Class<?>> classesOfThings;
	private Class<?> selectedClass = null;
	private Thing selectedThing = null; 
	private boolean editing = false;
	private double zoom;
	/**
	 * Zoom remembered for edit mode while test mode uses the level's own zooms.
	 */
	private double editingZoom = 0.9;
	/**
	 * Set by input events and consumed on the next update, so stage changes and resets happen
	 * inside update rather than inside the event handlers.
	 */
	private boolean tapAction = false;
	private boolean resetAction = false;
	private Image zoomOutImage = null;
	private Image retryImage = null;
	private Image backImage = null;
	private int airborneCounter = 0;
	/**
	 * Counts down 3, 2, 1, 0 during stage 5: at 3 the landing sound plays, at 1 applause or the
	 * bonus check runs, and at 0 the result text is shown.
	 */
	private int landedCounter = 3;
	private Point prevPlayerPoint = new Point();
	private boolean standingNextToBonus = false;

	/**
	 * Deletion is deferred to editUpdate so the list is not changed in the middle of an event.
	 */
	private boolean editDeleteSelectedThing = false;
	/**
	 * Size and colour changes repeat while held; these counters throttle the repeat rate and the
	 * consecutive counts make it speed up.
	 */
	private int editSizeChangeCounter = 0;
	private int editConsecutiveSizeChanges = 0;
	private int editColorChangeCounter = 0;
	private int editConsecutiveColorChanges = 0;
	private int editMessageDisplayCounter = 0;
	private String editMessage = "";
	private int editClassPage = 0;
	private int editClassPageCounter = 0;
	private TypefaceWrapper typeface = null;
	private boolean typefaceSet = false;
	/**
	 * Cache for fillRoundedRect: when the same position and size are asked for again, the last
	 * polygon is reused.
	 */
	private Point lastWH = null;
	private Point lastXY = null;
	private Polygon lastRP = null;
	private boolean respondedToPress = false;
	private boolean dragging = false;
	private Point pressPoint = new Point();
	/**
	 * Press and drag points in edit mode are in world coordinates, not screen pixels.
	 */
	private Point editPressPoint = null;
	private Point editSelectOffset = new Point();
	private Point editDragPoint = null;
	private boolean editDragging = false;
	private int editMoveLR = 0;
	private int editMoveUD = 0;
	private int editTopSideChange = 0;
	private int editLeftSideChange = 0;
	private int editBottomSideChange = 0;
	private int editRightSideChange = 0;
	private int editColorRedChange = 0;
	private int editColorGreenChange = 0;
	private int editColorBlueChange = 0;
	private boolean forceFall = false;

	private ResourceReader reader;
	private EditManagerListener listener;
	private Point scrolling;

	public EditManager(ResourceReader reader,
			EditManagerListener listener) {
		this.reader = reader;
		this.listener = listener;
		scrolling = new Point(0, 0);
		level = new Level(new LinkedList<Thing>());
		// editingZoom follows the outZoom of the level built at construction.
		editingZoom = level.outZoom;
		initializeInitialLevel();
		people = new LinkedList<Player>();
		helicopters = new LinkedList<Helicopter>();
		fans = new LinkedList<Fan>();
		zeppelins = new LinkedList<Zeppelin>();
		bonusFlags = new LinkedList<BonusFlag>();
		stageCounter = 0;
		watch = new Stopwatch();
		// The pointer tool (null) is placed first and the comparator keeps null ahead of every
		// class, which are otherwise ordered by full name, so entry 1 of the first class page is
		// always the pointer tool.
		classesOfThings = getClasses("com.priberia.base.things");
		classesOfThings.remove(Thing.class);
		classesOfThings.remove(Branch.class);
		classesOfThings.add(0, null);
		Collections.sort(classesOfThings, new Comparator<Class<?>>() {	
			public int compare(Class<?> c0, Class<?> c1) {
				return (c0==null&&c1==null)?0:(c0==null?-1:(c1==null?1:c0.getName().compareTo(c1.getName())));
			}			
		});		
		// Deserializes the bytes that initializeInitialLevel just wrote, so the live level is a
		// fresh copy of the default one.
		setLevel(true);
		// A missing image leaves its field null, and paint then skips that button.
		try {
			zoomOutImage = reader.readImage("zoom_out.png");
			retryImage = reader.readImage("retry.png");
			backImage = reader.readImage("back.png");
		} catch (Exception e) {
		}
	}

	/**
	 * The building is 3000 by 1000 and centred at (-1000, 500), so it spans x -2500 to 500 with
	 * its top at y 1000 and bottom at y 0. The player stands 20 units in from its right edge, and
	 * the flag sits 800 beyond that edge at x 1300 with its base on y 0. The 200000 by 10000 green
	 * block is centred at y -5000, so its top forms ground at y 0. Building, player and flag are
	 * added in that order because saveListToBytes and setLevel read them from indexes 0, 1 and 2.
	 */
	private void initializeInitialLevel() {		
		int buildingHeight = 1000;
		int markOffset = 800;
		Building b = new Building(this);
		b.setDim(new Point(3000,buildingHeight));
		b.setPos(new Point(-1000,b.getDim().y*0.5));
		level.things.add(b);
		Player p = new Player(reader,this);
		p.setPos(new Point(b.getPos().x + b.getDim().x*0.5-20,
				b.getPos().y+b.getDim().y*0.5+p.getDim().y*0.5-1));
		level.things.add(p);		
		double markX = b.getPos().x+b.getDim().x*0.5+markOffset;
		Flag f = new Flag(this);
		f.setPos(new Point(markX,f.getDim().y*0.5));
		level.things.add(f);
		Thing thing = new Block(this,new Point(200000,10000),Color.GREEN);		
		thing.setPos(new Point(0,-5000));
		level.things.add(thing);		
		saveListToBytes();
	}

	/**
	 * Writes the live level to levelAsSaved with the building, player and flag moved to indexes 0,
	 * 1 and 2, then moves them back to the end of the list so they paint last. If the building is
	 * not in the list yet, the three are taken from indexes 0 to 2 first. On an IOException the
	 * previous bytes are kept.
	 */
	private void saveListToBytes() {
		try {	  
			if (!level.things.contains(building)) {
				building = level.things.get(0);
				player = (Player)level.things.get(1);
				flag = level.things.get(2);
			}
			// Each is moved to the front in turn: flag, then player, then building, which leaves
			// the order building, player, flag.
			level.things.remove(flag);
			level.things.add(0,flag);
			level.things.remove(player);
			level.things.add(0,player);
			level.things.remove(building);
			level.things.add(0,building);
			// The last-run marker is left out so it never becomes part of a saved level.
			level.things.remove(lastRunFlag);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(level);
			oos.close();
			levelAsSaved = baos.toByteArray();
			level.things.remove(building);
			level.things.add(building);
			level.things.remove(player);
			level.things.add(player);
			level.things.remove(flag);
			level.things.add(flag);
			// Restored only while a run point exists, matching what setLevel adds.
			if (lastRunPoint != null) level.things.add(lastRunFlag);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the bytes hold no level; the level being edited then stays.
	 */
	public boolean loadFromBytes(byte[] bytes) {	  
		// Null bytes start a fresh default level on an empty Level, as the constructor does.
		if (bytes==null) {
			level = new Level(new LinkedList<Thing>());
			initializeInitialLevel();
		} else levelAsSaved = bytes;
		// Restores the level from the new bytes; the editing zoom is taken from it only when that
		// succeeds.
		if (!setLevel(false)) return false;
		editingZoom = level.outZoom;
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private boolean setLevel(boolean messages) {
		// Volume 0 silences the chopper and crowd loops that a previous run may have left playing.
		reader.loopSound("chopper.wav",0);
		reader.loopSound("crowd.wav",0);
		stageCounter =0;
		try { 
			ObjectInputStream ois = openLevelStream(levelAsSaved);
			try {
				level = (Level)ois.readObject();
			} catch (ClassCastException e) {
				ois = openLevelStream(levelAsSaved);
				level = new Level((List<Thing>)ois.readObject());
			}
			ois.close();
		} catch (IOException | ClassNotFoundException e) {
			// The live level stays, and the saved bytes are taken from it again.
			e.printStackTrace();
			saveListToBytes();
			return false;
		}
		// The bytes must hold a Building, Player and Flag at indexes 0, 1 and 2; any other type
		// makes these casts throw.
		building = (Building)level.things.get(0);
		player = (Player)level.things.get(1);
		flag = (Flag)level.things.get(2);
		// Moved to the end so they paint over the rest of the level.
		level.things.remove(building);
		level.things.add(building);		
		level.things.remove(player);
		level.things.add(player);
		level.things.remove(flag);
		level.things.add(flag);
		stageCounter = 0;
		// The player is put back at the run-up start on the building top, alive and with the
		// parachute packed.
		player.packParachute();
		player.setPos(new Point(building.getPos().x+building.getDim().x*0.5-20,
				building.getPos().y+building.getDim().y*0.5+player.getDim().y*0.5));
		player.setDead(false);
		System.gc();
		// The lists are rebuilt because deserialization produced new objects.
		fillListsOfThings();
		if (lastRunPoint!=null) {
			// The marker goes at the last run's x but on the building top, whatever height the run
			// point had.
			lastRunFlag.setPos(new Point(lastRunPoint.x,
					building.getPos().y+building.getDim().y*0.5+lastRunFlag.getDim().y*0.5));				
			level.things.add(lastRunFlag);
		}
		// Only test mode resets the zoom to the level's inZoom; edit mode keeps the zoom the user
		// set.
		if (!editing) zoom = level.inZoom;
		return true;
	}

	/**
	 * Resolves only classes accepted by isLevelClassName. An array descriptor is reduced to its
	 * element class: "[[Lcom.priberia.Point;" gives start 2 and element
	 * "com.priberia.Point". A primitive array such as "[I" has length start+1 and is resolved
	 * directly.
	 */
	private ObjectInputStream openLevelStream(byte[] bytes) throws IOException {
		return new ObjectInputStream(new ByteArrayInputStream(bytes)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int start = name.lastIndexOf('[') + 1;
				// A one-letter primitive array such as "[I" or "[[D" needs no check.
				if (start > 0 && name.length() == start + 1) return super.resolveClass(desc);
				// For a plain class, start is 0 and the whole name is checked.
				String element = start > 0 ? name.substring(start + 1, name.length() - 1) : name;
				// InvalidClassException is an IOException, so a rejected class makes setLevel
				// print the error and return false.
				if (!isLevelClassName(element)) {
					throw new InvalidClassException(name, "Unexpected class in level data");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Accepts any class under com.priberia. or java.util., but under java.lang. only a class
	 * directly in that package: "java.lang.String" passes, while "java.lang.reflect.Proxy" fails
	 * because another dot follows the prefix.
	 */
	private static boolean isLevelClassName(String name) {
		return name.startsWith("com.priberia.") || name.startsWith("java.util.")
				|| (name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0);
	}

	/**
	 * Rebuilds the per-type lists from the live things and rebinds every thing to this game
	 * through setGame. The people list leaves out the controlled player, so applause and crowd
	 * sound come from the other players only.
	 */
	private void fillListsOfThings() {	  
		interactibleThings.clear();
		people.clear();
		helicopters.clear();
		fans.clear();
		zeppelins.clear();
		bonusFlags.clear();
		for (Iterator<Thing> iterator2 = level.things.iterator();iterator2.hasNext();) {
			Thing thing = iterator2.next();
			thing.setGame(this);
			if (thing.isInteracts()) {
				interactibleThings.add(thing);
			}
			if (thing instanceof Player&&thing!=player) people.add((Player)thing);
			if (thing instanceof Helicopter) helicopters.add((Helicopter)thing);
			if (thing instanceof Zeppelin) zeppelins.add((Zeppelin)thing);
			if (thing instanceof BonusFlag) bonusFlags.add((BonusFlag)thing);
			if (thing instanceof Fan) fans.add((Fan)thing);			
		}
	}

	/**
	 * Returns to stage 0 and restarts the landing countdown; with setLevel false only the counters
	 * and stopwatch reset and the things keep their state.
	 */
	private void reset(boolean setLevel) {
		stageCounter = 0;
		if (setLevel) setLevel(false);
		watch.reset();
		landedCounter = 3;
		airborneCounter = 0;
	}

	/**
	 * Maps a world height to a sky colour, using channels from 0 to 1 scaled to 0 to 255. At
	 * height 0 it gives (0, 51, 229), a blue. At 8000 red, green and blue all reach 0.9, near
	 * white. At -100 it gives (0, 127, 0), since green takes over below ground.
	 */
	private Color getSkyColor(int height) {
		float red = Math.min(Math.max(0,Math.min(0.9f,height/8000f)),Math.max(0.2f,Math.min(0.9f,  3-height/8000f)));  
		float green;
		if (height>=0) {
			green = Math.min(Math.max(0.1f,Math.min(0.9f,2-height/8000f)), Math.max(0.2f,Math.min(0.9f,    height/8000f)));
		} else {
			green = Math.min(0.5f,-height*0.5f/100f);
		}      
		float blue = height>=0? Math.max(0.2f,Math.min(0.9f, 2-height/8000f)):Math.max(0f,height*0.9f/100f+0.9f);		
		return new Color((int)(red*255),(int)(green*255),(int)(blue*255));
	}

	private enum ButtonType {NONE,RETRY,ZOOM,BACK};

	/**
	 * Returns ZOOM only at stage 0, RETRY only at stage 5 after a scoring landing, and NONE
	 * otherwise.
	 */
	private ButtonType getCurrentButtonType() {
		return (stageCounter==0?ButtonType.ZOOM:(stageCounter==5&&score?ButtonType.RETRY:ButtonType.NONE));
	} 

	public void update() {
		// A pending tap is handled before a pending reset, and both happen before this tick's mode
		// update.
		if (tapAction) doReleaseAction();
		if (resetAction) {reset(true);resetAction=false;}
		if (editing) editUpdate();
		else gameUpdate();
	}

	public void gameUpdate() {
		// Copied, so it holds the position from before this tick's movement.
		prevPlayerPoint = new Point(player.getPos());
		watch.update(10);
		// Zoom eases each tick: in by 2% up to inZoom, out by 10% down to outZoom.
		if (zoomIn) {
			zoom=Math.min(level.inZoom, zoom*1.02);
		} else {
			zoom=Math.max(level.outZoom, zoom*0.9);
		}
		if (helicopters.size()>0) {
			double closestChopperDist = Double.MAX_VALUE;
			for (Helicopter helicopter:helicopters) {
				closestChopperDist = Math.min(helicopter.getPos().distTo(player.getPos()), closestChopperDist);
			}
			// Volume falls linearly with the nearest helicopter's distance and is silent from
			// about 9091 units out.
			reader.loopSound("chopper.wav",1,Math.max(0,1-0.00011*closestChopperDist));
		}
		if (fans.size()>0) {
			Point playerPos = player.getPos();
			for (Fan fan:fans) {
				// Only fans within nine fan heights, and whose wind polygon holds the player,
				// push. The push points from the fan's centre towards the player and is added to
				// the player's movement.
				if (fan.getPos().distTo(playerPos)>fan.getDim().y*9) continue;
				DPolygon windPoly = fan.getWindPolygon();
				if (!windPoly.contains(playerPos)) continue;
				Vector2D diff = fan.getPos().getVectorTo(playerPos);
				diff.normalizeVector().scaleBy((900-diff.getMagnitude())*0.0002);
				Point newMov=player.getMov();
				newMov.addVector(diff);
				player.setMov(newMov);
			}
		}
		// Crowd noise plays only while the player is in the air and alive. Its volume is 0.5 -
		// 0.0004 × the distance to the nearest applauding person, so it is silent from 1250 units
		// out, and silent when nobody is applauding because the distance then stays at
		// Double.MAX_VALUE.
		if (people.size()>0&&!player.isStanding()&&!player.isDead()) {
			double closestCheerer = Double.MAX_VALUE;
			for (Iterator<Player> iterator = people.iterator(); iterator.hasNext();) {
				Player person = iterator.next();
				if (person.isApplauding()) closestCheerer = Math.min(person.getPos().distTo(player.getPos()), closestCheerer);
			}
			reader.loopSound("crowd.wav",1,Math.max(0,0.5-0.00040*closestCheerer));			
		} else {
			reader.loopSound("crowd.wav",0);
		}
		// The drone sound is checked only while the player is not rising.
		if (zeppelins.size()>0&&player.getMov().y<=0) {			
			double closestZeppDist = Double.MAX_VALUE;
			Point pp = new Point(player.getPos());
			for (Iterator<Zeppelin> iterator = zeppelins.iterator(); iterator.hasNext();) {
				Zeppelin zepp = iterator.next();			
				Point zp = new Point(zepp.getPos());
				double xDiff = zp.x - pp.x;				
				// Doubling the vertical gap makes a zeppelin seem farther above or below than
				// beside the player.
				double yDiff = 2*(zp.y - pp.y);
				double dist = Math.sqrt(xDiff*xDiff+yDiff*yDiff);
				closestZeppDist = Math.min(dist, closestZeppDist);
			}
			if (closestZeppDist<Double.MAX_VALUE) {
				// Full volume within 500 units, fading to silence at 1100: a distance of 800 gives
				// 0.5. The sound also needs the player to be falling faster than 3 per tick.
				double distVolume = Math.max(0,1-(closestZeppDist-500)/600);
				double speedVolume = (-player.getMov().y>0.3*10)?1:0;
				double volume = distVolume*speedVolume;
				reader.loopSound("drone.wav",volume>0?1:0,volume);
			} else {
				reader.loopSound("drone.wav",0);
			}
		} else {
			reader.loopSound("drone.wav",0);
		}
		for (Thing thing:level.things) {    
			thing.updateForPaint();
		}
		// Physics runs only once a run has begun; at stage 0 things are only prepared for
		// painting.
		if (stageCounter>0) {
			for (Iterator<Thing> iterator2 = level.things.iterator();iterator2.hasNext();) {
				Thing thing = iterator2.next();
				thing.update();
			}
		}
		// Death ends the run at once, whatever the stage.
		if (player.isDead()) {
			stageCounter = 5;
			watch.stop();
		}
		reader.loopSound("wind.wav",(stageCounter==3||stageCounter==4)?player.getWindSpeed():0);
		standingNextToBonus = false;		
		if (stageCounter==1) {
			if (!player.isStanding()) stageCounter++;
		} else if (stageCounter==2) {
			// While standing in stage 2 the run speed builds: a leftward -1.7 becomes 0.1 on the
			// first tick, then rises by 0.01 per tick, or 0.05 with a space suit.
			if (player.isStanding()) player.setMov(new Point(Math.max(0.1,player.getMov().x + (player.hasSpaceSuit() ? 0.05 : 0.01)),0));			
			else stageCounter++;
		} else if (stageCounter==3) {
			// Falling
			airborneCounter++;
			if (player.isStanding()) stageCounter++;
		} else if (stageCounter==4) {
			// Rebounding
			if (player.isPrevStanding()||VMath.mag(player.getMov())<0.1) {
				stageCounter++;
				player.setMov(new Point(0,player.getMov().y));
				watch.stop();
			}
		} else if (stageCounter==5) {
			// yDist is the drop from the building top to the flag's base. For the default level it
			// is 1000, so allowableSpeed is 4 × sqrt(2000 / 0.03), about 1033. The ratio then
			// reaches 1 when (300 - |dx|) × 1200 ≥ 1033, which holds for a horizontal gap up to
			// about 299 units.
			double yDist = building.getPos().y + building.getDim().y*0.5 - flag.getPos().y + flag.getDim().y*0.5;
			double allowableDistance = Math.max(0,(300-Math.abs(flag.getPos().x-player.getPos().x)))*yDist*1.2;
			double allowableSpeed = 4*Math.sqrt(2*yDist/0.03);
			// Scoring needs a live player within 0.6 flag heights of the flag vertically, near
			// enough to it to earn a point, as in the game.
			score = player.isDead()?false:(Math.abs(player.getPos().y-flag.getPos().y)<=flag.getDim().y*0.6 && allowableDistance/allowableSpeed>=1);
			if (!player.isDead() && score) {
				// landedCounter passes 1 exactly once per landing, so the applause and cheer start
				// only once.
				if (landedCounter==1) {
					for (Iterator<Player> iterator = people.iterator(); iterator.hasNext();) {
						// This local player shadows the field, which is why the comparison uses
						// this.player.
						Player player = iterator.next();
						if (player!=this.player) player.applaude();
					}
					if (people.size()>0) reader.playSound("cheer.mp3");
				}
			} else if (!player.isDead() && (landedCounter==1)) {
				for (BonusFlag bonusFlag:bonusFlags) {
					double xDiff = bonusFlag.getPos().x-player.getPos().x;
					double yDiff = bonusFlag.getPos().y-player.getPos().y;
					if (Math.abs(xDiff)<=300&&Math.abs(yDiff)<=flag.getDim().y*0.6) {
						standingNextToBonus = true;
						break;
					}
				}
			}
			// The impact sound plays on the first stage-5 tick only; the counter then stays at 0.
			if (landedCounter==3) reader.playSound(player.isDead()?"crunch.wav":"thud.wav");
			landedCounter = Math.max(0, landedCounter -1);
		}
		// The camera centres on the player every tick of test mode.
		scrolling.x = player.getPos().x;
		scrolling.y = player.getPos().y;
	}

	public void editUpdate() {
		// A requested deletion is applied here and saved at once.
		if (editDeleteSelectedThing) {
			if (selectedThing!=null) {
				level.things.remove(selectedThing);
				selectedThing=null;
				saveListToBytes();
			}
		}
		editDeleteSelectedThing=false;
		for (Iterator<Thing> iterator = level.things.iterator();iterator.hasNext();) {
			Thing thing = iterator.next();
			// The dragged thing is skipped so its own update cannot fight the position set by
			// moveEvent.
			if (editDragging&&thing==selectedThing) continue;
			thing.updateForPaint();
			thing.setForceEditFall(thing==selectedThing&&forceFall);
			thing.editUpdate();
		}
		// Scrolls 7 screen pixels per tick in world units, so the screen speed is the same at any
		// zoom.
		scrolling.x += editMoveLR*7/zoom;
		scrolling.y += editMoveUD*7/zoom;
		// Each side value moves the centre by 20 and changes the size by 40, so the opposite edge
		// stays put. With right = 1 the centre moves +20 and the width grows by 40, leaving the
		// left edge where it was. With left = -1 the centre moves -20 and the width still grows by
		// 40, leaving the right edge fixed.
		if (selectedThing!=null&&editSizeChangeCounter==0&&(editLeftSideChange!=0||editTopSideChange!=0||
				editRightSideChange!=0||editBottomSideChange!=0)) {
			if (selectedThing.isResizable()) {
				Point pos = selectedThing.getPos();
				Point dim = selectedThing.getDim();
				double xMov = 0;
				double yMov = 0;
				int change = 20;
				xMov += editRightSideChange*change;
				xMov += editLeftSideChange*change;
				yMov += editTopSideChange*change;
				yMov += editBottomSideChange*change;
				selectedThing.setPos(new Point(pos.x+xMov,pos.y+yMov));
				double xSizeChange = 0;
				double ySizeChange = 0;
				xSizeChange += editRightSideChange*change*2;
				xSizeChange -= editLeftSideChange*change*2;
				ySizeChange += editTopSideChange*change*2;
				ySizeChange -= editBottomSideChange*change*2;
				selectedThing.setDim(new Point(dim.x+xSizeChange,dim.y+ySizeChange));
				// Possibly recalculate, in case the thing has changed its own pos and dim
				pos = selectedThing.getPos();
				dim = selectedThing.getDim();
				// Move any inter-affected things
				if (selectedThing.isInteracts())for (Iterator<Thing> iterator = level.things.iterator(); iterator.hasNext();) {				
					Thing thing = iterator.next();					
					if (!thing.isResizable()&&thing.isFalls()&&thing!=selectedThing&&thing.intersects(selectedThing)) {
						thing.setPos(new Point(thing.getPos().x,pos.y+dim.y*0.5+thing.getDim().y*0.5));
					}
				}
				// Move player if building changes
				if (selectedThing==building) {
					// The player is reseated at the run-up start, and the flag distances are
					// reported in metres taken as player height / 1.8 units.
					player.setPos(new Point(pos.x + dim.x*0.5-20,pos.y+dim.y*0.5+player.getDim().y*0.5));
					Point endPoint = new Point(flag.getPos().x,
							flag.getPos().y-flag.getDim().y*0.5+player.getDim().y*0.5);
					String flagDistString = (int)(10*Math.abs(flag.getPos().x - player.getPos().x)*1.8/player.getDim().y) + "";
					// The x distance is kept in tenths and a point is put before the last digit:
					// "123" becomes "12.3m".
					String xDistString = flagDistString.substring(0,flagDistString.length()-1) + "."+flagDistString.substring(flagDistString.length()-1)+"m";
					String yDistString = ((int)((player.getPos().y-endPoint.y)*1.8/player.getDim().y)) + "m";
					showMessage("Dists to flag: " + xDistString +","+yDistString);
				}
				// A held change first waits about 20 ticks, then each repeat waits one tick less,
				// down to one change per tick.
				editSizeChangeCounter = Math.max(1,20-editConsecutiveSizeChanges);
				editConsecutiveSizeChanges++;					
			}
		}
		if (selectedThing!=null&&editColorChangeCounter==0&&
				(editColorRedChange!=0||editColorGreenChange!=0||editColorBlueChange!=0)) {
			Color color = selectedThing.getColor();
			if (color!=null) {
				int red = color.r;
				int green = color.g;
				int blue = color.b;
				// Each channel is clamped to 0 to 255, and the alpha is kept.
				red = Math.max(0,Math.min(255,editColorRedChange+red));
				green = Math.max(0,Math.min(255,editColorGreenChange+green));
				blue = Math.max(0,Math.min(255,editColorBlueChange+blue));				
				Color newColor = new Color(color.a,red,green,blue);				
				showMessage(newColor.toString());
				selectedThing.setColor(newColor);
				// Colour repeats speed up the same way as resizing but never go faster than one
				// change per two ticks.
				editColorChangeCounter = Math.max(2,20-editConsecutiveColorChanges);
				editConsecutiveColorChanges++;				
			}			
		}
		// Every throttle and display timer counts down by one per tick and stops at 0.
		editSizeChangeCounter = Math.max(0,editSizeChangeCounter-1);
		editColorChangeCounter = Math.max(0,editColorChangeCounter-1);
		editMessageDisplayCounter = Math.max(0,editMessageDisplayCounter-1);
		editClassPageCounter = Math.max(0,editClassPageCounter-1);	
	}

	private void showMessage(String message) {
		editMessage = message;
		// The message stays for 500 ticks of editUpdate.
		editMessageDisplayCounter = 500;	  
	}

	public void paint(Painter p) {	
		// This local shadows the field; the sky and text below use this.screenDim, which setSize
		// sets, while the buttons and bars use the view's current dimension.
		Dimension screenDim = view.getDimension();
		// The sky is filled in horizontal bands whose height follows the zoom, at least 5 pixels,
		// each coloured by the world height at the top of its band.
		p.setLineWidth(1); int inc = Math.max(5,(int)(80*getZoom()));
		for (int i = 0; i<this.screenDim.height;i+=inc) {
			p.setColor(getSkyColor((int)stp(new Point(0,i)).y));
			p.fillRect(0, i, (int)this.screenDim.width, inc);
		}
		// Things paint in list order, so those later in the list appear on top.
		for (Iterator<Thing> iterator = level.things.iterator();iterator.hasNext();) {
			Thing thing = iterator.next();
			thing.paint(p);
		}
		// While a new thing is being drawn out, with no drag of a selected thing, the red box
		// shows the area it will fill.
		if (editPressPoint!=null&&editDragPoint!=null&&!editDragging) {
			p.setColor(Color.RED);			
			Point tl = pts(editPressPoint);
			Point br = pts(editDragPoint);			
			int x = (int)Math.min(tl.x,br.x);
			int y = (int)Math.min(tl.y,br.y);
			int width = (int)Math.abs(br.x-tl.x);
			int height = (int)Math.abs(br.y-tl.y);
			p.drawRect(x, y, width, height);
		}
		if (selectedThing!=null) {
			selectedThing.invalidate();
			Point pos = selectedThing.getPos();
			Point dim;
			// A missing or zero-sized thing gets a 100 by 100 box, the same box pressEvent uses
			// for hit testing.
			if (selectedThing.getDim()!=null&&selectedThing.getDim().x!=0&&selectedThing.getDim().y!=0){
				dim = selectedThing.getDim();
			} else {
				dim = new Point(100,100);
			}
			Point tl = pts(new Point(pos.x-dim.x*0.5,pos.y+dim.y*0.5));
			Point br = pts(new Point(pos.x+dim.x*0.5,pos.y-dim.y*0.5));			
			p.setColor(255, 255, 255);
			p.drawRect((int)tl.x, (int)tl.y, (int)(br.x-tl.x), (int)(br.y-tl.y));
		}
		// The typeface is looked up only on the first paint; if that returns null, no later lookup
		// is made.
		if (!typefaceSet) typeface = reader.getTypefaceWrapper("Komika"); 
		if (typeface!=null) p.setTypeface(typeface);
		typefaceSet = true;    
		double infoStartY = View.getInstance().getDimension().height/6.4;    
		p.setColor(Color.BLACK);
		p.setTextSize((float)(20*screenZoom));    
		if (!editing) {
			drawMinimap(p);
		} else {
			// Zoom marker for edit mode: ratio 0 at outZoom puts it 50 pixels above the bottom,
			// and ratio 1 at inZoom puts it 50 pixels below the top, matching the slider in
			// moveEvent.
			double ratio = (zoom-level.outZoom)/(level.inZoom-level.outZoom);
			int y = (int)(screenDim.height-50-(screenDim.height-100)*ratio);
			p.setColor(Color.BLACK);
			p.drawLine(0,y,50,y);
		}
		p.setColor(Color.BLACK);
		p.setTextSize((float)(28*screenZoom));    
		String timeString = Strings.t(Strings.Time) + ": " + Stopwatch.toHumanReadableString(watch.getTime());
		// Width is measured on a fixed sample time so the text does not shift as the digits
		// change.
		int timeStringWidth = (int)p.getStringBounds(Strings.t(Strings.Time)+": " + Stopwatch.toHumanReadableString(10000)).width;
		p.drawString(timeString, (int)(this.screenDim.width-timeStringWidth-15), 
				(int)(80*screenZoom+infoStartY));
		p.setColor(Color.BLACK);
		// Result text waits until the landing countdown has finished.
		if (stageCounter==5&&landedCounter == 0) {
			p.setTextSize((float)(40*screenZoom));    
			String s;
			if (score) s = Strings.t(Strings.Well_done);
			else if (player.isDead()) s = Strings.t(Strings.Ouch);
			else if (standingNextToBonus) s = Strings.t(Strings.Bonus_level);
			else s = Strings.t(Strings.Too_far_from_the_flag);
			drawBackgroundedString(p, s, (int)(this.screenDim.height/2.0+60*screenZoom));			
			if (score) {
				p.setTextSize((float)(30*screenZoom));
				p.setColor(Color.DARK_GRAY);
				s = Strings.t(Strings.Tap_to_proceed);
				drawBackgroundedString(p, s, (int)(this.screenDim.height/2.0+105*screenZoom));
				s = Strings.t(Strings.Bottom_left_to_retry);
				drawBackgroundedString(p, s, (int)(this.screenDim.height/2.0+150*screenZoom));
			} else {  
				p.setTextSize((float)(30*screenZoom));    
				p.setColor(Color.getHSBColor(0f,0f,0.1f));
				// Hints depend on the vertical distance from the flag: beyond four flag heights
				// the player is told to land next to it; otherwise the hint is about the parachute
				// or the length of the run-up.
				if (Math.abs(player.getPos().y-flag.getPos().y)<=flag.getDim().y*4) {
					if (player.isDead()) {
						if (player.parachuteDeployed()) {
							s = Strings.t(Strings.Open_your_parachute_earlier);
						} else {
							s = Strings.t(Strings.You_must_open_your_parachute);
						}
					} else {					
						if (player.getPos().x >= flag.getPos().x - 50) {
							s =Strings.t(Strings.Try_a_shorter_run_up);
						} else {
							s =Strings.t(Strings.Try_a_longer_run_up);
						}
					}
				} else {
					s = Strings.t(Strings.You_must_land_next_to_the_flag);
				}
				drawBackgroundedString(p, s, (int)(this.screenDim.height/2.0+105*screenZoom));
				s = Strings.t(Strings.Tap_to_retry);
				drawBackgroundedString(p, s, (int)(this.screenDim.height/2.0+150*screenZoom));
				if (getCurrentButtonType()==ButtonType.BACK) {
					s =Strings.t(Strings.Bottom_left_to_quit_level);
					drawBackgroundedString(p, s, (int)(this.screenDim.height/2.0+195*screenZoom));
				}
			}
		}
		int imageSize = (int)(100*screenZoom);
		ButtonType bt = getCurrentButtonType();
		if (zoomOutImage!=null&&bt==ButtonType.ZOOM) {
			p.drawImage(zoomOutImage,0,(int)(screenDim.height-imageSize),imageSize,imageSize);
		} else if (retryImage!=null&&bt==ButtonType.RETRY) {
			p.drawImage(retryImage,0,(int)(screenDim.height-imageSize),imageSize,imageSize);
		} else if (backImage!=null&&bt==ButtonType.BACK) {
			p.drawImage(backImage,0,(int)(screenDim.height-imageSize),imageSize,imageSize);
		}
		// Mode toggle bar: a strip at the top right whose width equals the screen height and whose
		// height is 50 density units less one pixel. pressEvent and releaseEvent test the same
		// area.
		int bx = (int)(screenDim.width-screenDim.height);
		int bw = (int)(screenDim.height);
		int bh = (int)(50 * view.getScreenDensity())-1;
		p.setColor(100,255,255,255);
		p.fillRect(bx,0,bw,bh);
		p.setColor(255,255,255);
		p.drawRect(bx,0,bw,bh);
		String s = "Swtich to "+(!editing?"edit":"test")+" mode";
		int sw = (int)p.getStringBounds(s).width;
		p.setTextIsBold(false);
		p.drawString(s, (bw-sw)/2+bx, (int)(bh*0.7));
		if (editing) {
			if (editMessageDisplayCounter>0) {
				String message = editMessage;
				int messageWidth = (int)p.getStringBounds(message).width;
				p.drawString(message, (int)(screenDim.width-messageWidth-50),(int)(screenDim.height-25));
			}
			if (editClassPageCounter>0) drawClassPage(p);
		}
	}

	private void drawBackgroundedString(Painter p, String string, int stringY) {
	  drawBackgroundedString(p, string, stringY, Color.BLACK);  
	}

	private void drawBackgroundedString(Painter p, String string, int stringY, Color textColor) {
	  drawBackgroundedString(p, string, stringY, textColor, new Color(150,255,255,255));
	}
	
	/**
	 * Draws a string centred horizontally on a filled four-cornered background whose corners are
	 * jittered a little. The Random is seeded with the string's length, so the jitter is the same
	 * on every frame for the same string.
	 */
	private void drawBackgroundedString(Painter p, String string, int stringY, Color textColor, Color bgColor) {	  	    
	    int width = (int)p.getStringBounds(string).width;
	    int stringX = (int)(this.screenDim.width/2.0-width/2);
	    p.setColor(bgColor);
	    int height = (int)p.getStringBounds(string).height;
	    Polygon poly = new Polygon();
	    Random r = new Random(string.length());
	    poly.addPoint(stringX-10+ir(r,3),stringY-height+ir(r,2));
	    poly.addPoint(stringX+width+10+ir(r,3),stringY-height+ir(r,2));
	    poly.addPoint(stringX+width+10+ir(r,3),stringY+6+ir(r,2));
	    poly.addPoint(stringX-10+ir(r,3),stringY+6+ir(r,2));
	    p.fillPolygon(poly);
	    p.setColor(textColor);
	    p.drawString(string, stringX, stringY);
	  }

	private int ir(Random rand, int range) {
	  // Returns an offset from -(int)(2 × screenZoom) to that value plus (int)(4 × screenZoom),
	  // for example -2 to 2 at screenZoom 1; the range argument is not used.
	  return -(int)(2*screenZoom) + (int)(rand.nextDouble()*((int)(4*screenZoom)+1));
	}

	private void fillRoundedRect(Painter p, Point xy, Point wh) {
	  // The cache is matched with equals on position and size, so repeating the same call reuses
	  // the last polygon.
	  if (wh.equals(lastWH)&&xy.equals(lastXY)) {
	    p.fillPolygon(lastRP);
	    return;
	  }	  
	  Polygon rp = new Polygon();
	  double x = xy.x;
	  double y = xy.y;
	  double width = wh.x;
	  double height = wh.y;
	  int round = 4;
	  int rad = (int)(10*screenZoom);
	  // Four quarter-circle arcs of five points each, at 22.5° steps with radius 10 × screenZoom,
	  // trace the corners clockwise on screen: top left, top right, bottom right, bottom left.
	  for (int i = 0; i<=round;i++) {
	    rp.addPoint((int)(rad+x-rad*Math.cos(i*Math.PI/8)),
	                (int)(rad+y-rad*Math.sin(i*Math.PI/8)));
	  }
	  for (int i = 0; i<=round;i++) {
	    rp.addPoint((int)(x+width-rad+rad*Math.sin(i*Math.PI/8)),
	                (int)(rad+y-rad*Math.cos(i*Math.PI/8)));
	  }
	  for (int i = 0; i<=round;i++) {
	    rp.addPoint((int)(x+width-rad+rad*Math.cos(i*Math.PI/8)),
	                (int)(y+height-rad+rad*Math.sin(i*Math.PI/8)));
	  }
	  for (int i = 0; i<=round;i++) {
	    rp.addPoint((int)(rad+x-rad*Math.sin(i*Math.PI/8)),
	                (int)(y+height-rad+rad*Math.cos(i*Math.PI/8)));    
	  }
	  p.fillPolygon(rp);
	  lastWH = wh;
	  lastXY = xy;
	  lastRP = rp;
	}

	private void drawMinimap(Painter p) {
	  // The start is the player's run-up spot on the building top and the end is where the player
	  // would stand beside the flag. The map's larger side is 180 × screenZoom; for example xDiff
	  // 2000 and yDiff 1000 give aspect 0.5, a width of 180 and a height of 90.
	  Point startPoint = new Point(building.getPos().x + building.getDim().x*0.5 - 20,
	                         building.getPos().y+building.getDim().y*0.5+player.getDim().y*0.5);
	  Point endPoint = new Point(flag.getPos().x,
	                             flag.getPos().y-flag.getDim().y*0.5+player.getDim().y*0.5);
	  double xDiff = endPoint.x - startPoint.x;
	  double yDiff = startPoint.y - endPoint.y;
	  double aspect = yDiff/xDiff;
	  minimapWidth = (int)(screenZoom*180*Math.min(1,1/aspect));
	  minimapHeight = (int)(screenZoom*180*Math.min(1,aspect));
	  p.setColor(100,255,255,255);
	  fillRoundedRect(p,new Point(screenZoom*10,screenZoom*10),new Point(minimapWidth+20*screenZoom,minimapHeight+20*screenZoom));
	  p.setColor(Color.BLUE);
	  p.fillOval((int)(screenZoom*20)-2, (int)(screenZoom*20)-2, 4,4);
	  p.setColor(Color.RED);
	  p.fillOval((int)(minimapWidth+20*screenZoom)-2, (int)(minimapHeight+20*screenZoom)-2, 4,4);
	  p.setColor(Color.BLACK);
	  double pxDiff = player.getPos().x - startPoint.x;
	  double pyDiff = startPoint.y - player.getPos().y;
	  // The player marker is clamped to the map area. When it is pinned at the right edge it
	  // becomes a right-pointing triangle, and when pinned at the top an upward one.
	  int px = Math.min((int)(30*screenZoom+minimapWidth),
	                    Math.max((int)(20*screenZoom),
	                             (int)(screenZoom*20+minimapWidth*(pxDiff/(endPoint.x-startPoint.x)))));
	  int py = Math.max((int)(10*screenZoom),
	                     (int)(screenZoom*20+minimapHeight*(pyDiff/(startPoint.y-endPoint.y))));
	  if (py>10*screenZoom&&px<30*screenZoom+minimapWidth) {
	    p.fillOval(px-2, py-2, 4, 4);
	  } else {
	    if (py>10*screenZoom) {
	      p.fillPolygon(new int[]{px-2,px-2,px+2},new int[]{py-2,py+2,py},3);
	    } else {
	      p.fillPolygon(new int[]{px-2,px+2,px},new int[]{py+2,py+2,py-2},3);
	    }
	  }
	  // Same tenths-to-metres text as in editUpdate: "57" reads "5.7m".
	  String flagDistString = (int)(10*Math.abs(flag.getPos().x - player.getPos().x)*1.8/player.getDim().y) + "";
	  String xDistString = flagDistString.substring(0,flagDistString.length()-1)+"."+flagDistString.substring(flagDistString.length()-1)+"m";
	  float textSize = Math.max(10,(float)(15*screenZoom));
	  p.setTextSize(textSize);
	  int xDistStringHeight = (int)(textSize);
	  double xWidth = p.getStringBounds(flagDistString).width;
	  // The horizontal rule runs from the player marker to the flag end and the vertical rule from
	  // the marker down to the flag height, each labelled with its distance.
	  p.drawLine(px,(int)(40*screenZoom)+minimapHeight,(int)(minimapWidth+20*screenZoom),(int)(40*screenZoom)+minimapHeight);
	  int xDistStringX = Math.max(2,(int)(10*screenZoom+(minimapWidth-xWidth)*0.5));
	  int xDistStringY = (int)(45*screenZoom+textSize)+minimapHeight;
	  int xDistStringWidth = (int)p.getStringBounds(xDistString).width;
	  p.setColor(100,255,255,255);
	  p.fillRect(xDistStringX-2,xDistStringY-xDistStringHeight,xDistStringWidth+4,xDistStringHeight+2);
	  p.setColor(0,0,0);
	  p.drawString(xDistString, xDistStringX, xDistStringY);    
	  String yDistString = ((int)((player.getPos().y-endPoint.y)*1.8/player.getDim().y)) + "m";
	  int yDistStringHeight = (int)(textSize);
	  p.drawLine((int)(minimapWidth+40*screenZoom), py, (int)(minimapWidth+40*screenZoom), (int)(minimapHeight+20*screenZoom));
	  int yDistStringX = (int)(50*screenZoom+minimapWidth);
	  int yDistStringY = (int)(18*screenZoom+minimapHeight*0.5);
	  int yDistStringWidth = (int)p.getStringBounds(yDistString).width;
	  p.setColor(100,255,255,255);
	  p.fillRect(yDistStringX-2,yDistStringY-yDistStringHeight,yDistStringWidth+4,yDistStringHeight+2);
	  p.setColor(0,0,0);
	  p.drawString(yDistString, yDistStringX, yDistStringY);	    
	}

	/**
	 * Shows nine class entries per page, numbered 1 to 9, with the selected class in red; page n
	 * lists indexes 9n to 9n + 8, and key 0 moves to the next page.
	 */
	private void drawClassPage(Painter p) {
	  double zoom = screenZoom;
	  Dimension screenDim = view.getDimension();
	  p.setTextIsBold(false);
	  float textSize = (float)(30*zoom);
	  p.setTextSize(textSize);
    p.setColor(150,255,255,255);
	  p.fillRect((int)(30*zoom),(int)(30*zoom),(int)(screenDim.width-80*zoom),(int)(screenDim.height-60*zoom));
	  int startIndex = editClassPage*9;
	  int x = (int)(50*zoom);
	  for (int i = startIndex, j = 1; (i<startIndex+9&&i<classesOfThings.size()); i++, j++) {
	    int y = (int)(50*zoom+j*textSize);
	    Class<?> c = classesOfThings.get(i);
	    p.setColor(c==selectedClass?Color.RED:Color.WHITE);
	    p.drawString(j + ". " + (c==null?"Pointer tool":c.getSimpleName()), x, y);
	  }
	  p.setColor(Color.WHITE);
	  p.drawString("0. Next page", x, (int)(80*zoom+9*textSize));
  }

	public void pressEvent(int x, int y) {
		// Presses on the mode toggle bar are ignored here; the switch happens on release.
		if (x>view.getDimension().width-view.getDimension().height&&y<50*view.getScreenDensity()) {
			return;
		}
		if (!editing) {
			// A 100 × screenZoom square at the bottom left is the zoom-out button at stage 0 and
			// the retry button at stage 5. Other presses after stage 0 count as taps, while
			// stage-0 taps are handled on release.
			if (stageCounter==0 && x<100*screenZoom && y>screenDim.height-100*screenZoom) {
				respondedToPress = true;
				zoomIn = false;
			} else if (stageCounter==5 && x<100*screenZoom && y>screenDim.height-100*screenZoom) {
				respondedToPress = true;
				resetAction = true;
			} else if (stageCounter!=0) {
				respondedToPress = true;
				tapAction = true;
			}
			// A handled press leaves pressPoint null, so moveEvent cannot start a drag from it.
			pressPoint = respondedToPress?null:new Point(x,y);
		} else {      
			editPressPoint = stp(new Point(x,y));
			editDragPoint = new Point(editPressPoint);		  
			// Identify any Thing at this point and if found, select it here.
			if (x>=50&&selectedClass==null) {
				Point p = stp(new Point(x,y));
				Thing closestThing = null;
				double closestDist = Double.MAX_VALUE;
				for (Iterator<Thing> iterator = level.things.iterator(); iterator.hasNext();) {
					Thing thing = iterator.next();
					Point dim;
					if (thing.getDim()!=null&&thing.getDim().x!=0&&thing.getDim().y!=0){
						dim = thing.getDim();
					} else {
						dim = new Point(100,100);
					}
					Point pos = thing.getPos();
					if (p.x > pos.x-dim.x*0.5&&p.x < pos.x+dim.x*0.5&&
							p.y > pos.y-dim.y*0.5&&p.y < pos.y+dim.y*0.5) {
						double dist = p.distTo(pos);
						if (dist < closestDist) {
							closestDist = dist;
							closestThing = thing;
						}
					}
				}
				selectedThing = closestThing;
				if (selectedThing!=null) {
					// The grab offset lets dragging keep the same point of the thing under the
					// finger.
					editSelectOffset = new Point(editPressPoint.x-selectedThing.getPos().x,
																			 editPressPoint.y-selectedThing.getPos().y);
				}
			}
		} 
	}

	public void moveEvent(int x, int y) {
		if (!editing) {
			Point movePoint = new Point(x,y);
			// A drag is recognised once the pointer has moved more than 80 pixels from an
			// unhandled press.
			if (!respondedToPress && pressPoint!=null && movePoint.distTo(pressPoint) > 80) {
				dragging = true;
			}
		} else {
			if (x<50) {
				// Zoom slider
			    int sliderBorder = 50;
			    double sliderHeight = view.getDimension().height - 2*sliderBorder;
				// Maps y linearly from outZoom at 50 pixels above the bottom to inZoom at 50
				// pixels below the top, clamped. On an 850-pixel screen, y 450 gives (850 - 50 -
				// 450) / 750, about 0.47 of the range.
				zoom = level.outZoom + (level.inZoom-level.outZoom)*(Math.max(0,Math.min(1,(view.getDimension().height-sliderBorder-y)/sliderHeight)));
			} else {
				// drag current object
				editDragPoint = stp(new Point(x,y));
				// Dragging starts only after 30 screen pixels, so a plain tap selects without
				// moving the thing.
				if (selectedThing!=null&&pts(editDragPoint).distTo(pts(editPressPoint)) > 30) editDragging = true;
				if (editDragging&&selectedThing!=null) {
					selectedThing.setPos(new Point(editDragPoint.x-editSelectOffset.x,editDragPoint.y-editSelectOffset.y));
					// Movement is cleared so the dropped thing does not carry motion into the next
					// tick.
					selectedThing.setMov(new Point());
				}
			}
		}
	}

	public void releaseEvent(int x, int y) {
		// Leaving edit mode saves the level and remembers the zoom; entering edit mode restores
		// that zoom and takes away the last-run marker. Both directions then rebuild the live
		// level from the saved bytes, so any changes made while playing are discarded.
		if (x>view.getDimension().width-view.getDimension().height && y<50*view.getScreenDensity()) {
			if (editing) {
				editingZoom = zoom;
				saveListToBytes();
				watch.reset();
				editPressPoint = null;
				editDragPoint = null;
			} else {
				zoom = editingZoom;
				level.things.remove(lastRunFlag);
			}
			// Cleared because setLevel replaces every thing object.
			selectedThing = null;
			editing = !editing;
			setLevel(false);
		} else {
			if (!editing) {
				zoomIn = true;
				// A stage-0 release outside the zoom button starts the run.
				if (!respondedToPress&&stageCounter==0) {
					if (!(x<100*screenZoom && y>screenDim.height-100*screenZoom)) tapAction = true;
				}
				respondedToPress = false;
				dragging = false;
			} else {
			  // A class that cannot be built places nothing.
			  Thing thing = x>=50&&selectedClass!=null ? instantiateThing(selectedClass) : null;
			  if (thing!=null) {
					// See if it's resizable
					if (thing.isResizable()) {
						Point bl = new Point(Math.min(editPressPoint.x,editDragPoint.x),
								Math.min(editPressPoint.y,editDragPoint.y));
						Point tr = new Point(Math.max(editPressPoint.x,editDragPoint.x),
								Math.max(editPressPoint.y,editDragPoint.y));
						Point midPoint = new Point((bl.x+tr.x)*0.5,(bl.y+tr.y)*0.5);
						thing.setPos(midPoint);
						thing.setDim(new Point(tr.x-bl.x,tr.y-bl.y));
					} else {
						if (editDragPoint!=null) thing.setPos(new Point(editDragPoint));
					}
					level.things.add(thing);
					// After placing, the lists are rebuilt, the new thing is selected and the tool
					// returns to the pointer.
					fillListsOfThings();
					selectedThing = thing;
					selectedClass = null;
				}
				editDragging = false;	  
				editPressPoint = null;
				editDragPoint = null;
			}
		}
	}

	/**
	 * Moves the run on by one stage per tap: start, begin timing, jump, parachute. A parachute tap
	 * counts only after 40 airborne ticks; earlier taps in stage 3 are ignored.
	 */
	private void doReleaseAction() {
		tapAction = false;
		if (stageCounter==0) {
			double d = player.hasSpaceSuit() ? -3 : -1.7;
			player.setMov(new Point(d,0));      
			stageCounter++;
		} else if (stageCounter==1) {
			stageCounter++;
			watch.start();
			lastRunPoint = new Point(player.getPos());
		} else if (stageCounter==2) {
			player.setMov(new Point(player.getMov().x,3));
			stageCounter++;
		} else if (stageCounter==3) {      
			if (airborneCounter>=40) {
				player.deployParachute();
				reader.playSound("woosh.wav");
				stageCounter++;      
			}
		} else if (stageCounter==4) {
			// A tap in stage 4 restarts the run if no parachute is out; otherwise it packs the
			// parachute away.
			if (!player.parachuteDeployed()) {
				reset(true);
			} else {
				player.packParachute();
			}
		} else if (stageCounter==5) {
			reset(true);
		}
	}

	/**
	 * With the building selected it adds distance signs; with a player selected it toggles that
	 * player's applause.
	 */
	public void editDoSpecialAction() {
		if (selectedThing==building) {
			// Add signs to it
			editAddSigns();
		} else if (selectedThing instanceof Player) {
			Player p = (Player)selectedThing;
			p.setApplauding(!p.isApplauding());
			showMessage("Player is now " + (p.isApplauding()?"":"not ") +"applauding");
		}
	}

	private void editAddSigns() {
		// Signs are placed every 10 × cf units, about 222, starting 2000 × cf left of the flag and
		// ending at the building's right edge. Only those right of the building's left edge are
		// kept. Each label is (flag x - x) / cf, so the labels run through multiples of 10 such as
		// 2000, 1990 and so on.
		double cf = 1000d / 45d;
		for (double x = flag.getPos().x - 2000*cf;x<building.getPos().x + building.getDim().x*0.5; x+=10*cf) {
			if (x>building.getPos().x-building.getDim().x*0.5) {
				Thing sign = new Sign(this,""+Math.abs(Math.round(((flag.getPos().x-x)/cf))));
				double d = x>=building.getPos().x + building.getDim().x*0.5? sign.getDim().y*0.5 
						: building.getPos().y+building.getDim().y*0.5+sign.getDim().y*0.5;
				sign.setPos(new Point(20+x,d));
				level.things.add(sign);
			}
		}		
	}

	public void updateEditScrollingMovement(int lr, int ud) {
		editMoveLR = lr; editMoveUD = ud;		
	}

	/**
	 * An all-zero call ends the held change and clears the throttle, so the next press acts at
	 * once.
	 */
	public void updateEditSizeChange(int tsc, int lsc, int bsc, int rsc) {
		// Are we initiating a change, or ending one?
		if (tsc==0 && lsc==0 && bsc==0 && rsc==0) {
			editSizeChangeCounter = 0;
			editConsecutiveSizeChanges = 0;			
		}
		editTopSideChange = tsc; editLeftSideChange = lsc; 
		editBottomSideChange = bsc; editRightSideChange = rsc;
	}

	public void updateEditColorChange(int rc, int gc, int bc) {
		// Are we initiating a change, or ending one?
		if (rc==0 && gc==0 && bc==0) {
			editColorChangeCounter=0;
			editConsecutiveColorChanges = 0;
		}
		editColorRedChange = rc;
		editColorGreenChange = gc; 
		editColorBlueChange = bc;
	}

	/**
	 * With the class page closed, 0 opens it for 800 ticks, 1 picks the pointer tool and higher
	 * numbers are ignored. With the page open, 0 turns the page, wrapping to the first, and 1 to 9
	 * pick the entry on the current page and close it.
	 */
	public void updateEditPageControls(int number) {
		if (editClassPageCounter==0 && number > 1) return;
		if (number==0&&editClassPageCounter==0) {
			editClassPage = 0;
			editClassPageCounter = 800;
		} else if (number==1&&editClassPageCounter==0) {
			// Pointer tool
	    selectedClass = null;
			showMessage("Pointer tool selected");			
		} else if (number==0&&editClassPageCounter>0) {
			// The page count is size / 9 + 1; for example 14 entries give 2 pages.
			int numPages = classesOfThings.size()/9 + 1;
			editClassPage++;
			if (editClassPage>=numPages) editClassPage=0;
			editClassPageCounter = 800;
		} else if (number>0&&editClassPageCounter>0) {
			int index = editClassPage*9+(number-1);
			if (index<classesOfThings.size()) {
				selectedClass = classesOfThings.get(index);
				editClassPageCounter = 0;
				showMessage((selectedClass==null?"Pointer tool":selectedClass.getSimpleName()) + " selected");
			}
		}
	}

	public void enterEditChar(char c) {
		if (selectedThing!=null) {
			String string = selectedThing.getString();
			if (string==null) string = "";
			// A backspace removes the last character; a thing with no string is treated as having
			// an empty one.
			if (c=='\b') {
				if (string.length()>0) {
					selectedThing.setString(string.substring(0,string.length()-1));      
				}
			} else {
				selectedThing.setString(string+c);
			}
		}	
	}

	public void updateEditForceFall(boolean forceFall) {
	  this.forceFall = forceFall;
	}

	public void updateEditLevelConditions(
	                                      int timeLimitChange, int inZoomChange,
	                                      int outZoomChange) {
	  // The time limit moves in steps of 500, and inZoom in steps of 0.01, rounded to two places.
	  level.timeLimit += timeLimitChange * 500;
	  level.inZoom = Math.round((level.inZoom+inZoomChange*0.01)*100)/100.0;
	  double d = 100;
	  // Finer steps for very small out zooms
	  if (level.outZoom<=0.03 && (level.outZoom<0.03||outZoomChange<0)) d = 1000;	    
	  level.outZoom = Math.round((level.outZoom+outZoomChange/d)*d)/d;
	  if (timeLimitChange!=0||inZoomChange!=0||outZoomChange!=0) showMessage("Time limit: " + level.timeLimit + ", in zoom: " + level.inZoom + ", out zoom: " + level.outZoom);	  
	}

	public void updateZoom(boolean in) {
	  // Each step multiplies or divides the zoom by 1.1, kept within the level's out and in zoom.
	  zoom = Math.max(level.outZoom,Math.min(level.inZoom,(in?1.1:(1/1.1))*zoom));	  
	}

	public byte[] getSaveBytes() {
		// Saves first, so the returned bytes match the live level.
		saveListToBytes();
		return levelAsSaved;
	}

	public void editDelete() {
		editDeleteSelectedThing = true;	
	}
	
	public void editSetInteracts(boolean interacts) {
	  if (selectedThing!=null) {
	    selectedThing.setInteracts(interacts);
	    showMessage(selectedThing.getClass().getSimpleName()+" set to"+(interacts?"":" not")+" interact");
	  }
  }

  // BEGIN GAME INTERFACE METHODS
	public List<Thing> getThings() {
		return level.things;
	}

	public List<Thing> getInteractibleThings() {
		return interactibleThings;
	}

	/**
	 * Converts world to screen: world y points up and screen y down, about the screen centre, with
	 * the result truncated to whole pixels. At zoom 1 on an 800 × 600 screen with scrolling (0,
	 * 0), world (100, 50) gives (500, 250). A null position gives the origin.
	 */
	public Point pts(Point pos) {
		if (pos==null) return new Point();    
		return new Point((int)(screenDim.width/2.0+(pos.x-scrolling.x)*getZoom()),
										 (int)(screenDim.height/2.0-(pos.y-scrolling.y)*getZoom()));	  
	}

	/**
	 * Inverse of pts without truncation: screen (500, 250) maps back to world (100, 50) under the
	 * same settings.
	 */
	public Point stp(Point point) {
		return new Point(
				((float)point.x-(float)screenDim.width/2)/getZoom()+scrolling.x,
				-((float)point.y-(float)screenDim.height/2)/getZoom()+scrolling.y);
	}

	public double getZoom() {
		// The level zoom times the screen scale, so the view scales with the screen width.
		return zoom*screenZoom;
	}

	public Dimension getScreenDimensions() {
		return screenDim;
	}

	public ResourceReader getResourceReader() {
		return reader;
	}
	// END GAME INTERFACE METHODS

	public void setSize(int width, int height) {
		screenDim = new Dimension(width, height);
		// A 1600-pixel-wide screen gives screenZoom 2.
		screenZoom = width/800.0;
	}

	public void stopSounds() {
		reader.loopSound("wind.wav", 0);
		reader.loopSound("drone.wav", 0);
		reader.loopSound("step.wav", 0);
		reader.loopSound("chopper.wav", 0);
		reader.loopSound("crowd.wav", 0);
		reader.stopSound("cheer.mp3");
	}

	public void end() {
		stopSounds();
	}

	/**
	 * Tries each declared constructor in turn and uses the first whose parameters it can all fill:
	 * this game, an origin Point, the reader, a mid-grey Color, the text "@", or an int or double
	 * read through the listener. A constructor with any other parameter type is skipped. A new
	 * Flag gets its skylight turned off. Any error is printed and null returned.
	 */
	private Thing instantiateThing(Class<?> cls) {
		try {
			Constructor<?>[] ctorlist = cls.getDeclaredConstructors();
			for (int i = 0; i < ctorlist.length; i++) {                                               
				Constructor<?> constructor = ctorlist[i];
				Class[] parameterTypes = constructor.getParameterTypes();
				Object[] arglist = new Object[parameterTypes.length];
				boolean argumentsFilled = true;
				for (int j = 0; j < arglist.length; j++) {
					if (parameterTypes[j].equals(Game.class)) {
						arglist[j] = this;
					} else if (parameterTypes[j].equals(Point.class)) {
						arglist[j] = new Point();
					} else if (parameterTypes[j].equals(ResourceReader.class)) {
						arglist[j] = reader;
					} else if (parameterTypes[j].equals(Color.class)) {
						arglist[j] = new Color(128,128,128);
					} else if (parameterTypes[j].equals(String.class)) {
						arglist[j] = "@";
					} else if (parameterTypes[j].isPrimitive() && parameterTypes[j].equals(int.class)) {
						arglist[j] = listener.readInt("Integer");
					} else if (parameterTypes[j].isPrimitive() && parameterTypes[j].equals(double.class)) {
						arglist[j] = listener.readDouble("Double");
					}  
					if (arglist[j] == null) {
						argumentsFilled = false;
						break;
					}
				}
				if (argumentsFilled) {
					Object o = constructor.newInstance(arglist);
					if (cls.equals(Flag.class)) ((Flag)o).setSkylight(false);			
					return (Thing)o;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Finds the package's directories through the context class loader, decoding "%20" in their
	 * paths, and gathers the classes inside them. Only directories on disk are read.
	 */
	private List<Class<?>> getClasses(String packageName) {
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			List<Class<?>> list = new LinkedList<Class<?>>();
			String path = packageName.replace('.', '/');
			Enumeration<URL> resources = loader.getResources(path);
			if (resources != null) {
				while (resources.hasMoreElements()) {
					String filePath = resources.nextElement().getFile();
					// Decode escaped spaces in the path
					if (filePath.indexOf("%20")>0){
						filePath = filePath.replaceAll("%20", " ");
					}
					if (filePath != null) {
						list.addAll(getFromDirectory(new File(filePath), packageName));
					}
				}
				return list;
			}
			return list;
		} catch (Exception x) {
			x.printStackTrace();
		}
		return null;
	}

	/**
	 * Loads every .class file directly in the directory, without descending into subdirectories; a
	 * name such as "A$B.class" loads the nested class A$B.
	 */
	private Set<Class<?>> getFromDirectory(File directory, String packageName) throws ClassNotFoundException {
		Set<Class<?>> classes = new HashSet<Class<?>>();
		if (directory.exists()) {
			for (String file : directory.list()) {
				if (file.endsWith(".class")) {
					String name = packageName + '.' + stripFilenameExtension(file);
					Class<?> clazz = Class.forName(name);
					classes.add(clazz);
				}
			}
		}
		return classes;
	}

	private String stripFilenameExtension(String file) {
		// Keeps the text before the last dot: "Fan.class" gives "Fan".
		int lastIndex = file.lastIndexOf(".");
		return file.substring(0, lastIndex);
	}

}
