/*
 * Runs the play loop of a sequence of parachute-jump levels. The constructor restores the level,
 * attempt count and accuracy from saved key/value strings under SAVE_FILENAME, then setLevel loads
 * the level's things. The host calls setSize, then update on each tick and paint on each frame,
 * and forwards touches through pressEvent, moveEvent and releaseEvent. The touch handlers mostly
 * set the flags tapAction and resetAction, which the next update consumes, so level changes happen
 * inside update. stageCounter walks a jump through phases 0 to 5, and finished results are written
 * back through the ResourceReader.
 */
package com.priberia.base;

import com.priberia.Dimension;
import com.priberia.GameManagerListener;
import com.priberia.Message;
import com.priberia.Point;
import com.priberia.Vector2D;
import com.priberia.base.things.BonusFlag;
import com.priberia.base.things.Fan;
import com.priberia.base.things.Flag;
import com.priberia.base.things.Helicopter;
import com.priberia.base.things.Player;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class GameManager implements Game{
	/**
	 * NEW and START1 restart at level 1, START2 at level 11 and STARTF at level 21, each with zero
	 * attempts and accuracy. RESUME writes nothing, so the constructor reads whatever was saved.
	 */
	public enum ResumeType{NEW,RESUME,START1,START2,START3,STARTF};
	public static final String SAVE_FILENAME = "BaseSaveData";
	public static final String LOWEST_SCORE_SUBMITTED_OLD = "LowestScoreSubmittedOld";
	public static final String BEST_NUM_ATTEMPTS_OLD = "BestNumberOfAttempts";
	public static final String BEST_NUM_ATTEMPTS_ID_PREFIX = "BestNumberOfAttemptsOnAct";
	public static final String BEST_NUM_ATTEMPTS_ACCURACY_ID_PREFIX = "BestNumberOfAttemptsAccuracyOnAct";
	public static final String LOWEST_SCORE_SUBMITTED_ID_PREFIX = "LowestScoreSubmittedOnAct";
	public static final String LOWEST_SCORE_SUBMITTED_ACCURACY_ID_PREFIX = "LowestScoreSubmittedAccuracyOnAct";
	public static final String CURRENT_LEVEL_ID = "CurrentLevel";
	public static final String CURRENT_NUM_ATTEMPTS_ID = "CurrentNumberOfAttempts";
	public static final String CURRENT_TOTAL_ACCURACY_ID = "CurrentAccuracy";
	public static final String FIRST_LEVEL_OF_FINAL_ACT_NUM_ATTEMPTS = "FirstLevelOfFinalActNumAttemps";
	public static final String ACT_IS_COMPLETED_ID_PREFIX = "ActIsCompleted";
	public static final String ACT_IS_COMPLETED_AND_EXITED_ID_PREFIX = "ActIsCompletedAndExited";
	//This variant will allow dialog windows to be hidden without disturbing the level status
	private static boolean forceHideDialog = false;
	public static void setForceHideDialog(boolean flag){
		forceHideDialog = flag;
	}
	public static boolean isForceHidingDialog(){
		return forceHideDialog;
	}
	/**
	 * Maps the level that closes an act to the suffix used in per-act save keys: 10 gives "1", 20
	 * gives "2", the last level gives "F", and any other level gives null. For example, 15 gives
	 * null. If getNumLevels returned 10 or 20, the earlier branches would win.
	 */
	public static String getActIDSuffix(int lastLevelInRun){
		return lastLevelInRun == 10 ? "1" : (lastLevelInRun == 20 ? "2" : (lastLevelInRun == Levels.getNumLevels() ? "F" : null));
	}
	public static boolean isEndingLevel(int num){
		return getActIDSuffix(num) != null;
	}
	
	/**
	 * Turns on the extras for a first run on level 1: the flag marker, the hint flashes and the
	 * no-drag hint. Leaving a non-ending level clears it.
	 */
	private boolean firstRun = false;
	private SystemCallback callback;
	private GameManagerListener listener;
	private ResourceReader reader;
	private Point scrolling;
	private List<Thing> things;
	private List<Player> people;
	private List<Helicopter> helicopters;
	private List<Fan> fans;
	private List<Zeppelin> zeppelins;
	private List<BonusFlag> bonusFlags;
	private Player player;
	/**
	 * Jump phase. 0 is before the run-up is measured, 1 is measuring, 2 is running, 3 is airborne,
	 * 4 is under or after the parachute, and 5 is landed or dead with the result shown.
	 */
	private int stageCounter;
	private Dimension screenDim = new Dimension();
	private Stopwatch watch;
	/**
	 * Computed in stage 5. A value above 0 marks a successful landing and drives the proceed,
	 * retry and save branches.
	 */
	private int score;
	private int currentLevel;
	private double zoom;
	private boolean zoomIn = true;
	private boolean actCompletedButNeverExited = false;
	/**
	 * Jumps counted in the current act. It is saved as CURRENT_NUM_ATTEMPTS_ID and reset to 0 at
	 * the start of an act.
	 */
	private int tries;
	private List<String> dialog;
	/**
	 * Index into dialog. A message is on screen while dialogCounter is less than dialog.size(),
	 * and each tap advances it by one.
	 */
	private int dialogCounter;
	private List<String> tutorialHints;
	private Levels levels;
	private List<Thing> interactibleThings = new LinkedList<Thing>();
	/**
	 * Bonus flags the player has landed at. The top entry's return level, compared with
	 * currentLevel, decides the retry and back buttons and where a finished bonus level leads.
	 */
	private Stack<BonusFlag> activeBonusFlags = new Stack<BonusFlag>();
	
	private Thing flag;
	/**
	 * Marker placed on top of the building at the x where the last run started. It is added back
	 * to things on each reload while lastRunPoint is set.
	 */
	private Thing lastRunFlag = new Flag(this,Color.BLUE,false,Strings.t(Strings.last_go));
	private Thing building;
	private Point lastRunPoint = null;
	/**
	 * totalAccuracy is the sum of per-level accuracy values, each in the range 0 to 1, across the
	 * act. accuracyThisLevel holds the share added by the current level so that a reset can
	 * subtract it again.
	 */
	private double totalAccuracy = 0, accuracyThisLevel = 0;
	
	private int minimapWidth, minimapHeight;
	
	private boolean tapAction = false;
	private boolean resetAction = false;
	private static final int BOTTOM_CORNER_SIZE = 100;
	private Image zoomOutImage = null;
	private Image retryImage = null;
	private Image backImage = null;
	private int submitScoreButtonNormalRadius = 80;
	private int submitScoreButtonNormalBorder = 10;
	private int flashCounter = 0;
	private TypefaceWrapper typeface = null;
	private boolean typefaceSet = false;
	private int gcCounter = 10;
	/**
	 * Cache for fillRoundedRect. The polygon is rebuilt only when the position or size differs
	 * from the previous call.
	 */
	private Point lastWH = null, lastXY = null;
	private Polygon lastRP = null;
	private Message altimeterHint, tapOutHint, noDragHint;
	/**
	 * airborneCounter counts ticks in stage 3, and a parachute can only be deployed once it
	 * reaches 40. landedCounter counts down 3, 2, 1, 0 in stage 5: the sound plays at 3, scoring
	 * side effects run at 1, and the result text shows at 0.
	 */
	private int airborneCounter = 0;
	private int landedCounter = 3;
	private boolean tooSlow = false;
	/**
	 * Player position at the start of the current tick. It is compared with the new position to
	 * detect when the player crosses the tutorial thresholds.
	 */
	private Point prevPlayerPoint = new Point();
	
	/**
	 * respondedToPress marks a press already handled in pressEvent, so releaseEvent and moveEvent
	 * ignore it. pressPoint is null in that case.
	 */
	private boolean respondedToPress = false;
	private boolean dragging = false;
	private Point pressPoint = new Point();
	/**
	 * Set to width/800 by setSize. All pixel offsets are designed for an 800-wide screen and
	 * multiplied by this value.
	 */
	private double screenZoom = 1;
	
	public GameManager(SystemCallback c, GameManagerListener l, ResourceReader r, boolean isFirst, ResumeType resumeType){
		callback = c;
		listener = l;
		reader = r;
		firstRun = isFirst;
		
		scrolling = new Point(0,0);
		things = new LinkedList<Thing>();
		people = new LinkedList<Player>();
		helicopters = new LinkedList<Helicopter>();
		fans = new LinkedList<Fan>();
		zeppelins = new LinkedList<Zeppelin>();
		bonusFlags = new LinkedList<BonusFlag>();
		player = new Player(this);
		stageCounter = 0;
		watch = new Stopwatch();
		score = 0;
		
		accuracyThisLevel = 0;
		// Writing the start values before the reads below means the same read path serves every
		// ResumeType. Only RESUME keeps the previously stored level.
		if (resumeType == ResumeType.NEW || resumeType == ResumeType.START1){
			r.writeGenericData(SAVE_FILENAME, CURRENT_LEVEL_ID, "1");
			r.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
			r.writeGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID, "0");
		}else if (resumeType == ResumeType.START2){
			r.writeGenericData(SAVE_FILENAME, CURRENT_LEVEL_ID, "11");
			r.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
			r.writeGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID, "0");
		}else if (resumeType == ResumeType.STARTF){
			r.writeGenericData(SAVE_FILENAME, CURRENT_LEVEL_ID, "21");
			r.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
			r.writeGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID, "0");
		}
		
		String savedLevel = r.readGenericData(SAVE_FILENAME, CURRENT_LEVEL_ID);
		String savedTries = r.readGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID);
		String savedAccuracy = r.readGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID);
		// Missing keys fall back to level 1, 0 tries and 0 accuracy. A stored value that is not
		// numeric makes the parse throw.
		currentLevel = savedLevel == null ? 1 : Integer.parseInt(savedLevel);
		tries = savedTries == null ? 0 : Integer.parseInt(savedTries);
		totalAccuracy = savedAccuracy == null ? 0 : Double.parseDouble(savedAccuracy);
		//Fail safe for restarting app with incomplete number of jumps remaining:
		if (isEndingLevel(currentLevel-1)){
			r.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
			r.writeGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID, "0");
			tries = 0;
			totalAccuracy = 0;
		}
		
		//Restore the attempts saved at the first level of the final act:
		if (currentLevel == Levels.getNumLevels()-2){
			String numAttemptsAtEndTemp = r.readGenericData(SAVE_FILENAME, FIRST_LEVEL_OF_FINAL_ACT_NUM_ATTEMPTS);
			int numAttemptsAtEnd = numAttemptsAtEndTemp == null ? 0 : Integer.parseInt(numAttemptsAtEndTemp);
			r.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, ""+numAttemptsAtEnd);
			tries = numAttemptsAtEnd;
		}
		
		dialogCounter = 0;
		tutorialHints = new ArrayList<String>();
		levels = new Levels(r,this);
		tutorialHints.add(Strings.t(Strings.Hold_zoom_icon_to_see_the_whole_level_or_tap_screen_to_start_measuring_a_run_up));
		tutorialHints.add(Strings.t(Strings.Tap_screen_to_start_running));
		tutorialHints.add(Strings.t(Strings.Tap_screen_to_jump));
		tutorialHints.add(Strings.t(Strings.Tap_screen_to_deploy_parachute));
		
		// Passing true makes the level open with its dialog and at its zoomed-out view.
		setLevel(true);
		// If any image fails to load, it and the ones after it stay null, and paint then skips
		// drawing that corner button.
		try{
			zoomOutImage = r.readImage("zoom_out.png");
			retryImage = r.readImage("retry.png");
			backImage = r.readImage("back.png");
		}catch(Exception e){
			e.printStackTrace();
		}
		if (currentLevel >= 3)
			callback.startShowingAds();
	}
	public GameManager(SystemCallback c, GameManagerListener l, ResourceReader r){
		this(c, l, r, false, ResumeType.NEW);
	}
	/**
	 * Reloads the level from Levels. Levels.getLevel must return the building, the controlled
	 * player and the target flag as its first three entries. Every per-kind list is cleared and
	 * rebuilt here, so the lists never carry things over from the previous level.
	 */
	private void setLevel(boolean setDialog){
		reader.loopSound("chopper.wav",0);
		reader.loopSound("crowd.wav",0);
		dialog = levels.getMessages(currentLevel);
		if (setDialog){
			dialogCounter = 0;
		}
		// While dialogs are force-hidden, the counter jumps past the last message, so none is
		// shown and taps go straight to the game.
		if (forceHideDialog){
			dialogCounter = dialog.size();
		}
		things.clear();
		interactibleThings.clear();
		people.clear();
		helicopters.clear();
		fans.clear();
		zeppelins.clear();
		bonusFlags.clear();
		System.gc();
		// This local list shadows the things field. The reordering below acts on the list Levels
		// returned, and its entries are then copied into the field.
		List<Thing> things = levels.getLevel(currentLevel);
		building = things.get(0);
		player = (Player)things.get(1);
		flag = things.get(2);
		((Flag)flag).setMarker(currentLevel == 1 && firstRun);
		
		// Moving the building, player and flag to the end makes them paint and update after
		// everything else, in that order.
		things.remove(building);
		things.add(building);
		things.remove(player);
		things.add(player);
		things.remove(flag);
		things.add(flag);
		for (Thing e: things){
			this.things.add(e);
			if (e.isInteracts())
				interactibleThings.add(e);
			// The controlled player is kept out of people, so only the other figures count for
			// applause and crowd sound.
			if (e instanceof Player && e != player){
				people.add((Player)e);
			}
			if (e instanceof Helicopter){
				helicopters.add((Helicopter)e);
			}
			if (e instanceof Zeppelin){
				zeppelins.add((Zeppelin)e);
			}
			if (e instanceof BonusFlag){
				bonusFlags.add((BonusFlag)e);
			}
			if (e instanceof Fan){
				fans.add((Fan)e);
			}
		}
		if (lastRunPoint != null){
			// The marker sits on the building top: building centre y plus half the building height
			// plus half the marker height.
			lastRunFlag.setPos(new Point(lastRunPoint.x,building.getPos().y+building.getDim().y*0.5+lastRunFlag.getDim().y*0.5));
			this.things.add(lastRunFlag);
		}
		if (setDialog){
			// A level opened with its dialog starts at the out zoom, and update then grows it
			// toward the in zoom. A reload without the dialog starts at the in zoom directly.
			zoom = levels.getOutZoom(currentLevel);
		}else{
			zoom = levels.getInZoom(currentLevel);
		}
	}
	/**
	 * Clears the jump state. Passing false skips the reload for callers that have just called
	 * setLevel themselves.
	 */
	private void reset(boolean setLevel){
		stageCounter = 0;
		if (setLevel)
			setLevel(false);
		watch.reset();
		landedCounter = 3;
		airborneCounter = 0;
	}
	/**
	 * Maps a world height y to a sky colour, each channel clamped to a range and scaled to 0-255.
	 * For y = 4000: r = min(0.5, 0.9) = 0.5, g = min(0.9, 0.5) = 0.5, b = 0.9, which gives (127,
	 * 127, 229). Below y = 0, r is 0 and g and b follow the short ramps in the else branches. For
	 * example, y = -50 gives g = 0.25 and b = 0.45.
	 */
	private Color getSkyColor(int y){
		float r = Math.min(Math.max(0,Math.min(.9f, y/8000f)),Math.max(.2f,Math.min(.9f, 3-y/8000f)));
		float g, b;
		if (y >= 0){
			g = Math.min(Math.max(.1f, Math.min(.9f, 2-y/8000f)),Math.max(.2f,Math.min(.9f, y/8000f)));
		}else{
			g = Math.min(.5f,-y*.5f/100);
		}
		if (y >= 0){
			b = Math.max(.2f,Math.min(.9f, 2-y/8000f));
		}else{
			b = Math.max(0,y*.9f/100+.9f);
		}
		return new Color((int)(r*255),(int)(g*255),(int)(b*255));
	}
	private enum ButtonType{NONE, RETRY, ZOOM, BACK};
	/**
	 * The bottom-left corner button. ZOOM shows in stage 0. RETRY shows after a successful
	 * landing, or in any later stage while the top bonus flag returns to this level. BACK shows
	 * after a failed landing with any bonus flag active. Otherwise NONE.
	 */
	private ButtonType getCurrentButtonType(){
		return stageCounter == 0 ? ButtonType.ZOOM 
				: (stageCounter == 5 && score > 0 || (activeBonusFlags.size() > 0 &&
					activeBonusFlags.peek().getReturnLevel() == currentLevel)
					? ButtonType.RETRY : (stageCounter == 5 && score == 0
					&& activeBonusFlags.size() > 0 ? ButtonType.BACK : ButtonType.NONE));
	}
	/**
	 * Draws in layers: the sky bands, then the things, the HUD, the minimap, the dialog or
	 * tutorial text, the stage-5 result text, and last the corner button.
	 */
	public void paint( Painter p){
		p.setLineWidth(1);
		// Each sky band is coloured by the world y at its top edge, converted with stp. For
		// example, a zoom of 0.5 gives 40-pixel bands, and the band never gets thinner than 5
		// pixels.
		int sliceSize = Math.max(5,(int)(80*getZoom()));
		for (int v = 0; v < screenDim.height; v+=sliceSize){
			p.setColor(getSkyColor((int)stp(new Point(0,v)).y));
			p.fillRect(0, v, (int)screenDim.width, sliceSize);
		}
		
		for (Thing e: things){
			e.paint(p);
		}
		// The typeface lookup runs only on the first paint. typefaceSet becomes true even when the
		// lookup returns null, so it is never retried.
		if (!typefaceSet){
			typeface = reader.getTypefaceWrapper("Komika");
		}
		
		if (typeface != null){
			p.setTypeface(typeface);
		}
		typefaceSet = true;
		double infoStartY = View.getInstance().getDimension().height/6.4;
		p.setColor(Color.BLACK);
		p.setTextSize((float)(20*screenZoom));
		String triesText = Strings.t(Strings.Total_jumps)+": "+tries;
		int triesLength = (int)p.getStringBounds(triesText).width;
		p.drawString(triesText , (int)(screenDim.width-triesLength-10), (int)(30*screenZoom+infoStartY));
		String accuracyText = Strings.t(Strings.Precision)+": " + getAccuracyAsPercentage() + "%";
		int accuracyLength = (int)p.getStringBounds(accuracyText).width;
		p.drawString(accuracyText, (int)(screenDim.width-accuracyLength-10), (int)(50*screenZoom+infoStartY));
		String levelText = Strings.t(Strings.Current_level)+": " + currentLevel;
		int levelLength = (int)p.getStringBounds(levelText).width;
		p.drawString(levelText, (int)(screenDim.width-levelLength-10), (int)(70*screenZoom+infoStartY));
		long time = getTimeLeft();
		// The timer text is red at 0 ms left, orange below 2000 ms, and black otherwise.
		p.setColor(time < 2000 ? (time == 0 ? Color.RED : Color.ORANGE) : Color.BLACK);
		p.setTextSize((float)(28*screenZoom));
		String showTime = Strings.t(Strings.Time)+": "+Stopwatch.toHumanReadableString(time);
		// The x position is measured from a fixed sample value, so the label stays in place as the
		// time string changes.
		int timeWidth = (int)p.getStringBounds(Strings.t(Strings.Time)+": "+Stopwatch.toHumanReadableString(10000)).width;
		p.drawString(showTime, (int)(screenDim.width-timeWidth-15), (int)(100*screenZoom+infoStartY));
		double mult = screenDim.width/800.0;
		
		drawMinimap(p);
		
		int space = 40;
		p.setColor(Color.BLACK);
		// An unread dialog message takes precedence over the tutorial hints. A long message is
		// split into two lines that are stacked upward from just above the centre.
		if ((dialog != null && dialogCounter < dialog.size())){
			p.setTextSize((float)(28*mult));
			String[] lines = splitDialogLine(p,dialog.get(dialogCounter));
			for (int i = 0; i < lines.length; i++){
				int y = (int)(screenDim.height/2.0 
						- (space + 20)*screenZoom 
						- (space * (lines.length-i-1))*screenZoom);
				drawBackgroundedString(p, lines[i], y);
				
			}
			if (currentLevel == 1){
				int y = (int)(screenDim.height/2.0 + (space + 30)*screenZoom);
				drawBackgroundedString(p, Strings.t(Strings.Tap_screen_to_continue),y, new Color(180,0,0));
			}
		}else if (currentLevel == 1 && stageCounter <= 3){
			p.setTextSize((float)(28*mult));
			// tutorialHints is indexed by stages 0 to 3, so it must hold four entries.
			String[] allLines = tutorialHints.get(stageCounter).split("\n");
			if (stageCounter == 0){
				int x = (int)((screenDim.width-p.getStringBounds(allLines[0]).width)/2.0-10*screenZoom);
				Message.paintArrow(p,new Point(x,screenDim.height/2.0+(space + 20)*screenZoom),new Point((int)(75*screenZoom),(int)(screenDim.height-94*screenZoom)),new Color(180,0,0));
			}
			for (int i = 0; i < allLines.length; i++){
				String text = allLines[i];
				int textWidth = (int)p.getStringBounds(text).width;
				// flashCounter is set to 10 in update and drops by one per paint. 5 - |5 -
				// flashCounter| rises from 0 to 5 and back to 0, which pulses the hint colours.
				// For example, 10 gives 0, 7 gives 3 and 5 gives 5.
				int flashCounterLocal = 5-Math.abs(5-flashCounter);
				Color bgColor = new Color(flashCounterLocal*21+150, 255,255,255);
				Color fgColor = new Color(200-flashCounterLocal*40,180,0,0);
				drawBackgroundedString(p,text,(int)(screenDim.height/2.0 + (38*i+(space + 30))*screenZoom), fgColor, bgColor);
			}
			flashCounter = Math.max(0, flashCounter - 1);
		}else if (currentLevel == 2 && stageCounter == 0){
			altimeterHint.paint(p);
		}
		// The cut-the-chute hint appears only while stage 4 has judged that the descent will
		// outlast the timer and the player is still in the air.
		if (stageCounter >= 4 && tooSlow && !player.isDead() && !player.isStanding()){
			tapOutHint.paint(p);
		}
		if (currentLevel == 1 && firstRun && dragging && 
				(dialog == null || dialogCounter >= dialog.size())){
			noDragHint.paint(p);
		}
		// The result text waits until landedCounter has counted down to 0, so the scoring at count
		// 1 has already run.
		if (stageCounter == 5 && landedCounter == 0){
			p.setTextSize((float)(40*screenZoom));
			String text = null;
			if (score > 0){
				String actID = getActIDSuffix(currentLevel);
				boolean newHighScore = !isEndingLevel(currentLevel) ? false : listener.isBestScore(actID,tries,getAccuracyAsPercentage());
				// actCompletedButNeverExited is set in writeResultToFile and is true unless this
				// act's exited key already read "true". When it is true, the headline falls
				// through to the act or final text instead of the high-score text.
				if (newHighScore && !actCompletedButNeverExited){
					text = Strings.t(Strings.New_high_score);
				}else if (currentLevel == Levels.getNumLevels()){
					text = Strings.t(Strings.Freedom_Stay_tuned_for_more);
				}else if (actID != null){
					text = Strings.t(Strings.End_of_act_)+actID;
				}else{
					text = Strings.t(Strings.Well_done);
				}
			}else{
				if (player.isDead())
					text = Strings.t(Strings.Ouch);
				else if (getTimeLeft() == 0){
					text = Strings.t(Strings.Out_of_time);
				}else if (activeBonusFlags.size() > 0 && activeBonusFlags.peek().getReturnLevel() == currentLevel){
					text = Strings.t(Strings.Bonus_level);
				}else{
					text = Strings.t(Strings.Too_far_from_the_flag);
				}
			}
			// After a successful ending level, the headline moves above the centre to leave room
			// for the totals and the submit button below.
			drawBackgroundedString(p,text,
					isEndingLevel(currentLevel) && score > 0 ?
							(int)(screenDim.height/2.0+(-(space + 20))*screenZoom) :
							(int)(screenDim.height/2.0+(space + 20)*screenZoom));
			if (score <= 0 && 
					(activeBonusFlags.size() <= 0 || activeBonusFlags.peek().getReturnLevel() != currentLevel)){
				p.setTextSize((float)(30*screenZoom));
				p.setColor(Color.getHSBColor(0,0,.1f));
				// Specific advice is given only when the landing height is within four flag
				// heights of the flag. Otherwise the player is told to land next to the flag.
				if (Math.abs(player.getPos().y-flag.getPos().y) <= flag.getDim().y*4){
					if (player.isDead()){
						if (player.parachuteDeployed()){
							text = Strings.t(Strings.Open_your_parachute_earlier);
						}else{
							text = Strings.t(Strings.You_must_open_your_parachute);
						}
					}else{
						// Any landing at or right of 50 units left of the flag's x is treated as a
						// run-up that was too long.
						if (player.getPos().x >= flag.getPos().x-50){
							text = Strings.t(Strings.Try_a_shorter_run_up);
						}else{
							if (getTimeLeft() == 0)
								text = Strings.t(Strings.Try_opening_your_parachute_later);
							else
								text = Strings.t(Strings.Try_a_longer_run_up);
						}
					}
				}else{
					text =  Strings.t(Strings.You_must_land_next_to_the_flag);
				}
				drawBackgroundedString(p,text,(int)(screenDim.height/2.0+105*screenZoom));
				text = Strings.t(Strings.Tap_to_retry);
				drawBackgroundedString(p,text,(int)(screenDim.height/2.0+150*screenZoom));

				if (getCurrentButtonType() == ButtonType.BACK){
					text = Strings.t(Strings.Bottom_left_to_quit_level);
					drawBackgroundedString(p,text,(int)(screenDim.height/2.0+195*screenZoom));
				}
			}else{
				p.setTextSize((float)(30*screenZoom));
				p.setColor(Color.DARK_GRAY);
				int sp = 60;
				// The line offsets are 60 and 105 on ending levels, and 105 and 150 on other
				// levels, each multiplied by screenZoom.
				if (isEndingLevel(currentLevel)){
					sp = 15;
				}
				if (currentLevel != Levels.getNumLevels()){
					text = Strings.t(Strings.Tap_to_proceed);
				}else{
					text = Strings.t(Strings.Tap_to_retry_game);
				}
				sp += 45;
				drawBackgroundedString(p,text,(int)(screenDim.height/2.0+sp*screenZoom));
				
				if (!isEndingLevel(currentLevel))
					text = Strings.t(Strings.Bottom_left_to_retry);
				else
					text = Strings.t(Strings.Bottom_left_to_retry_level);

				sp += 45;
				drawBackgroundedString(p,text,(int)(screenDim.height/2.0+sp*screenZoom));
				if (isEndingLevel(currentLevel)){
					p.setColor(Color.RED);
					// screenZoom times min(50, 50*800/width) works out to min(50*screenZoom, 50).
					// A 400-wide screen gets size 25, and any screen 800 or wider gets 50.
					double adaptiveScreenZoom = 800.0/screenDim.width;
					p.setTextSize((float)(screenZoom*Math.min(50, 50*adaptiveScreenZoom)));
					String label = Strings.t(Strings.Total_jumps)+": ";
					int triesTextWidth = (int)(p.getStringBounds(label).width);
					p.drawString(label+tries, 
							(int)(screenDim.width*.55-triesTextWidth), 
							(int)(screenDim.height*.83333333));
					label = Strings.t(Strings.Precision)+": ";
					accuracyLength = (int)(p.getStringBounds(label).width);
					p.drawString(label+getAccuracyAsPercentage()+"%", 
							(int)(screenDim.width*.55-accuracyLength), 
							(int)(screenDim.height*.93750));
					if (submitScoreButtonShowing()){
						p.setLineWidth(2);
						int normalSize = 30;
						if (View.getInstance().getAppLanguage().equals("Deutsch"))
							normalSize = 25;
						p.setTextSize((float)(normalSize*screenZoom));
						int scaledRadius = (int)(submitScoreButtonNormalRadius*screenZoom);
						int scaledBorder = (int)(submitScoreButtonNormalBorder*screenZoom);
						// The round button sits in the bottom-right corner with radius
						// 80*screenZoom, inset by a border of 10*screenZoom. pressEvent hit-tests
						// the square with the same reach.
						Point submitCentre = new Point(screenDim.width-scaledRadius-scaledBorder,
								screenDim.height-scaledRadius-scaledBorder);
						String showMeMyScore = Strings.t(Strings.submit_high_score_online);
						// The label is laid out on three rows: the first word, the middle words,
						// and the last word. This needs a label of at least two words.
						String[] fullSplit = showMeMyScore.split(" "); 
						p.setColor(new Color(150,0,0,255));
						p.fillOval((int)(submitCentre.x-scaledRadius), (int)(submitCentre.y-scaledRadius), 2*scaledRadius, 2*scaledRadius);
						p.setColor(Color.BLUE);
						p.drawOval((int)(submitCentre.x-scaledRadius), (int)(submitCentre.y-scaledRadius), 2*scaledRadius, 2*scaledRadius);
						//First word:
						text = fullSplit[0];
						int textWidth = (int)p.getStringBounds(text).width;
						Point dp = new Point(submitCentre.x-textWidth*.5,submitCentre.y-25*screenZoom);
						p.drawString(text, (int)dp.x, (int)dp.y);
						//Second to penultimate words:
						text = fullSplit[1];
						for (int i = 2; i < fullSplit.length-1; i++){
							text += " "+fullSplit[i];
						}
						textWidth = (int)p.getStringBounds(text).width;
						dp = new Point(submitCentre.x-textWidth*.5,submitCentre.y+10*screenZoom);
						p.drawString(text, (int)dp.x, (int)dp.y);
						//Last word:
						text = fullSplit[fullSplit.length-1];
						textWidth = (int)p.getStringBounds(text).width;
						dp = new Point(submitCentre.x-textWidth*.5,submitCentre.y+45*screenZoom);
						p.drawString(text, (int)dp.x, (int)dp.y);
						p.setLineWidth(1);
					}
				}
			}
		}
		// The corner icon is chosen from the same button type that pressEvent and update act on,
		// so the icon always matches the action a corner tap takes.
		int bcSize = (int)(BOTTOM_CORNER_SIZE*screenZoom);
		ButtonType bt = getCurrentButtonType();
		if (zoomOutImage != null && bt == ButtonType.ZOOM){
			p.drawImage(zoomOutImage,
					0, 
					(int)(screenDim.height-bcSize), 
					bcSize,
					bcSize);
		}else if (retryImage != null && bt == ButtonType.RETRY){
			p.drawImage(retryImage,
					0, 
					(int)(screenDim.height-bcSize), 
					bcSize, 
					bcSize);
		}else if (backImage != null && bt == ButtonType.BACK){
			p.drawImage(backImage,
					0, 
					(int)(screenDim.height-bcSize), 
					bcSize, 
					bcSize);
		}
	}
	private void drawBackgroundedString(Painter p, String text, int y){
		drawBackgroundedString(p,text,y,Color.BLACK);
	}
	private void drawBackgroundedString(Painter p, String text, int y, Color textColor){
		drawBackgroundedString(p,text,y,textColor, new Color(150,255,255,255));
	}
	/**
	 * Draws the text centred horizontally on a four-cornered background with jittered corners. The
	 * Random is seeded with the text length, so the same text gets the same jitter on every frame
	 * instead of flickering.
	 */
	private void drawBackgroundedString(Painter p, String text, int y, Color textColor, Color bgColor){
		int textLength = (int)p.getStringBounds(text).width;
		int x = (int)((screenDim.width/2.0-textLength/2));
		p.setColor(bgColor);
		int tHeight = (int)p.getStringBounds(text).height;
		Polygon p1 = new Polygon();
		Random r = new Random(text.length());
		p1.addPoint(x-10+ir(r,3), y-tHeight+ir(r,2));
		p1.addPoint(x+textLength+10+ir(r,3), y-tHeight+ir(r,2));
		p1.addPoint(x+textLength+10+ir(r,3), y+6+ir(r,2));
		p1.addPoint(x-10+ir(r,3), y+6+ir(r,2));
		
		p.fillPolygon(p1);
		p.setColor(textColor);
		p.drawString(text, x, y);
	}
	/**
	 * Lines narrower than 360 units on an 800-wide scale stay whole. Otherwise the split happens
	 * at the last space at or before the middle character. For example, "aaa bbb cc" starts at
	 * index 5 and finds the space at 3, giving "aaa" and "bbb cc". A line with no space comes back
	 * unsplit.
	 */
	private String[] splitDialogLine(Painter p, String line){
		double mult = screenDim.width/800.0;
		if (p.getStringBounds(line).width < 360*mult)
			return new String[]{line};
		int pos = line.length()/2;
		while (pos >= 0 && line.charAt(pos) != ' '){
			pos--;
		}
		//No space to split at:
		if (pos < 0)
			return new String[]{line};
		return new String[]{line.substring(0,pos),line.substring(pos+1)};
	}
	/**
	 * Returns a jitter from -(int)(2*screenZoom) up to about +2*screenZoom. At screenZoom 1 that
	 * is an integer from -2 to 2.
	 */
	private int ir(Random rand, int range){
		return -(int)(2*screenZoom)+(int)(rand.nextDouble()*((int)(4*screenZoom)+1));
	}
	/**
	 * Builds a rectangle with rounded corners from four quarter arcs of five points each, with
	 * radius 10*screenZoom. The arcs run from the top-left clockwise. The finished polygon is
	 * reused while the arguments are equal to those of the previous call.
	 */
	private void fillRoundedRect(Painter p, Point xy, Point wh){
		if (!wh.equals(lastWH) || !xy.equals(lastXY)){
			Polygon rp = new Polygon();
			double x = xy.x;
			double y = xy.y;
			double w = wh.x;
			double h = wh.y;
			int round = 4;
			//Top-left:
			int rad = (int)(10*screenZoom);
			for (int i = 0; i <= round; i++){
				rp.addPoint((int)(rad+x-(rad*Math.cos(i*Math.PI/(2*round)))), 
						(int)(rad+y-(rad*Math.sin(i*Math.PI/(2*round)))));
			}
			//Top-right:
			for (int i = 0; i <= round; i++){
				rp.addPoint((int)(x+w-rad+(rad*Math.sin(i*Math.PI/(2*round)))), 
						(int)(rad+y-(rad*Math.cos(i*Math.PI/(2*round)))));
			}
			//Bottom-right:
			for (int i = 0; i <= round; i++){
				rp.addPoint((int)(x+w-rad+(rad*Math.cos(i*Math.PI/(2*round)))), 
						(int)(y+h-rad+(rad*Math.sin(i*Math.PI/(2*round)))));
			}
			//Bottom-left:
			for (int i = 0; i <= round; i++){
				rp.addPoint((int)(rad+x-(rad*Math.sin(i*Math.PI/(2*round)))), 
						(int)(y+h-rad+(rad*Math.cos(i*Math.PI/(2*round)))));
			}
			p.fillPolygon(rp);
			
			lastWH = wh;
			lastXY = xy;
			lastRP = rp;
		}else{
			p.fillPolygon(lastRP);
		}
	}
	/**
	 * Scales the jump from pointA, the top edge of the building, to pointB, the flag's base at
	 * player height, into a box whose longer side is 180*screenZoom. For example, a 2000-wide,
	 * 1000-high jump gives aspectRatio 0.5 and a box 180 by 90 times screenZoom. The blue dot
	 * marks the start corner and the red dot marks the flag corner.
	 */
	private void drawMinimap(Painter p){
		Point pointA = new Point(
				building.getPos().x+building.getDim().x*0.5-20,
				building.getPos().y+building.getDim().y*0.5+player.getDim().y*0.5);
		Point pointB = new Point(flag.getPos().x,
				flag.getPos().y-flag.getDim().y*0.5+player.getDim().y*0.5);
		double xD = pointB.x-pointA.x;
		double yD = pointA.y-pointB.y;
		double aspectRatio = yD/xD;
		minimapWidth = (int)(screenZoom*180*Math.min(1, 1/aspectRatio));
		minimapHeight = (int)(screenZoom*180*Math.min(1, aspectRatio));
		p.setColor(100, 255,255,255);
		fillRoundedRect(p, 
				new Point(
						(screenZoom*10), 
						(screenZoom*10)), 
				new Point(
						(minimapWidth+screenZoom*20), 
						(minimapHeight+screenZoom*20)));
		p.setColor(Color.BLUE);
		p.fillOval((int)(screenZoom*20)-2, (int)(screenZoom*20)-2, 4, 4);
		p.setColor(Color.RED);
		p.fillOval((int)(minimapWidth+screenZoom*20)-2, (int)(minimapHeight+screenZoom*20)-2, 4, 4);
		p.setColor(Color.BLACK);
		double xP = player.getPos().x-pointA.x;
		double yP = pointA.y-player.getPos().y;
		// posX is clamped between the box's left edge and 10*screenZoom past its right edge, and
		// posY is only floored at the top. A clamped value tells the code below that the player is
		// off the map.
		int posX = Math.min((int)(screenZoom*30+minimapWidth), Math.max((int)(screenZoom*20), 
				(int)((screenZoom*20)+minimapWidth*(xP/(pointB.x-pointA.x)))));
		int posY = Math.max((int)(screenZoom*10),
				(int)((screenZoom*20)+minimapHeight*(yP/(pointA.y-pointB.y))));
		
		//Draw an arrow instead of a dot when the player is off the map:
		if (posY > screenZoom*10 && posX < 30*screenZoom+minimapWidth){
			p.fillOval(posX-2, posY-2, 4, 4);
		}else{
			int arrowHalfSize = 2;
			if (posY > screenZoom*10){
				p.fillPolygon(
						new int[]{
								(posX-arrowHalfSize),
								(posX-arrowHalfSize),
								(posX+arrowHalfSize)}, 
						new int[]{(posY-arrowHalfSize),
								(posY+arrowHalfSize),
								(posY)}, 
						3);
			}else{
				p.fillPolygon(
						new int[]{
								(posX-arrowHalfSize),
								(posX+arrowHalfSize),
								(posX)}, 
						new int[]{(posY+arrowHalfSize),
								(posY+arrowHalfSize),
								(posY-arrowHalfSize)}, 
						3);
			}
		}
		
		// Horizontal distance in tenths, scaled by 1.8 per player height. Inserting a point before
		// the last digit gives one decimal place. For example, dx 500 with player height 100 gives
		// 90, shown as "9.0m". A single-digit value such as 5 shows as ".5m".
		String flagDistString = ((int)(10*(Math.abs(flag.getPos().x-player.getPos().x))*1.8/player.getDim().y))+"";
		String xDistString = flagDistString.substring(0,flagDistString.length()-1)+"."+flagDistString.substring(flagDistString.length()-1)+"m";
		float xDistanceHeight = (float)Math.max(10, 15*screenZoom);
		p.setTextSize(xDistanceHeight);
		int xDistanceTextHeight = (int)xDistanceHeight;
		double width = p.getStringBounds(flagDistString).width;
				
		p.drawLine(
				posX, 
				(int)((screenZoom*40))+minimapHeight, 
				(int)((minimapWidth+screenZoom*20)), 
				(int)((screenZoom*40))+minimapHeight);
		int xDistStringX = Math.max(2, (int)(screenZoom*10+(minimapWidth-width)*.5));
		int xDistStringY = (int)(screenZoom*45+xDistanceHeight)+minimapHeight;
		int size = (int)(p.getStringBounds(xDistString).width);
		p.setColor(100, 255,255,255);
		p.fillRect(xDistStringX-2, xDistStringY-xDistanceTextHeight, size+4, xDistanceTextHeight+2);
		p.setColor(0, 0, 0);
		
		p.drawString(xDistString, xDistStringX, xDistStringY);
		
		// Height above the flag base in whole units, on the same 1.8-per-player-height scale. It
		// is negative below the flag.
		String yDistString = ((int)((player.getPos().y-pointB.y)*1.8/player.getDim().y))+"m";
		int yDistanceHeight = (int)xDistanceHeight;
		p.drawLine(
				(int)((minimapWidth+screenZoom*40)), 
				posY, 
				(int)((minimapWidth+screenZoom*40)), 
				(int)(minimapHeight+screenZoom*20));
		boolean secondRow = false;
		// On screen category 1 with ads showing, the height label moves lower, to 0.65 of the box
		// height instead of 0.5.
		if (View.getInstance().getScreenCategory() == 1 && callback.adsShowing())
			secondRow = true;
		int yDistStringX = (int)(minimapWidth+screenZoom*50);
		int yDistStringY = (int)(screenZoom*18+(secondRow ? 
					(.65*minimapHeight) : 
					(.5*minimapHeight)));
		size = (int)(p.getStringBounds(yDistString).width);
		p.setColor(100, 255,255,255);
		p.fillRect(yDistStringX-2, yDistStringY-yDistanceHeight, size+4, yDistanceHeight+2);
		p.setColor(0, 0, 0);
		
		p.drawString(yDistString, yDistStringX, yDistStringY);
	}
	public List<Thing> getThings(){
		return things;
	}
	public List<Thing> getInteractibleThings(){
		return interactibleThings;
	}
	/**
	 * Time limit minus elapsed time, floored at 0. For example, a 10000 limit with 3500 elapsed
	 * gives 6500.
	 */
	private long getTimeLeft(){
		return Math.max(0, levels.getTimeRequirement(currentLevel)-watch.getTime());
	}
	private int getAccuracyAsPercentage(){
		// The level's position within its act runs from 1 to 10, so level 13 gives 3 and level 20
		// gives 10. The current level counts as a finished jump only after a live, scored landing
		// has finished its countdown. For example, at level 13 after such a landing with
		// totalAccuracy 2.4, the result is 2.4/3, which is 80%.
		int level = currentLevel % 10 == 0 ? 10 : currentLevel % 10;
		int jumpsComplete = level - (stageCounter >= 5 && landedCounter < 1 && !player.isDead() && score != 0 ? 0 : 1);
		return (int)(100*totalAccuracy/jumpsComplete);
	}
	private boolean submitScoreButtonShowing(){
		return stageCounter == 5 && score > 0 && isEndingLevel(currentLevel) && 
			listener.bestRunNotSubmittedYet(getActIDSuffix(currentLevel));
	}
	/**
	 * Advances one tick. It applies any pending tap or reset, eases the zoom, sets sound volumes
	 * and wind pushes, updates the things, and then moves stageCounter on from the player's state.
	 */
	public void update(){
		if (tapAction)
			doReleaseAction();
		if (resetAction){
			// BACK leaves a bonus level for the level its flag returns to. A retry on that return
			// level drops the bonus entry. A plain retry subtracts this level's accuracy and
			// saves, and clears tries only at the start of an act.
			ButtonType bt = getCurrentButtonType();
			if (bt == ButtonType.BACK){
				currentLevel = activeBonusFlags.pop().getReturnLevel();
			}else if (activeBonusFlags.size() > 0 && activeBonusFlags.peek().getReturnLevel() == currentLevel){
				activeBonusFlags.pop();//don't care which one
			}else{
				//Reset accuracy to previous amount
				totalAccuracy -= accuracyThisLevel;
				reader.writeGenericData(SAVE_FILENAME, CURRENT_LEVEL_ID, ""+currentLevel);
				reader.writeGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID, ""+totalAccuracy);
				//Reset tries count iff we're at a segment marker:
				if (isEndingLevel(currentLevel-1) || 
						currentLevel == 1){
					reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
					tries = 0;
				}
			}
			accuracyThisLevel = 0;
			reset(true);
			resetAction = false;
		}		
		prevPlayerPoint = new Point(player.getPos());
		boolean zoomInFlag = false;
		// These flags allow zooming up to eight times past the normal in zoom in two specific
		// landed states.
		zoomInFlag |= stageCounter == 5 && 
			player.isDead() && 
			currentLevel == Levels.getNumLevels() && 
			Math.abs(player.getPos().y - 20050) < 100;
		zoomInFlag |= stageCounter == 5 && currentLevel == -2 && !player.isDead() && score > 0;
		watch.update(10);
		// The zoom grows by 2% per tick up to the in-zoom cap while zoomIn is true, and shrinks by
		// 10% per tick down to the out zoom while the zoom corner is held. For example, 0.5 grows
		// to 0.51 and then 0.5202.
		if (zoomIn){
			zoom = Math.min(zoomInFlag ? levels.getInZoom(currentLevel)*8 : levels.getInZoom(currentLevel), zoom*1.02);
		}else{
			zoom = Math.max(levels.getOutZoom(currentLevel), zoom*.9);
		}
		//Calculate helicopter volume
		if (helicopters.size() > 0){
			double closestDistance = Double.MAX_VALUE;
			for (Helicopter h: helicopters){
				closestDistance = Math.min(h.getPos().distTo(player.getPos()), closestDistance);
			}
			// The chopper volume falls linearly with distance to the nearest helicopter, 1 -
			// 0.00011*d. It is 0.45 at 5000 and silent from about 9091.
			reader.loopSound("chopper.wav",1,Math.max(0, 1-.00011*closestDistance));
		}
		//Check for fans/wind pushing player
		if (fans.size() > 0){
			Point playerPos = player.getPos();
			for (Fan f: fans){
				// Fans farther than nine fan heights away are skipped before the polygon test.
				// Inside the wind polygon, the player's movement gains a push along the direction
				// away from the fan, scaled by (900 - distance)*0.0002. At distance 400 the push
				// is 0.1.
				if (f.getPos().distTo(playerPos) > f.getDim().y*9)
					continue;
				DPolygon windPoly = f.getWindPolygon();
				if (windPoly.contains(playerPos)){
					Vector2D diff = f.getPos().getVectorTo(playerPos);
					diff.normalizeVector().scaleBy((900-diff.getMagnitude())*.0002);
					Point newMov = player.getMov();
					newMov.addVector(diff);
					player.setMov(newMov);
				}
			}
		}
		//Calculate crowd volume
		if (people.size() > 0 && !player.isStanding() && !player.isDead()){
			double closestPlayer = Double.MAX_VALUE;
			for (Player p: people){
				// Only applauding figures count. With none applauding, the distance stays at
				// MAX_VALUE and the volume clamps to 0. Otherwise the volume is 0.5 - 0.0004*d,
				// silent from 1250.
				closestPlayer = !p.isApplauding() ? closestPlayer : Math.min(p.getPos().distTo(player.getPos()), closestPlayer);
			}
			reader.loopSound("crowd.wav",1,Math.max(0, .5-.0004*closestPlayer));
		}else{
			reader.loopSound("crowd.wav", 0);
		}
		//Calculate zeppelins/drone volume
		if (zeppelins.size() > 0 && player.getMov().y <= 0){
			double closestZeppelin = Double.MAX_VALUE;
			Point pp = new Point(player.getPos());
			for (Zeppelin z: zeppelins){
				Point zp = new Point(z.getPos());
				double xDiff = zp.x-pp.x;
				// The vertical gap is doubled before taking the distance. The volume is full
				// within 500, fades to 0 at 1100, and plays only while the player falls faster
				// than 3. For example, distance 800 gives 0.5.
				double yDiff = (zp.y-pp.y)*2;
				double dist = Math.sqrt(xDiff*xDiff+yDiff*yDiff);
				closestZeppelin = Math.min(dist, closestZeppelin);
			}
			if (closestZeppelin < Double.MAX_VALUE){
				double distVolume = Math.max(0, 1 - ((closestZeppelin-500)/600));
				double speedVolume = (-player.getMov().y) > 3 ? 1 : 0;
				double volume = distVolume*speedVolume;
				reader.loopSound("drone.wav", (volume > 0 ? 1 : 0), volume);
			}else{
				reader.loopSound("drone.wav", 0);
			}
		}else{
			reader.loopSound("drone.wav", 0);
		}
		for (Thing e: things){
			e.updateForPaint();
		}
		// Things always get updateForPaint. At stage 0 they run their full update only when the
		// level has no dialog list.
		if (dialog == null || stageCounter > 0)
			for (Thing e: things){
				e.update();
			}
		if (player.isDead()){
			stageCounter = 5;
			watch.stop();
		}
		double windSpeed = player.getWindSpeed();
		reader.loopSound("wind.wav", (stageCounter == 3 || stageCounter == 4) ? windSpeed : 0);
		// Stages 1, 2 and 3 advance when the player leaves or regains the ground. Crossing the
		// tutorial's x and y thresholds restarts the hint flash on the first run of level 1.
		if (stageCounter == 1){
			if (currentLevel == 1 && firstRun && prevPlayerPoint.x > 310 && player.getPos().x <= 310)
				flashCounter = 10;
			if (!player.isStanding())
				stageCounter++;
		}else if (stageCounter == 2){
			if (player.isStanding()){
				// Running speeds up by 0.01 per tick, or 0.05 with the space suit, starting from
				// at least 0.1. Vertical movement is held at 0 while the player is on the ground.
				double xVel = player.hasSpaceSuit() ? .05 : .01;
				player.setMov(new Point(Math.max(0.1,player.getMov().x+xVel), 0));
				if (currentLevel == 1 && firstRun && prevPlayerPoint.x < 330 && player.getPos().x >= 330)
					flashCounter = 10;
			}else{
				stageCounter++;
			}
		}else if (stageCounter == 3){
			airborneCounter++;
			if (currentLevel == 1 && firstRun && prevPlayerPoint.y > 950 && player.getPos().y <= 950)
				flashCounter = 10;
			if (player.isStanding()){
				stageCounter++;
			}
		}else if (stageCounter == 4){
			// Stage 4 lasts while the player was airborne last tick or moves at 0.1 or faster.
			// Under a parachute, the remaining descent time is estimated at 10 per unit of
			// distance over speed. For example, 300 units at speed 1.5 gives 2000, which with 100
			// ms left exceeds 1900, so tooSlow is set.
			if (!player.isPrevStanding() && !(VMath.mag(player.getMov())<0.1)){
				if (player.parachuteDeployed()){
					double downYSpeed = Math.max(player.getTerminalVelocity(), -player.getMov().y);
					double downYDist = player.getPos().y-player.getDim().y*0.5-(flag.getPos().y-flag.getDim().y*0.5);
					double timeGet = downYDist*10/downYSpeed;
					tooSlow = timeGet > getTimeLeft()+1800;
				}
			}else{
				stageCounter++;
				player.setMov(new Point(0,player.getMov().y));
				watch.stop();
			}
		}else if (stageCounter == 5){
			// Score = max(0, 300 - |dx|) * H * 1.2 / (4*sqrt(2H/0.03)), where H is the drop from
			// the building top to the flag base. For example, H 600 and dx 100 give
			// 200*600*1.2/(4*200) = 180. It counts only for a live player with time left, landing
			// within 0.6 flag heights of the flag's y.
			double buildingToFlagDist = building.getPos().y+building.getDim().y*0.5-flag.getPos().y+flag.getDim().y*0.5;
			double distFromFlag = Math.max(0, 300-Math.abs(flag.getPos().x-player.getPos().x));
			double potentialPoints = distFromFlag*buildingToFlagDist*1.2;
			double potentialPointsSpeed = Math.sqrt(2*buildingToFlagDist/.03);
			potentialPoints = potentialPoints/(potentialPointsSpeed*4);
			score = (player.isDead() || getTimeLeft() == 0) ? 0 : (Math.abs(player.getPos().y-flag.getPos().y) <= flag.getDim().y*.6 ? (int)potentialPoints : 0);
			
			if (player.isDead() || score <= 0){
				// landedCounter is 1 on exactly one tick per landing, so the bonus check runs
				// once. A live landing within 300 x and 0.6 flag heights y of a bonus flag refunds
				// the jump and pushes that flag.
				if (!player.isDead() && landedCounter == 1){
					for (BonusFlag e: bonusFlags){
						//Look for a BonusFlag in flag distance:
						double distX = e.getPos().x-player.getPos().x;
						double distY = e.getPos().y-player.getPos().y;
						if (!(Math.abs(distX) <= 300 && Math.abs(distY) <= flag.getDim().y*.6))
							continue;
						tries--;
						reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID,""+tries);
						if (currentLevel == Levels.getNumLevels()-2){
							reader.writeGenericData(SAVE_FILENAME, FIRST_LEVEL_OF_FINAL_ACT_NUM_ATTEMPTS,""+tries);
						}
						activeBonusFlags.push(e);
						break;
					}
				}
			}else{
				// Also once per landing: applause, the cheer, the accuracy gain and the save.
				if (landedCounter == 1){
					for (Player e: people){
						if (e != player){
							e.applaude();
						}
					}
					if (people.size() > 0)
						reader.playSound("cheer.mp3");
					if (currentLevel > 0){
						// Accuracy is (201 - |dx|)/200 clamped to between 0 and 1. For example, dx
						// 41 gives 0.8, and any dx up to 1 gives 1.
						accuracyThisLevel = Math.max(0, Math.min(1, (201-Math.abs(player.getPos().x-flag.getPos().x))/200));
						totalAccuracy += accuracyThisLevel;
					}
					writeResultToFile();
				}
			}
			// The impact sound plays on the first stage-5 tick, before landedCounter starts
			// counting down.
			if (landedCounter == 3){
				reader.playSound(player.isDead() ? "crunch.wav" : "thud.wav");
			}
			landedCounter = Math.max(0, landedCounter-1);
		}
		// The camera centres on the player, which pts and stp rely on.
		scrolling.x = player.getPos().x;
		scrolling.y = player.getPos().y;
	}
	public double getZoom(){
		return zoom*screenZoom;
	}
	/**
	 * Converts world to screen with the y axis flipped. For example, on an 800x480 screen at zoom
	 * 1 scrolled to (1000, 500), the world point (1100, 600) maps to (500, 140).
	 */
	public Point pts(Point pos){//ParticleToScreen
		if (pos == null)
			return new Point();
		return new Point(
				(int)(screenDim.width/2.0+(pos.x-scrolling.x)*getZoom()),
				(int)(screenDim.height/2.0-(pos.y-scrolling.y)*getZoom()));
	}
	/**
	 * The inverse of pts, computed in floating point without the integer rounding.
	 */
	public Point stp(Point point){//ScreenToParticle
		return new Point(
				((float)point.x-(float)screenDim.width/2f)/getZoom()+scrolling.x, 
				-((float)point.y-(float)screenDim.height/2f)/getZoom()+scrolling.y);
	}
	public void pressEvent(int x, int y){
		// Any press after a successful ending level marks that act as exited, which
		// writeResultToFile reads for the high-score headline.
		if (stageCounter == 5 && isEndingLevel(currentLevel) && score > 0){
			String actID = getActIDSuffix(currentLevel);
			reader.writeGenericData(SAVE_FILENAME, ACT_IS_COMPLETED_AND_EXITED_ID_PREFIX+actID, "true");
		}
		// The checks are ordered: submit button, then the zoom corner at stage 0, then the retry
		// or back corner at stage 5. Any other press becomes a tap, except that at stage 0 with no
		// message showing, the tap is left to releaseEvent so a drag can be seen first.
		if (submitScoreButtonShowing() && 
				x > screenDim.width-(submitScoreButtonNormalRadius*2+submitScoreButtonNormalBorder)*screenZoom
				&& y > screenDim.height-(submitScoreButtonNormalRadius*2+submitScoreButtonNormalBorder)*screenZoom){
			respondedToPress = true;
			listener.submitBestScore(getActIDSuffix(currentLevel), (currentLevel != Levels.getNumLevels()));
		}else if (stageCounter == 0 && x < BOTTOM_CORNER_SIZE*screenZoom && y > screenDim.height-BOTTOM_CORNER_SIZE*screenZoom){
			respondedToPress = true;
			zoomIn = false;
		}else if (stageCounter == 5 && x < BOTTOM_CORNER_SIZE*screenZoom && y > screenDim.height-BOTTOM_CORNER_SIZE*screenZoom){
			respondedToPress = true;
			resetAction = true;
		}else{
			if (stageCounter == 5 && score > 0 && currentLevel == 2)
				callback.startShowingAds();
			if (stageCounter != 0 || (dialog != null && dialogCounter < dialog.size())){
				respondedToPress = true;
				tapAction = true;
			}
		}
		// pressPoint is kept only for an unhandled press, so moveEvent can flag a drag of more
		// than 80 pixels.
		pressPoint = respondedToPress ? null : new Point(x, y);
	}
	public void moveEvent(int x, int y){
		Point movePoint = new Point(x, y);
		if (!respondedToPress && pressPoint != null && movePoint.distTo(pressPoint) > 80){
			dragging = true;
		}
	}
	public void releaseEvent(int x, int y){
		// Releasing anywhere restores zooming in after the zoom corner was held.
		zoomIn = true;
		if (!respondedToPress && stageCounter == 0 && !(x < screenZoom*BOTTOM_CORNER_SIZE && y > screenDim.height-screenZoom*BOTTOM_CORNER_SIZE)
				&& (dialog == null || dialogCounter >= dialog.size())){
			tapAction = true;
		}
		respondedToPress = false;
		dragging = false;
	}
	/**
	 * Runs the tap action for the current state: advance the dialog, start measuring (counting a
	 * jump when the level is above 0), start running and the timer, jump, deploy the parachute,
	 * cut it or restart, or proceed after the result.
	 */
	private void doReleaseAction(){
		tapAction = false;
		if ((dialog != null && dialogCounter < dialog.size())){
			dialogCounter++;
		}else if (stageCounter == 0){
			double xV = player.hasSpaceSuit() ? -3 : -1.7;
			player.setMov(new Point(xV, 0));
			if (currentLevel > 0)
				tries++;
			stageCounter++;
		}else if (stageCounter == 1){
			stageCounter++;
			watch.start();
			lastRunPoint = new Point(player.getPos());
			// tries is saved when the run starts, so a restart keeps the jump already counted.
			reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID,""+tries);
			//more level segment marker saving:
			if (currentLevel == Levels.getNumLevels()-2){
				reader.writeGenericData(SAVE_FILENAME, FIRST_LEVEL_OF_FINAL_ACT_NUM_ATTEMPTS,""+tries);
			}
		}else if (stageCounter == 2){
			player.setMov(new Point(player.getMov().x, 3));
			stageCounter++;
		}else if (stageCounter == 3){
			// The parachute opens only after 40 airborne ticks. Earlier taps in stage 3 are
			// ignored.
			if (airborneCounter >= 40){
				player.deployParachute();
				reader.playSound("woosh.wav");
				stageCounter++;
			}
		}else if (stageCounter == 4){
			// The first tap in stage 4 packs the open parachute. A further tap restarts the level,
			// clearing tries at the start of an act except on the level before last.
			if (!player.parachuteDeployed()){
				if (isEndingLevel(currentLevel-1)
						&& currentLevel != Levels.getNumLevels()-2){
					reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
					tries = 0;
				}else if (currentLevel == 1){
					reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
					tries = 0;
				}
				reset(true);
			}else{
				player.packParachute();
			}
		}else if (stageCounter == 5){
			if (score > 0){
				// Levels below 0 are bonus levels. Winning one returns to the level on the top of
				// the bonus stack, or to level 0 if the stack is empty.
				if (currentLevel < 0){
					if (activeBonusFlags.size() > 0){
						currentLevel = activeBonusFlags.pop().getReturnLevel();
					}else{
						currentLevel = 0;
					}
				}else{
					if (!isEndingLevel(currentLevel)){
						currentLevel++;
						firstRun = false;
						accuracyThisLevel = 0;
					}else{
						tries = 0;
						totalAccuracy = 0;
						accuracyThisLevel = 0;
						if (currentLevel == Levels.getNumLevels()){
							currentLevel = 1;
						}else{
							currentLevel++;
						}
						reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, ""+tries);
						reader.writeGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID, ""+totalAccuracy);
					}
				}
				lastRunPoint = null;
				// setLevel reloads with the dialog, and reset(false) then clears the jump state
				// without loading the level a second time.
				setLevel(true);
				reset(false);
			}else{
				// A failed but live landing on a bonus flag's return level sends the player to
				// that flag's bonus level.
				if (activeBonusFlags.size() > 0 && activeBonusFlags.peek().getReturnLevel() == currentLevel && !player.isDead()){
					currentLevel = activeBonusFlags.peek().getBonusLevel();
					lastRunPoint = null;
					reset(false);
					setLevel(true);
				}else{
					if (isEndingLevel(currentLevel-1)
							&& currentLevel != Levels.getNumLevels()-2){
						reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
						tries = 0;
					}else if (currentLevel == 1){
						reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, "0");
						tries = 0;
					}
					reset(true);
				}
			}
		}
	}
	public void setSize(int width, int height) {
		screenDim = new Dimension(width,height);
		// For example, a width of 1200 gives screenZoom 1.5. The hints are built here, so setSize
		// must run before paint reaches them.
		screenZoom = (double)width/(800);
		int screenCategory = View.getInstance().getScreenCategory();
		altimeterHint = new Message(Strings.t(Strings.keep_an_eye_on_your_altimeter_when_youre_freefalling), 
				new Point(width*.25, height-90*screenZoom),
				new Dimension((screenCategory == 1 ? 320 : 270)*screenZoom, 0), 
				null, false);
		altimeterHint.setTextSize((float)(20*screenZoom));
		altimeterHint.addStaticArrowPoint(new Point(175*screenZoom,height*.48));
		tapOutHint = new Message(Strings.t(Strings.if_you_go_wrong_tap_to_cut_the_chute_and_then_tap_to_retry),
				new Point(width*.75, 210*screenZoom), 
				new Dimension(width*.23, 0), 
				null, false);
		tapOutHint.setTextSize((float)(20*screenZoom));
		noDragHint = new Message(Strings.t(Strings.you_dont_need_to_drag),
				new Point(width*.35, 30*screenZoom), 
				new Dimension(width*.27, 0), 
				null, false);
		noDragHint.setTextSize((float)(20*screenZoom));
	}
	public Dimension getScreenDimensions() {
		return screenDim;
	}
	public ResourceReader getResourceReader() {
		return reader;
	}
	/**
	 * Saves progress after a successful landing. It stores the next level and the current tries
	 * and accuracy, and updates the per-act best when an act is closed.
	 */
	private void writeResultToFile(){
		int currentLevelToSave;
		//level is only saved once complete
		if (stageCounter == 5 && score > 0){
			currentLevelToSave = currentLevel+1;
		}else{
			currentLevelToSave = currentLevel;
		}
		
		int numTriesToSave = tries;
		
		double totalAccuracyToSave = totalAccuracy;
		// Passing the last level wraps to level 1 with zeroed totals. A bonus level saves its
		// return level instead, which needs a non-empty bonus stack.
		if (currentLevelToSave > Levels.getNumLevels()){
			currentLevelToSave = 1;
			numTriesToSave = 0;
			totalAccuracyToSave = 0;
		}else if (currentLevel < 0){
			currentLevelToSave = activeBonusFlags.peek().getReturnLevel();
		}else if (currentLevel == Levels.getNumLevels()-2 && stageCounter == 5 && score > 0){
			reader.writeGenericData(SAVE_FILENAME, FIRST_LEVEL_OF_FINAL_ACT_NUM_ATTEMPTS,"0");
		}
		reader.writeGenericData(SAVE_FILENAME, CURRENT_LEVEL_ID, ""+currentLevelToSave);
		reader.writeGenericData(SAVE_FILENAME, CURRENT_NUM_ATTEMPTS_ID, ""+numTriesToSave);
		reader.writeGenericData(SAVE_FILENAME, CURRENT_TOTAL_ACCURACY_ID, ""+totalAccuracyToSave);

		//Act completed: update the best results for it
		if (isEndingLevel(currentLevel) && stageCounter == 5 && score > 0){
			reader.writeGenericData(SAVE_FILENAME, FIRST_LEVEL_OF_FINAL_ACT_NUM_ATTEMPTS,"0");
			String actID = getActIDSuffix(currentLevel);
			if (actID != null){
				String bestScoreID = BEST_NUM_ATTEMPTS_ID_PREFIX+actID;
				String bestScoreIDTemp = reader.readGenericData(SAVE_FILENAME, bestScoreID);
				// With no stored best, the count is MAX_VALUE, so the first completion of an act
				// always records. After that, fewer jumps win, and equal jumps win only with
				// higher accuracy.
				int bestScore = bestScoreIDTemp == null ? Integer.MAX_VALUE : Integer.parseInt(bestScoreIDTemp);
				String bestScoreAccuracyID = BEST_NUM_ATTEMPTS_ACCURACY_ID_PREFIX+actID;
				String bestScoreAccuracyTemp = reader.readGenericData(SAVE_FILENAME, bestScoreAccuracyID);
				double bestScoreAccuracy = bestScoreAccuracyTemp == null ? 0 : Double.parseDouble(bestScoreAccuracyTemp);
				if (tries < bestScore || (tries == bestScore && totalAccuracy > bestScoreAccuracy)){
					reader.writeGenericData(SAVE_FILENAME, bestScoreID, ""+tries);
					reader.writeGenericData(SAVE_FILENAME, bestScoreAccuracyID, ""+totalAccuracy);
				}
				String actCompleteID = ACT_IS_COMPLETED_ID_PREFIX+actID;
				reader.writeGenericData(SAVE_FILENAME, actCompleteID, "true");
				String readyToExitID = ACT_IS_COMPLETED_AND_EXITED_ID_PREFIX+actID;
				String readyToExitIDString = reader.readGenericData(SAVE_FILENAME, readyToExitID);
				actCompletedButNeverExited = !"true".equals(readyToExitIDString);
			}
		}
	}
	public void stopSounds() {
		reader.loopSound("wind.wav",0);
		reader.loopSound("drone.wav",0);
		reader.loopSound("step.wav",0);
		reader.loopSound("chopper.wav",0);
		reader.loopSound("crowd.wav",0);
		reader.stopSound("cheer.mp3");
	}
	/**
	 * Marks a completed act as exited on shutdown, the same way pressEvent does, then silences
	 * every looped sound.
	 */
	public void end() {
		if (stageCounter == 5 && isEndingLevel(currentLevel) && score > 0){
			String actID = getActIDSuffix(currentLevel);
			reader.writeGenericData(SAVE_FILENAME, ACT_IS_COMPLETED_AND_EXITED_ID_PREFIX+actID, "true");
		}
		stopSounds();
	}
}
