/*
 * Runs a game app's top level by switching between a menu mode and a game mode, and keeps a stack
 * of menus whose top menu gets the input and the drawing. The constructor reads the saved
 * language, mute and dialogue settings, but the menus are only built once the screen size is
 * known. Per-act best runs and submitted scores, read from the save data, decide which panels and
 * submit buttons appear. Menus report presses through optionChosen, which matches the button text
 * to push menus, start a GameManager, change settings or call out through the callback. Submission
 * results come back through scoreSubmitted or scoreSubmitFailed, which rebuild the menus and may
 * resume play.
 */
package com.priberia.base;

import com.priberia.Button;
import com.priberia.Dimension;
import com.priberia.GameManagerListener;
import com.priberia.Menu;
import com.priberia.MenuListener;
import com.priberia.Message;
import com.priberia.Point;
import com.priberia.RadioMenu;
import com.priberia.RadioMenuGroup;
import com.priberia.StandardButton;
import com.priberia.StandardMenu;
import com.priberia.SwipeableMenu;
import com.priberia.graphics.Color;
import com.priberia.graphics.Image;
import com.priberia.graphics.Painter;
import com.priberia.graphics.ResourceReader;
import com.priberia.graphics.TypefaceWrapper;
import com.priberia.graphics.View;

import java.util.Calendar;
import java.util.EmptyStackException;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Serves as the listener for every menu it builds, since each is constructed with this, and for
 * each GameManager it starts.
 */
public class SuperManager implements MenuListener, GameManagerListener {
	/**
	 * Preferences go to their own key-value file, apart from "BaseSaveData", so the clear-data
	 * option wipes scores but keeps language, mute and dialogue settings.
	 */
	public static final String PREFS_FILENAME = "BasePreferencesData";
	public static final String SOUND_MUTED_ID = "Muted";
	public static final String LANGUAGE_ID = "Language";
	public static final String DIALOG_HIDDEN_ID = "DialogHidden";
	public static final String NOTIFIED_ABOUT_CONTEST_ID = "NotifiedAboutContest";

	private StandardMenu infoMenu;
	private Menu soundReferencesMenu;
	private Menu warrantyMenu;
	private Message warrantyMessage;
	private SwipeableMenu levelsAndScoresMenu;
	private RadioMenu pauseMenu;
	private RadioMenu optionsMenu;
	private MainMenu mainMenu;
	private Image logo;

	private GameManager game;

	// game dimensions
	private int width;
	private int height;

	/**
	 * In GAME, update, paint and touch events go to game; in MENUS they go to the menu on top of
	 * menus.
	 */
	private State state = State.MENUS;
	/**
	 * Set when a submission starts; scoreSubmitted and scoreSubmitFailed resume the game only when
	 * it is true.
	 */
	private boolean returnToGameAfterSubmit = false;
	/**
	 * Labels are resolved when a MenuMessages is built, so it must be rebuilt after the language
	 * changes. optionChosen compares pressed text against these fields, so the menus must be built
	 * from the same instance.
	 */
	private MenuMessages messages = new MenuMessages();
	private Color linkColor = new Color(255, 0, 0);
	private Color nonLinkColor = new Color(255, 0, 0);
	/**
	 * Set by back and menu events during play and cleared in gameUpdate, so the switch to menus
	 * happens in the update cycle rather than inside the input handler.
	 */
	private boolean returnToMenu = false;
	private SystemCallback callback;
	private ResourceReader reader;
	/**
	 * Passed to the next GameManager and cleared once a game starts; set again only when the
	 * language actually changes.
	 */
	private boolean firstRun;
	/**
	 * After instantiateMenus the bottom entry is mainMenu; deeper menus are pushed on top, and
	 * back pops one level.
	 */
	private Stack<Menu> menus;

	

	private enum State {
		MENUS, GAME
	}

	/**
	 * Button text doubles as the option identifier, so labels that could read the same need a
	 * difference. DIALOG_ON and DIALOG_OFF get a trailing space so optionChosen can tell them
	 * apart from SOUND_ON and SOUND_OFF.
	 */
	public class MenuMessages {
		public final String TITLE = "Skyjumper";
		public final String CONTEST = "contest!";
		public final String MORE_GAMES = "more games:";

		public final String RESUME = Strings.t(Strings.resume_game);
		public final String START_NEW = Strings.t(Strings.start_new_game);
		public final String LEVELS_AND_SCORES = Strings
				.t(Strings.levels_and_scores);
		public final String CLEAR = Strings.t(Strings.clear_data);
		public final String OPTIONS = Strings.t(Strings.options);
		public final String SCORELOOP = Strings.t(Strings.scoreloop);
		public final String OTHER_GAMES = Strings
				.t(Strings.check_out_our_other_games);
		public final String RETURN_TO_GAME = Strings.t(Strings.return_to_game);
		public final String RETURN_TO_MENU = Strings.t(Strings.return_to_menu);
		public final String SOUND_ON = Strings.t(Strings.on);
		public final String SOUND_OFF = Strings.t(Strings.off);
		public final String DIALOG_ON = Strings.t(Strings.on) + " ";
		public final String DIALOG_OFF = Strings.t(Strings.off) + " ";
		public final String ENGLISH = "English";
		public final String DEUTSCH = "Deutsch";
		public final String INFO = Strings.t(Strings.information);
		public final String CREDITS = Strings.t(Strings.Sound_Credits);
		public final String WARRANTY = Strings.t(Strings.Warranty_Information);
	}
	
	/**
	 * Converts an act ID suffix to its mode number. Values:
	 * * "O": old data -> 0
	 * * "1": Act 1 -> 1
	 * * "2": Act 2 -> 2
	 * * "F": The Final Act -> 3
	 * Any other suffix gives 1.
	 */
	public static int stringIDSuffixToMode(String stringIDSuffix) {
		int mode = 1;
		// Calling equals on the literal means a null suffix falls through to the default of 1
		// instead of throwing.
		if("O".equals(stringIDSuffix)) {
			mode = 0;
		}
		else if("1".equals(stringIDSuffix)) {
			mode = 1;
		}
		else if("2".equals(stringIDSuffix)) {
			mode = 2;
		}
		else if("F".equals(stringIDSuffix)) {
			mode = 3;
		}
		return mode;
	}

	public SuperManager(SystemCallback callback, ResourceReader reader) {
		this(callback, reader, false);
	}

	/**
	 * The saved language is applied before messages is rebuilt, so the labels come out in that
	 * language. The menus are not built here; setSize triggers that once the dimensions exist.
	 */
	public SuperManager(SystemCallback callback, ResourceReader reader,
			boolean firstRun) {
		this.callback = callback;
		this.reader = reader;
		this.firstRun = firstRun;

		String language = reader.readGenericData(PREFS_FILENAME, LANGUAGE_ID);
		if (language != null) {
			// update the application language preferences
			View.getInstance().setAppLanguage(language);
			// Rebuilt because the field initializer ran before the saved language was applied.
			messages = new MenuMessages();
		}

		String muted = reader.readGenericData(PREFS_FILENAME, SOUND_MUTED_ID);
		// restore the saved mute setting
		reader.setMuted("true".equals(muted));
		
		String dialogHidden = reader.readGenericData(PREFS_FILENAME, DIALOG_HIDDEN_ID);
		GameManager.setForceHideDialog("true".equals(dialogHidden));
		
		// A failed load is only logged, and render skips the logo while it is null.
		try {
			// load the main logo
			logo = reader.readImage("logo.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		menus = new Stack<Menu>();
	}

	/**
	 * Rebuilds every menu from the current labels and save data, and leaves the stack holding only
	 * mainMenu. Callers that want a deeper menu on screen push it afterwards, as the language
	 * change and submitBestScore do. It returns early while the view width is 0, so it can be
	 * called again later.
	 */
	private void instantiateMenus() {
		View v = View.getInstance();
		// don't instantiate menus until we know screen size
		if (v.getDimension().width == 0)
			return;

		// Clearing before the push keeps mainMenu as the single bottom entry, however many times
		// this runs.
		if (menus.size() != 0) {
			// already instantiated before
			menus.clear();
		}

		TypefaceWrapper w = reader.getTypefaceWrapper("JandaManateeSolid.ttf");

		// Init MAIN MENU.
		if (mainMenu == null) {
			mainMenu = new MainMenu(this, reader);
		}
		// mainMenu is created once and reused; setMenu gives it the current labels.
		mainMenu.setMenu(messages);
		menus.push(mainMenu);

		// Init LEVELS & SCORES MENU.
		levelsAndScoresMenu = new SwipeableMenu(this);

		int buttonHeight = 50;
		// Panels are numbered left to right, with the old-data panel at 0 when present. With old
		// data the acts sit at 1, 2 and 3; without it they sit at 0, 1 and 2.
		int panelNumber = 0;

		String bestAllScores = reader.readGenericData("BaseSaveData",
				"BestNumberOfAttempts");
		if (bestAllScores != null) {
			// add another panel to display the best score on all the 10 levels from the original game

			String playText;
			// Both branches use the same label; only the button height changes, 46 outside
			// English.
			if (v.appLanguage.equals("English")) {
				playText = Strings.t(Strings.The_original_10_levels);
				buttonHeight = 50;
			} else {
				playText = Strings.t(Strings.The_original_10_levels);
				buttonHeight = 46;
			}

			levelsAndScoresMenu.addNormalizedButton(playText, buttonHeight,
					panelNumber);

			// A stored value that is not an integer makes parseInt throw NumberFormatException.
			int bestJumps = Integer.parseInt(bestAllScores);
			String jumpString;
			// Outside English the unit word after the jump count is left out.
			if (v.appLanguage.equals("English")) {
				jumpString = " " + Strings.t(Strings.jumps);
			} else {
				jumpString = "";
			}
			
			levelsAndScoresMenu
					.addNormalizedButton("  " + Strings.t(Strings.best_run)
							+ "  " + bestJumps + jumpString, 45, panelNumber)
					.setForegroundColor(nonLinkColor);

			String lowestScoreSubmittedAsString = reader.readGenericData(
					"BaseSaveData", "LowestScoreSubmittedOld");
			int submittedLowestScore;
			if (lowestScoreSubmittedAsString == null) {
				// With no submission recorded, MAX_VALUE makes any stored best run compare as
				// better, so the submit button appears.
				submittedLowestScore = Integer.MAX_VALUE;
			} else {
				submittedLowestScore = Integer
						.parseInt(lowestScoreSubmittedAsString);
			}

			// The old-data panel compares jump counts only; it has no accuracy tie-break.
			if (bestJumps < submittedLowestScore) {
				// the best run is better than the lowest submitted score:
				// offer to submit it
				levelsAndScoresMenu.addNormalizedButton(
						Strings.t(Strings.submit_score_online), 45,
						panelNumber).setForegroundColor(linkColor)
						.setUnderlined(true);
			}
			levelsAndScoresMenu
					.addNormalizedButton(Strings.t(Strings.see_high_scores),
							45, panelNumber).setForegroundColor(linkColor)
					.setUnderlined(true);

			panelNumber++;
		}

		// up next: normal level panels
		addLevelsAndScoresPanel("Act 1", "1", panelNumber);
		panelNumber++;
		addLevelsAndScoresPanel("Act 2", "2", panelNumber);
		panelNumber++;
		addLevelsAndScoresPanel("The Final Act", "F", panelNumber);

		// With old data present, index 1 is the Act 1 panel.
		if (bestAllScores != null) {
			// old data panel exists: select the Act 1 panel by default
			levelsAndScoresMenu.setSelectedPanel(1);
		}

		// The typeface is set on every button before the wrapping and layout calls that follow.
		for (Button b : levelsAndScoresMenu.getButtons()) {
			b.setTypeface(w);
		}
		levelsAndScoresMenu.wrapButtonsToStringWidth();
		levelsAndScoresMenu.setNormalizedBetweenBorder(0);
		levelsAndScoresMenu.setNormalizedButtonHeight(65);
		levelsAndScoresMenu.setButtonBackgroundColors(new Color(0, 0, 0, 0));
		levelsAndScoresMenu.setButtonPoints();

		// Init Pause and Options menu.
		optionsMenu = new RadioMenu(this);
		optionsMenu.addNormalizedButton(Strings.t(Strings.sound), 50);
		List<String> soundOptions = new LinkedList<String>();
		soundOptions.add(messages.SOUND_ON);
		soundOptions.add(messages.SOUND_OFF);
		// Index 1 (off) is selected when muted. The same soundGroup is added to pauseMenu too, so
		// both menus share one selection object.
		RadioMenuGroup soundGroup = optionsMenu.addNormalizedGroup(soundOptions, 40, reader.isMuted() ? 1 : 0);
		optionsMenu.addNormalizedButton(Strings.t(Strings.language), 50);
		List<String> languageOptions = new LinkedList<String>();
		languageOptions.add(messages.ENGLISH);
		languageOptions.add(messages.DEUTSCH);
		// set the buttons to reflect the current language in use
		optionsMenu.addNormalizedGroup(languageOptions, 40,
				View.getInstance().getAppLanguage().equals("English") ? 0 : 1);
		
		optionsMenu.addNormalizedButton(Strings.t(Strings.dialogue), 50);
		List<String> dialogOptions = new LinkedList<String>();
		dialogOptions.add(messages.DIALOG_ON);
		dialogOptions.add(messages.DIALOG_OFF);
		// set the buttons to reflect the current dialogue setting
		optionsMenu.addNormalizedGroup(dialogOptions, 40, (GameManager.isForceHidingDialog()) ? 1 : 0);
		
		optionsMenu.addNormalizedButton(messages.INFO, 50);
		optionsMenu.addNormalizedButton(messages.SCORELOOP, 50);
		for (Button b : optionsMenu.getButtons()) {
			b.setTypeface(w);
		}
		optionsMenu.setButtonBackgroundColors(new Color(0, 0, 0, 0));
		optionsMenu.setNormalizedButtonHeight(70);
		optionsMenu.setNormalizedBetweenBorder(0);
		optionsMenu.setNormalizedButtonWidth(600);

		pauseMenu = new RadioMenu(this);
		pauseMenu.addNormalizedButton(messages.RETURN_TO_GAME, 45);
		pauseMenu.addNormalizedButton(messages.RETURN_TO_MENU, 45);
		pauseMenu.addNormalizedButton(Strings.t(Strings.sound), 45);
		pauseMenu.addRadioMenuGroup(soundGroup, 35);
		pauseMenu.setNormalizedButtonHeight(65);
		pauseMenu.setNormalizedBetweenBorder(1);
		// This local width shadows the width field within the rest of the method.
		int width = 740;
		pauseMenu.setNormalizedButtonWidth(width);
		pauseMenu.setNormalizedTopBorder(100);
		// Scales the 800-unit reference width to the screen. For example, a 1200-pixel-wide view
		// gives 1.5, so the 720x65 buttons become 1080x97.5.
		double factor = v.getDimension().width / 800.0;
		final List<Button> buttons = pauseMenu.getButtons();
		// The last two buttons in the list get explicit pixel sizes instead of the normalized
		// width.
		Button b1 = buttons.get(buttons.size() - 2);
		Button b2 = buttons.get(buttons.size() - 1);
		b1.setSize(new Dimension(720 * factor, 65 * factor));
		b2.setSize(new Dimension(720 * factor, 65 * factor));
		for (Button b : pauseMenu.getButtons()) {
			b.setTypeface(w);
		}
		pauseMenu.setScrollable(false);
		pauseMenu.setBackgroundColor(new Color(0, 0, 0, 0));

		// Init Info menu.
		infoMenu = new StandardMenu(this);
		// Of the info entries, only CREDITS and WARRANTY are handled in optionChosen.
		infoMenu.addNormalizedButton("Example Studio", 54);
		infoMenu.addNormalizedButton("Skyjumper", 48);
		infoMenu.addNormalizedButton(Strings.t(Strings.The_original_stickman_base_jumping_game), 30);
		infoMenu.addNormalizedLoadingMessage(Strings.t(Strings.published_on_7th_May_2012), false, true, 48);
		infoMenu.addNormalizedLoadingMessage("v3.1", false, true, 48);
		infoMenu.addNormalizedLoadingMessage(Strings.t(Strings.copyright_2013), false, true, 48);
		infoMenu.addNormalizedButton(Strings.t(Strings.Programmer_and_artist), 48);
		infoMenu.addNormalizedLoadingMessage("Alex Sample", false, true, 48);
		infoMenu.addNormalizedButton(Strings.t(Strings.Translated_to_German_by),	48);
		infoMenu.addNormalizedLoadingMessage("Maria Muster", false, true, 48);

		infoMenu.addNormalizedButton(messages.CREDITS, 48);
		infoMenu.addNormalizedButton(messages.WARRANTY, 48);
		infoMenu.setNormalizedBetweenBorder(0);

		for (Button b : infoMenu.getButtons()) {
			b.setTypeface(w);
		}
		infoMenu.wrapButtonsToStringWidth();
		infoMenu.setButtonBackgroundColors(new Color(0, 0, 0, 0));

		// Init Sound Reference menu.
		soundReferencesMenu = new StandardMenu(this);

		soundReferencesMenu.addNormalizedButton(
				Strings.t(Strings.sounds_from_freesound_dot_org), 30);
		soundReferencesMenu.addNormalizedButton(Strings.t(Strings.original_authors), 30);
		// Each reference button is sized from the screen width by getReferenceButton.
		soundReferencesMenu.addButton(getReferenceButton("footstep", "sounduser1"));
		soundReferencesMenu.addButton(getReferenceButton("land", "sounduser2"));
		soundReferencesMenu.addButton(getReferenceButton("ouch", "sounduser3"));
		soundReferencesMenu.addButton(getReferenceButton("chopper", "sounduser4"));
		soundReferencesMenu.addButton(getReferenceButton("finale crowd", "sounduser5"));
		soundReferencesMenu.setNormalizedBetweenBorder(20);
		soundReferencesMenu.setButtonBackgroundColors(new Color(0, 0, 0, 0));

		// Init Warranty menu.
		warrantyMenu = new StandardMenu(this);
		String warrantyString = Strings.t(Strings.full_warranty_string);
		// Uses the width field set by setSize, with a 10-unit margin on each side. render paints
		// this text whenever warrantyMenu, which has no buttons, is on top.
		warrantyMessage = new Message(warrantyString, new Point(10, 10),
				new Dimension(this.width - 20, 0), null);
		warrantyMessage.setTextSize((float) (35 * factor));

		// With false the dialog shows only if it has not been marked as shown and the closing date
		// has not passed.
		decideContestNotification(false);
	}

	/**
	 * Adds one act's panel to levelsAndScoresMenu. Its play, submit and high-score labels end in
	 * 1, 2 or 3 spaces for Act 1, Act 2 and the Final Act. optionChosen reads that padding to tell
	 * which act's button was pressed, since the labels are otherwise the same.
	 */
	private void addLevelsAndScoresPanel(String title, String modeString,
			int panelNumber) {
		View v = View.getInstance();
		String jumps;
		if (v.appLanguage.equals("English")) {
			jumps = " " + Strings.t(Strings.jumps);
		} else {
			jumps = "";
		}

		// adding necessary buttons to the panel
		int maxLevel = 10;
		int prevMaxLevel = 0;
		int maxLevelsPlayed = 10;
		String paddingSpaces = "";
		// maxLevel picks the save-key suffix for the act, and prevMaxLevel picks the completion
		// flag of the act before it. maxLevelsPlayed is the divisor for the accuracy percentage.
		// Any other modeString keeps the Act 1 numbers but gets no padding.
		if ("1".equals(modeString)) {
			maxLevel = 10;
			prevMaxLevel = 0;
			maxLevelsPlayed = 10;
			paddingSpaces = " ";
		} else if ("2".equals(modeString)) {
			maxLevel = 20;
			prevMaxLevel = 10;
			maxLevelsPlayed = 10;
			paddingSpaces = "  ";
		} else if ("F".equals(modeString)) {
			maxLevel = Levels.getNumLevels();
			prevMaxLevel = 20;
			maxLevelsPlayed = 3;
			paddingSpaces = "   ";
		}
		
		// when is an act unlocked?
		// * ActNumber=1: always
		// * ActNumber>1: whenever the previous act has been completed
		boolean thisActIsUnlocked = "1".equals(modeString)
				|| "true".equals(reader.readGenericData(
						"BaseSaveData",
						"ActIsCompleted"
								+ GameManager
										.getActIDSuffix(prevMaxLevel)));

		// An act is open when it is Act 1 or when the "ActIsCompleted" flag for the suffix of
		// prevMaxLevel is "true"; otherwise only a locked line follows the title.
		levelsAndScoresMenu.addNormalizedButton(title, 50, panelNumber);
		if (thisActIsUnlocked) {
			String playText = Strings.t(Strings.play);
			levelsAndScoresMenu.addNormalizedButton(playText + paddingSpaces,
					45, panelNumber).setForegroundColor(linkColor)
					.setUnderlined(true);

			// get the best run
			String levelIDSuffix = GameManager
					.getActIDSuffix(maxLevel);
			// Gives Integer.MAX_VALUE when no run is saved, and then the best-run and precision
			// lines are skipped.
			int bestAttempts = getBestRun(levelIDSuffix);

			// show best run
			if (bestAttempts != Integer.MAX_VALUE) {
				levelsAndScoresMenu
						.addNormalizedButton(
								"  " + Strings.t(Strings.best_run) + "  "
										+ bestAttempts + jumps, 45,
								panelNumber).setForegroundColor(nonLinkColor)
						.setUnderlined(false);

				// getting the accuracy of the best run
				int bestAttemptsAccuracyAsInt = getBestRunAccuracyAsInt(
						levelIDSuffix, maxLevelsPlayed);
				String bestRunAccuracyAsString = bestAttemptsAccuracyAsInt
						+ "%";
				levelsAndScoresMenu
						.addNormalizedButton(
								"  " + Strings.t(Strings.precision) + ":" + "  "
										+ bestRunAccuracyAsString, 45,
								panelNumber).setForegroundColor(nonLinkColor)
						.setUnderlined(false);
			}

			// printing the submission message based on if the current run was a
			// better run than the lowest submitted run.
			// accuracy matters for runs which have the same number of jumps as
			// the lowest submitted run, otherwise accuracy is irrelevant
			int bestAttemptsAccuracyAsInt = getBestRunAccuracyAsInt(
					levelIDSuffix, maxLevelsPlayed);
			int submittedLowestScore = getBestSubmittedRun(levelIDSuffix);
			int submittedLowestScoreAccuracy = getBestSubmittedRunAccuracy(levelIDSuffix);
			// Example: a best run of 12 jumps at 85% against a submitted 12 at 80% shows the
			// button, but a submitted 11 does not. With neither a run nor a submission, both jump
			// counts are MAX_VALUE and the accuracy scales to Integer.MAX_VALUE, which is not
			// greater than the stored MAX_VALUE, so no button appears.
			if (bestAttempts < submittedLowestScore
					|| (bestAttempts == submittedLowestScore && bestAttemptsAccuracyAsInt > submittedLowestScoreAccuracy)) {
				levelsAndScoresMenu.addNormalizedButton(
						Strings.t(Strings.submit_score_online) + paddingSpaces, 45,
						panelNumber).setForegroundColor(linkColor)
						.setUnderlined(true);
			}

			levelsAndScoresMenu
					.addNormalizedButton(
							Strings.t(Strings.see_high_scores) + paddingSpaces, 45,
							panelNumber).setForegroundColor(linkColor)
					.setUnderlined(true);
		} else {
			// act is locked
			levelsAndScoresMenu.addNormalizedButton(
					"  " + Strings.t(Strings.locked), 45, panelNumber)
					.setForegroundColor(nonLinkColor).setUnderlined(false);
		}
	}

	/**
	 * "O" maps to the act-less old key; any other suffix is appended to the per-act key.
	 */
	private int getBestRun(String modeString) {
		String bestRunIDSuffix;
		if ("O".equals(modeString)) {
			// old data
			bestRunIDSuffix = "BestNumberOfAttempts";
		} else {
			bestRunIDSuffix = "BestNumberOfAttemptsOnAct" + modeString;
		}

		String bestAttemptsAsString = reader.readGenericData("BaseSaveData",
				bestRunIDSuffix);
		int bestAttempts;
		if (bestAttemptsAsString == null) {
			// never run finished before
			bestAttempts = Integer.MAX_VALUE;
		} else {
			bestAttempts = Integer.parseInt(bestAttemptsAsString);
		}
		return bestAttempts;
	}

	/**
	 * Accuracy is stored as a double. For "O" a fixed 10 is returned without reading storage.
	 */
	private double getBestRunAccuracy(String modeString) {
		double bestRunAccuracy;
		if ("O".equals(modeString)) {
			// old data
			bestRunAccuracy = 10;
		} else {
			String bestRunAccuracyIDSuffix = "BestNumberOfAttemptsAccuracyOnAct"
					+ modeString;
			String bestAccuracyAsString = reader.readGenericData(
					"BaseSaveData", bestRunAccuracyIDSuffix);
			// Double.MAX_VALUE with no saved run. After scaling in getBestRunAccuracyAsInt, the
			// int cast clamps it to Integer.MAX_VALUE.
			if (bestAccuracyAsString == null) {
				// never run finished before
				bestRunAccuracy = Double.MAX_VALUE;
			} else {
				bestRunAccuracy = Double.parseDouble(bestAccuracyAsString);
			}
		}
		return bestRunAccuracy;
	}

	private int getBestRunAccuracyAsInt(String modeString, int maxLevelsPlayed) {
		double bestRunAccuracy = getBestRunAccuracy(modeString);
		// Turns the stored value into a truncated percentage of maxLevelsPlayed. For example, 8.5
		// in Act 1 gives 100*8.5/10 = 85, and 2.0 in the Final Act gives 100*2/3 = 66.67, stored
		// as 66.
		int bestRunAccuracyAsInt = (int) (100 * bestRunAccuracy / maxLevelsPlayed);
		return bestRunAccuracyAsInt;
	}

	/**
	 * Reads the lowest submitted jump count for the act, or Integer.MAX_VALUE when none is
	 * recorded.
	 */
	private int getBestSubmittedRun(String modeString) {
		String lowestScoreSubmittedAsString = reader.readGenericData(
				"BaseSaveData", "LowestScoreSubmittedOnAct" + modeString);
		int submittedLowestScore;
		if (lowestScoreSubmittedAsString == null) {
			submittedLowestScore = Integer.MAX_VALUE;
		} else {
			submittedLowestScore = Integer
					.parseInt(lowestScoreSubmittedAsString);
		}
		return submittedLowestScore;
	}

	/**
	 * Reads the submitted accuracy for the act. A missing record gives Integer.MAX_VALUE, so at
	 * equal jump counts the accuracy tie-break cannot favour the local run.
	 */
	private int getBestSubmittedRunAccuracy(String modeString) {
		String lowestScoreSubmittedAsString = reader.readGenericData(
				"BaseSaveData", "LowestScoreSubmittedAccuracyOnAct" + modeString);
		int submittedLowestScore;
		if (lowestScoreSubmittedAsString == null) {
			submittedLowestScore = Integer.MAX_VALUE;
		} else {
			submittedLowestScore = Integer
					.parseInt(lowestScoreSubmittedAsString);
		}
		return submittedLowestScore;
	}

	@Override
	public boolean isBestScore(String modeString, int bestAttempts,
			int bestAttemptsAccuracyAsInt) {
		int maxLevelsPlayed = getNumJumpsInAct(modeString);
		int oldBestAttempts = getBestRun(modeString);
		int oldBestAttemptsAccuracyAsInt = getBestRunAccuracyAsInt(modeString,
				maxLevelsPlayed);
		// Fewer jumps always wins. At equal jumps, accuracy needs only to match, since >= counts
		// ties as a new best, while the submit checks use a strict >.
		return bestAttempts < oldBestAttempts
				|| (bestAttempts == oldBestAttempts && bestAttemptsAccuracyAsInt >= oldBestAttemptsAccuracyAsInt);
	}

	/**
	 * Uses the same rule as the panel's submit button: fewer jumps, or equal jumps with strictly
	 * higher accuracy.
	 */
	@Override
	public boolean bestRunNotSubmittedYet(String modeString) {
		int maxLevelsPlayed = getNumJumpsInAct(modeString);

		int bestAttempts = getBestRun(modeString);

		int bestAttemptsAccuracyAsInt = getBestRunAccuracyAsInt(modeString,
				maxLevelsPlayed);

		int submittedLowestScore = getBestSubmittedRun(modeString);
		int submittedLowestScoreAccuracy = getBestSubmittedRunAccuracy(modeString);
		return bestAttempts < submittedLowestScore
				|| (bestAttempts == submittedLowestScore && bestAttemptsAccuracyAsInt > submittedLowestScoreAccuracy);

	}

	/**
	 * Does nothing unless the stored best beats the last submission. Called during play, it also
	 * leaves the game and shows the levels menu on this act's panel.
	 */
	@Override
	public void submitBestScore(String bestRunIDSuffix,
			boolean returnToGameAfterwards) {

		boolean bestRunIsNotSubmittedYet = bestRunNotSubmittedYet(bestRunIDSuffix);
		if (bestRunIsNotSubmittedYet) {
			returnToGameAfterSubmit = returnToGameAfterwards;
			int bestRun = getBestRun(bestRunIDSuffix);
			int maxLevelsPlayed = getNumJumpsInAct(bestRunIDSuffix);
			int bestRunAccuracyAsInt = getBestRunAccuracyAsInt(bestRunIDSuffix,
					maxLevelsPlayed);
			callback.submitScore(bestRunIDSuffix, bestRun, bestRunAccuracyAsInt);
			if (state == State.GAME) {
				if (callback.adsShowing()) {
					callback.stopShowingAds();
				}
				// instantiateMenus resets the stack to mainMenu, so the levels menu has to be
				// pushed afterwards to be the one on screen.
				instantiateMenus();
				// The act panels follow the old-data panel at 0 when it exists, and start at 0
				// otherwise.
				int mode = stringIDSuffixToMode(bestRunIDSuffix);
				boolean oldDataPanel = reader.readGenericData("BaseSaveData", "BestNumberOfAttempts") != null;
				// Example: suffix "2" maps to mode 2, which is panel 2 with the old-data panel and
				// panel 1 without it; "F" maps to 3 or 2.
				levelsAndScoresMenu.setSelectedPanel(oldDataPanel ? mode : mode - 1);
				menus.push(levelsAndScoresMenu);
				state = State.MENUS;
				endGame();
			}
		}
	}

	/**
	 * Example: on an 800-wide view the factor is 1, giving a button at (30, 10), sized 780x30,
	 * with text size 30.
	 */
	private Button getReferenceButton(String name, String reference) {
		View v = View.getInstance();
		Dimension d = v.getDimension();
		double factor = d.width / 800.0;
		int width = (int) d.width;
		Button b = new StandardButton(new Point(factor * 30, 10),
				new Dimension(width - 20, factor * 30), null, name, reference,
				(float) (factor * 30), false);
		return b;
	}

	/**
	 * These divisors match maxLevelsPlayed in addLevelsAndScoresPanel; any other suffix, "O"
	 * included, gives 10.
	 */
	private int getNumJumpsInAct(String modeString) {
		if ("1".equals(modeString))
			return 10;
		if ("2".equals(modeString))
			return 10;
		if ("F".equals(modeString))
			return 3;
		return 10;
	}

	/**
	 * The requested return to menu is handled first, so the same call already updates the menus.
	 * No pop is needed, because startNormalGame left pauseMenu on top.
	 */
	public void gameUpdate() {
		if (state == State.GAME && returnToMenu) {
			// a return to the menu was requested: handle it in the update cycle
			returnToMenu = false;
			// Sounds are stopped here because the game keeps existing while its pause menu is
			// shown.
			game.stopSounds();
			state = State.MENUS;
		}
		// Nothing runs until instantiateMenus has filled the stack.
		if (menus.size() == 0)
			return;

		if (state == State.GAME)
			game.update();
		else if (state == State.MENUS) {
			menus.peek().updateFling();
			if (menus.peek() == mainMenu) {
				mainMenu.update();
			}
		}
	}

	/**
	 * Draw order is the menu background, then the logo on non-main menus, then the warranty text
	 * or the frozen game under the pause menu, and last the menu itself. An empty stack skips the
	 * frame.
	 */
	public void render(Painter painter) {
		if (state == State.GAME)
			game.paint(painter);
		else if (state == State.MENUS) {
			try {
				if (menus.size() == 0)
					return;
				int scroll = (int) menus.peek().getScrolling();

				if (menus.peek() == mainMenu) {
					menus.peek().menuRenderBackground(painter);
				}
				if (menus.peek() != mainMenu) {
					mainMenu.endBackground();
					menus.peek().menuRenderBackground(painter);
				}
				// Example: a 400-wide logo on an 800-wide view (factor 1) is drawn at x = 800 -
				// 0.545*400 = 582, with its bottom on the bottom edge.
				if (logo != null && menus.peek() != mainMenu) {
					double factor = View.getInstance().getDimension().width / 800.0;
					double width = logo.width * factor;
					double height = logo.height * factor;
					double offX = 0.545;
					painter.drawImage(logo, (int) (this.width - offX * width), (int) (this.height - height),
							(int) width, (int) height);
				}
				if (menus.peek() == warrantyMenu) {
					warrantyMessage.paint(painter);
				} else if (menus.peek() == pauseMenu && game != null) {
					game.paint(painter);
				}

				// Only the main menu gets its scroll offset and a fixed typeface set on the
				// painter.
				if (menus.peek() == mainMenu) {
					painter.setTypeface(reader.getTypefaceWrapper("Komika"));
					menus.peek().menuRender(painter, scroll);
				} else {
					menus.peek().menuRender(painter);
				}
			} catch (EmptyStackException e) {
			}
		}
	}

	/**
	 * Stores the size used for new games and the warranty text, and passes it on to any running
	 * game.
	 */
	public void setSize(int w, int h) {
		width = w;
		height = h;
		if (game != null) {
			game.setSize(w, h);
		}
		// Menus are built only while the stack is empty, so later resizes keep the existing menus.
		if(menus == null || menus.size()  == 0) {
			instantiateMenus();
		}
	}

	public void pressEvent(int x, int y) {
		if (state == State.GAME)
			game.pressEvent(x, y);
		else if (state == State.MENUS) {
			menus.peek().pressEvent(x, y);
		}
	}

	public void moveEvent(int x, int y) {
		if (state == State.GAME)
			game.moveEvent(x, y);
		else if (state == State.MENUS) {
			menus.peek().moveEvent(x, y);
		}
	}

	public void releaseEvent(int x, int y) {
		if (state == State.GAME)
			game.releaseEvent(x, y);
		else if (state == State.MENUS) {
			menus.peek().releaseEvent(x, y);
		}
	}

	/**
	 * The return value tells the host whether the back press was used; false at the root lets the
	 * host handle it.
	 */
	public boolean backEvent() {
		if (state == State.GAME) {
			returnToMenu = true;
			return true;
		} else {
			// The pause menu is only reached with a game running, so ending the game here goes
			// along with popping the pause menu.
			if (menus.size() == 1) {
				// already at the main menu: let the back event through
				mainMenu.endBackground();
				return false;
			} else if (menus.peek() == pauseMenu) {
				// back from pause menu
				endGame();
				if (callback.adsShowing()) {
					callback.stopShowingAds();
				}
			}
			// Both the popped menu and the one now showing are reset. Returning to the main menu
			// rebuilds every menu, so changed scores and settings appear.
			menus.pop().reset();
			menus.peek().reset();
			if (menus.peek() == mainMenu) {
				instantiateMenus();
			}
		}
		return true;
	}

	/**
	 * During play this requests the menu, the same as back. With the pause menu on top it resumes
	 * play, and pauseMenu stays stacked for the next pause.
	 */
	public boolean menuEvent() {
		if (state == State.GAME) {
			returnToMenu = true;
			return true;
		} else if (state == State.MENUS) {
			if (menus.peek() == pauseMenu) {
				state = State.GAME;
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches first on which menu is on top and then on the pressed button's text, so the
	 * labels must be built from the current messages.
	 */
	@Override
	public void optionChosen(Menu menu, int option, String message) {
		if (menus.peek() == mainMenu) {
			if (message.equals(messages.RESUME)) {
				startNormalGame(GameManager.ResumeType.RESUME);
				mainMenu.endBackground();
			} else if (message.equals(messages.START_NEW)) {
				startNormalGame(GameManager.ResumeType.NEW);
				mainMenu.endBackground();
			} else if (message.equals(messages.LEVELS_AND_SCORES)) {
				menus.push(levelsAndScoresMenu);
			} else if (message.equals(messages.CLEAR)) {
				reader.clearGenericDataFile("BaseSaveData");
				instantiateMenus();
			} else if (message.equals(messages.OPTIONS)) {
				menus.push(optionsMenu);
			} else if (message.equals(messages.INFO)) {
				menus.push(infoMenu);
			} else if (message.equals(messages.SCORELOOP)) {
				// open the scoreloop profile
				callback.showScoreloopProfile();
			} else if (!message.equals(messages.OTHER_GAMES) && !message.equals(messages.MORE_GAMES)) {
				if (message.equals(messages.CONTEST)) {
					decideContestNotification(true);
				}
				else if(message.startsWith("p_")) {
					String packageName = message.substring(2);
					String link = "market://details?id=com.examplestudio." + packageName + ".android";
					callback.openLink(link);
				}
			} else {
				callback.openLink("market://search?q=pub:Example+Studio");
			}
		} else if (menus.peek() == levelsAndScoresMenu) {
			// The play buttons differ only in their trailing spaces: one for Act 1, two for Act 2,
			// three for the Final Act.
			if (message.equals(Strings.t(Strings.play) + " ")) {
				// starting the first level of Act 1
				levelsAndScoresMenu.disableButtons();
				startNormalGame(GameManager.ResumeType.START1);
			} else if (message.equals(Strings.t(Strings.play) + "  ")) {
				// starting the first level of Act 2
				levelsAndScoresMenu.disableButtons();
				startNormalGame(GameManager.ResumeType.START2);
			} else if (message.equals(Strings.t(Strings.play) + "   ")) {
				// starting the first level of the Final Act
				levelsAndScoresMenu.disableButtons();
				startNormalGame(GameManager.ResumeType.STARTF);
			}
			else if (message.startsWith(Strings.t(Strings.submit_score_online))) {
				// nchars counts the padding after the label. No padding marks the old-data panel
				// ("O"), and 1, 2 or 3 spaces mark the acts; any other count keeps "1".
				int nchars = message.length()
						- Strings.t(Strings.submit_score_online).length();
				String modeString = "1";
				switch (nchars) {
				case 0:
					modeString = "O";
					break;
				case 1:
					modeString = "1";
					break;
				case 2:
					modeString = "2";
					break;
				case 3:
					modeString = "F";
					break;
				}
				// A submission started from this menu stays in the menus once it finishes.
				returnToGameAfterSubmit = false;
				callback.submitScore(modeString, getBestRun(modeString), getBestRunAccuracyAsInt(modeString, getNumJumpsInAct(modeString)));
			} else if (message.startsWith(Strings.t(Strings.see_high_scores))) {
				int nchars = message.length()
						- Strings.t(Strings.see_high_scores).length();
				String modeString = "1";
				switch (nchars) {
				case 0:
					modeString = "O";
					break;
				case 1:
					modeString = "1";
					break;
				case 2:
					modeString = "2";
					break;
				case 3:
					modeString = "F";
					break;
				}
				callback.showHighScores(modeString);
			}
		} else if (menus.peek() == pauseMenu) {
			// The pause menu reuses the key handlers, so its buttons behave like the menu and back
			// keys.
			if (message.equals(messages.RETURN_TO_GAME)) {
				menuEvent();
			} else if (message.equals(messages.RETURN_TO_MENU)) {
				backEvent();
			} else if (message.equals(messages.SOUND_ON)) {
				setMutedState(false);
			} else if (message.equals(messages.SOUND_OFF)) {
				setMutedState(true);
			}
		} else if (menus.peek() == optionsMenu) {
			if (message.equals(messages.SOUND_ON)) {
				setMutedState(false);
			} else if (message.equals(messages.SOUND_OFF)) {
				setMutedState(true);
			} else if (message.equals(messages.ENGLISH)) {
				// firstRun is set only on a real change. messages is rebuilt before
				// instantiateMenus so the new menus use the new labels, and optionsMenu is pushed
				// again because the rebuild leaves only mainMenu.
				View v = View.getInstance();
				String newLanguage = "English";
				if (!newLanguage.equals(v.appLanguage)) {
					firstRun = true;
				}
				v.setAppLanguage(newLanguage);
				reader.writeGenericData(PREFS_FILENAME, LANGUAGE_ID,
						newLanguage);

				// update the menu strings using the newly set language
				messages = new MenuMessages();

				instantiateMenus();
				menus.push(optionsMenu);
			} else if (message.equals(messages.DEUTSCH)) {
				View v = View.getInstance();
				String newLanguage = "Deutsch";
				if (!newLanguage.equals(v.appLanguage)) {
					firstRun = true;
				}
				v.setAppLanguage(newLanguage);
				reader.writeGenericData(PREFS_FILENAME, LANGUAGE_ID,
						newLanguage);

				// update the menu strings using the newly set language
				messages = new MenuMessages();

				instantiateMenus();
				menus.push(optionsMenu);
			} else if (message.equals(messages.DIALOG_ON)) {
				GameManager.setForceHideDialog(false);
				reader.writeGenericData(PREFS_FILENAME, DIALOG_HIDDEN_ID, "false");
			} else if (message.equals(messages.DIALOG_OFF)) {
				GameManager.setForceHideDialog(true);
				reader.writeGenericData(PREFS_FILENAME, DIALOG_HIDDEN_ID, "true");
			} else if (message.equals(messages.INFO)) {
				menus.push(infoMenu);
			} else if (message.equals(messages.SCORELOOP)) {
				// open the scoreloop profile
				callback.showScoreloopProfile();
			}
		} else if (menus.peek() == infoMenu) {
			if (message.equals(messages.WARRANTY)) {
				menus.push(warrantyMenu);
			} else if (message.equals(messages.CREDITS)) {
				menus.push(soundReferencesMenu);
			}
		}
	}

	/**
	 * Applies the setting at once and saves it as "true" or "false", which the constructor reads
	 * back at the next start.
	 */
	private void setMutedState(boolean muted) {
		reader.setMuted(muted);
		reader.writeGenericData(PREFS_FILENAME, SOUND_MUTED_ID, muted ? "true" : "false");
	}

	/**
	 * The submitted score becomes the new threshold that later runs must beat; for "O" only the
	 * jump count is kept.
	 */
	public void scoreSubmitted(String modeString, int score, int accuracy) {
		if ("O".equals(modeString)) {
			// old, general score data of ten levels
			reader.writeGenericData("BaseSaveData",
					"LowestScoreSubmittedOld", score + "");
		}
		else {
			// act specific score
			reader.writeGenericData("BaseSaveData",
					"LowestScoreSubmittedOnAct" + modeString, score + "");
			reader.writeGenericData("BaseSaveData",
					"LowestScoreSubmittedAccuracyOnAct" + modeString,
					accuracy + "");
		}
		// The rebuild re-runs the submit checks, so the submit button disappears unless the stored
		// best still beats the new threshold.
		instantiateMenus();
		if (returnToGameAfterSubmit) {
			// now return to the game
			startNormalGame(GameManager.ResumeType.RESUME);
		}
	}

	/**
	 * Rebuilds the menus and resumes the game, as on success, but records nothing.
	 */
	public void scoreSubmitFailed() {
		instantiateMenus();
		if (returnToGameAfterSubmit) {
			// now return to the game
			startNormalGame(GameManager.ResumeType.RESUME);
		}
	}

	/**
	 * With forceOpen the dialog shows no matter what the flag or the date says. Either way the
	 * flag is written whenever this branch runs, so the automatic showing happens at most once.
	 */
	private void decideContestNotification(boolean forceOpen) {
		String wasAlreadyDone = reader.readGenericData(PREFS_FILENAME, NOTIFIED_ABOUT_CONTEST_ID);
		if (wasAlreadyDone == null
				|| !"true".equals(wasAlreadyDone)
				|| forceOpen) {
			// we have never opened a dialog to notify about the contest:
			// determine if the contest is still open

			Calendar now = Calendar.getInstance();
			// The dialog opens only while this fixed closing date is still after the current time.
			Calendar closingDate = new GregorianCalendar(2013, 5, 9); // 09 June
																		// 2013

			if (closingDate.after(now) || forceOpen) {
				callback.showDialog(
						"Contest!",
						"\tBe the first to find and complete the new bonus level and you'll win the chance to beta test one of our upcoming games!\n"
					+"\tTap 'see details' and go to the description section to find out how to win and see if anyone has found it yet!",
						"see details", null, "cancel");
			}

			// only notify automatically once
			reader.writeGenericData(PREFS_FILENAME, NOTIFIED_ABOUT_CONTEST_ID, "true");
		}
	}

	/**
	 * Only option -1 does anything, opening the app's store page; other values are ignored.
	 */
	public void notificationOptionChosen(int option) {
		if (option == -1) {
			// open the market page for the app
			callback.openLink("market://details?id=com.examplestudio.base.android");
		}
	}

	/**
	 * Callers must have a running game, since game is dereferenced before being cleared.
	 */
	private void endGame() {
		game.end();
		game = null;
		System.gc();
	}

	/**
	 * Each start builds a fresh GameManager and gives it the stored size before its first update.
	 * Menus above mainMenu are popped and pauseMenu is pushed, so leaving play shows the pause
	 * menu. firstRun is cleared after one start.
	 */
	public void startNormalGame(GameManager.ResumeType resumeType) {
		game = new GameManager(callback, this, reader, firstRun, resumeType);
		game.setSize(width, height);
		state = State.GAME;
		while (menus.peek() != mainMenu) {
			menus.pop();
		}
		menus.push(pauseMenu);
		firstRun = false;
	}

	/**
	 * Only the state flips, since pauseMenu is already on top from startNormalGame.
	 */
	@Override
	public void pauseGame() {
		state = State.MENUS;
	}

	@Override
	public void showSubmitOptions() {
	}
}
