/*
 * Runs the Android app under Robolectric, driving the SuperManager owned by the application
 * through touches, menu choices and activity results. Each test starts from a freshly set-up
 * BaseActivity whose surface is created and sized by hand; stop() destroys it and puts back the
 * process-wide terms flag, language and dialog hiding. Saved state is checked in SharedPreferences
 * files, score submission through the Scoreloop session and leaderboard screens, and drawing
 * through an AndroidPainter on a Bitmap.
 */
package com.priberia.base.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.priberia.Menu;
import com.priberia.base.GameManager;
import com.priberia.base.Jumper;
import com.priberia.base.Levels;
import com.priberia.base.MainMenu;
import com.priberia.base.Strings;
import com.priberia.base.SuperManager;
import com.priberia.base.things.Building;
import com.priberia.graphics.Image;
import com.priberia.graphics.View;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.Map;
import java.util.Stack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android app under Robolectric as its host. Robolectric's SurfaceView never calls its
 * SurfaceHolder callbacks, so the test does the device's part: the surface is created and sized
 * 800x480 before each test, which starts the game thread, and destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAppTest {
	private BaseApplication app;
	private ActivityController<BaseActivity> controller;
	private BaseActivity activity;
	private BaseView view;
	private SuperManager manager;

	@Before
	public void start() {
		// setup() runs the activity through create, start and resume before the surface calls.
		controller = Robolectric.buildActivity(BaseActivity.class).setup();
		activity = controller.get();
		app = (BaseApplication) activity.getApplication();
		manager = app.getManager();
		view = (BaseView) activity.findViewById(R.id.base);
		SurfaceHolder holder = view.getHolder();
		// The size given here is what View reports as its 800 width in the first test.
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, 0, 800, 480);
	}

	@After
	public void stop() {
		view.surfaceDestroyed(view.getHolder());
		ScoreloopManagerSingleton.get().setTermsOfServiceRejected(false);
		View.getInstance().setAppLanguage("English");
		GameManager.setForceHideDialog(false);
	}

	private Menu topMenu() {
		Stack<Menu> menus = Jumper.field(manager, "menus");
		return menus.peek();
	}

	/** Waits for the game thread to bring the condition about. */
	private void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times at 10 ms, about two seconds, then asserts once more so that a
		// timeout fails.
		for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(10);
		assertTrue(condition.call());
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are the same; the event goes straight to the view, not through
		// the window.
		view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private String pref(String file, String key) {
		// Null when the key was never written.
		return app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void appStartsWithItsMenusAndGameThread() {
		assertEquals(800, (int) View.getInstance().getDimension().width);
		assertTrue(topMenu() instanceof MainMenu);
		// The view's private running flag is read by reflection and must be set once the surface
		// exists.
		assertTrue((Boolean) Jumper.field(view, "running"));
	}

	@Test
	public void touchStartsAGameAndBackPausesIt() throws Exception {
		com.priberia.Button start = null;
		for (com.priberia.Button b : topMenu().getButtons())
			if (Strings.t(Strings.start_new_game).equals(b.message)) start = b;
		// Touches the button's centre; the game already exists when the up event returns.
		float x = (float) (start.point.x + start.size.width / 2), y = (float) (start.point.y + start.size.height / 2);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		assertNotNull(Jumper.field(manager, "game"));

		// Back takes effect asynchronously, so the test waits for the pause menu on top and the
		// MENUS state.
		activity.onBackPressed();
		final Menu pause = Jumper.field(manager, "pauseMenu");
		await(() -> topMenu() == pause && "MENUS".equals(Jumper.field(manager, "state").toString()));
	}

	@Test
	public void optionsPersistInSharedPreferences() {
		// Option 0 of the main menu is chosen by its options text, with no touch.
		manager.optionChosen(topMenu(), 0, Strings.t(Strings.options));
		Menu options = topMenu();
		manager.optionChosen(options, 0, Strings.t(Strings.off));
		manager.optionChosen(options, 0, Strings.t(Strings.off) + " ");
		manager.optionChosen(options, 0, "Deutsch");
		// Each setting is stored as a string in the prefs file, sound and dialogs as true.
		assertEquals("true", pref(SuperManager.PREFS_FILENAME, SuperManager.SOUND_MUTED_ID));
		assertEquals("true", pref(SuperManager.PREFS_FILENAME, SuperManager.DIALOG_HIDDEN_ID));
		assertEquals("Deutsch", pref(SuperManager.PREFS_FILENAME, SuperManager.LANGUAGE_ID));

		// Live settings are cleared, and a new SuperManager must restore all three from the prefs.
		app.getResourceReader().setMuted(false);
		View.getInstance().setAppLanguage("English");
		GameManager.setForceHideDialog(false);
		new SuperManager(app, app.getResourceReader());
		assertTrue(app.getResourceReader().isMuted());
		assertEquals("Deutsch", View.getInstance().getAppLanguage());
		assertTrue(GameManager.isForceHidingDialog());
	}

	@Test
	public void submittedScoreReachesTheLeaderboardAndTheGame() {
		// Counts the existing act-1 scores so the later check expects exactly one more.
		int before = Session.getCurrentSession().getScores(1).size();
		activity.submitScore("1", 12, 80);
		// submitScore starts the submit screen for a result, passing the act as modeID, jumps as
		// score and precision as minorResult.
		Intent submit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BaseOnlineSubmitActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("1", submit.getStringExtra("modeID"));
		assertEquals(12, submit.getIntExtra("score", 0));
		assertEquals(80, submit.getIntExtra("minorResult", 0));

		// An empty name submits nothing.
		BaseOnlineSubmitActivity empty = Robolectric.buildActivity(BaseOnlineSubmitActivity.class, submit).setup().get();
		((TextView) empty.findViewById(R.id.name)).setText("");
		empty.findViewById(R.id.submitButton).performClick();
		assertFalse(empty.isFinishing());
		assertEquals(before, Session.getCurrentSession().getScores(1).size());

		// A second screen built from the same intent does the real submit, with the name field
		// prefilled.
		BaseOnlineSubmitActivity screen = Robolectric.buildActivity(BaseOnlineSubmitActivity.class, submit).setup().get();
		assertEquals("player", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		screen.findViewById(R.id.submitButton).performClick();
		// A successful submit sets RESULT_OK and adds one session score.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(before + 1, Session.getCurrentSession().getScores(1).size());

		// Handing that result back makes the main activity open the act's leaderboard, mode 1,
		// where the row shows name, jumps and precision as a percent.
		shadowOf(activity).receiveResult(submit, Activity.RESULT_OK, result);
		Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(1, board.getIntExtra("mode", 0));
		LeaderboardsScreenActivity list = Robolectric.buildActivity(LeaderboardsScreenActivity.class, board).setup().get();
		TextView text = (TextView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().contains("player 12 80%"));

		// After the leaderboard returns, the save file holds 12 and 80 as act 1's lowest submitted
		// jumps and accuracy.
		shadowOf(activity).receiveResult(board, Activity.RESULT_CANCELED, null);
		assertEquals("12", pref(GameManager.SAVE_FILENAME, GameManager.LOWEST_SCORE_SUBMITTED_ID_PREFIX + "1"));
		assertEquals("80", pref(GameManager.SAVE_FILENAME, GameManager.LOWEST_SCORE_SUBMITTED_ACCURACY_ID_PREFIX + "1"));
	}

	@Test
	public void aFailedSubmitCanBeTriedAgain() {
		activity.submitScore("1", 12, 80);
		Intent submit = shadowOf(activity).getNextStartedActivityForResult().intent;
		BaseOnlineSubmitActivity screen = Robolectric.buildActivity(BaseOnlineSubmitActivity.class, submit).setup().get();
		// Rejected terms make the submit fail; the screen stays open and its button stays enabled
		// for another try.
		ScoreloopManagerSingleton.get().setTermsOfServiceRejected(true);
		Button submitButton = (Button) screen.findViewById(R.id.submitButton);
		submitButton.performClick();
		assertFalse(screen.isFinishing());
		assertTrue(submitButton.isEnabled());
	}

	@Test
	public void screensMadeWhileTheDisplayIsOffCrashNothing() {
		// With the display reported off, an activity is built, asked for options with a null Menu,
		// paused, resumed and sent back, and a submit screen is set up; the test passes if nothing
		// throws.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
		ActivityController<BaseActivity> dark = Robolectric.buildActivity(BaseActivity.class).setup();
		dark.get().onCreateOptionsMenu(null);
		dark.pause().resume();
		dark.get().onBackPressed();
		activity.submitScore("1", 12, 80);
		Intent submit = shadowOf(activity).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(BaseOnlineSubmitActivity.class, submit).setup();
	}

	@Test
	public void highScoresOpenTheActsLeaderboardOnceTermsAreAccepted() {
		// Act 2 opens the leaderboard in mode 2.
		app.showHighScores("2");
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(2, board.getIntExtra("mode", 0));

		// With terms rejected, no screen starts and a toast says why instead.
		ScoreloopManagerSingleton.get().setTermsOfServiceRejected(true);
		app.showHighScores("F");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Can't show scores.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileShowsAndRenamesTheScoreloopUser() {
		// Opening the profile from the app starts the Scoreloop entry screen.
		app.showScoreloopProfile();
		assertEquals(EntryScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		EditText login = (EditText) profile.findViewById(R.id.text_username);
		Button save = (Button) profile.findViewById(R.id.button_save_profile);
		// loadUser has answered by the end of setup, so the current login is already shown.
		assertEquals("player", login.getText().toString());
		// 'ab' is stopped locally by the three-character minimum; 'sky jumper!' reaches Scoreloop,
		// is refused as invalid and leaves the login unchanged; 'skyjumper' is saved and closes
		// the screen.
		login.setText("ab");
		save.performClick();
		assertEquals(profile.getString(R.string.profile_error_username_too_short), ShadowToast.getTextOfLatestToast());
		login.setText("sky jumper!");
		save.performClick();
		assertEquals(profile.getString(R.string.profile_error_username_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals("player", Session.getCurrentSession().getUser().getLogin());
		login.setText("skyjumper");
		save.performClick();
		assertEquals(profile.getString(R.string.profile_success), ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isFinishing());
		assertEquals("skyjumper", Session.getCurrentSession().getUser().getLogin());
		// Puts back the shared session login for later tests.
		Session.getCurrentSession().getUser().setLogin("player");
	}

	@Test
	public void adViewJoinsAndLeavesTheLayout() {
		android.view.ViewGroup layout = (android.view.ViewGroup) activity.findViewById(R.id.layout);
		app.startShowingAds();
		// The banner is found by its fixed view id within the activity layout.
		AdView banner = (AdView) layout.findViewById(1337);
		assertNotNull(banner);
		assertTrue(app.adsShowing());
		// A pause takes the banner away, an ad that arrives then finds none, and a resume brings
		// a new one.
		AdListener listener = Jumper.field(banner, "listener");
		controller.pause();
		assertNull(layout.findViewById(1337));
		listener.onReceiveAd(banner);
		controller.resume();
		assertNotNull(layout.findViewById(1337));
		app.stopShowingAds();
		assertNull(layout.findViewById(1337));
		assertFalse(app.adsShowing());
	}

	@Test
	public void contestDialogOpensTheStorePage() {
		// Choosing the contest option shows a dialog; its positive button leads to a VIEW intent
		// for the store page.
		manager.optionChosen(topMenu(), 0, "contest!");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is run idle so that posted work finishes before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.examplestudio.base.android", link.getDataString());
	}

	/**
	 * NATIVE graphics mode makes Bitmap and Canvas draw real pixels under Robolectric.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void painterDrawsAMenuFrameOnABitmap() {
		// The render below runs on the test thread, after the surface is destroyed.
		view.surfaceDestroyed(view.getHolder());
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		AndroidPainter painter = new AndroidPainter();
		painter.setCanvas(new Canvas(bitmap));
		manager.render(painter);
		int sky = 0;
		// Samples every 4th pixel each way, 200 by 120 = 24000 points; over 100 in the skyline
		// colour show the background drew.
		for (int x = 0; x < 800; x += 4)
			for (int y = 0; y < 480; y += 4)
				if ((bitmap.getPixel(x, y) & 0xffffff) == 0x1d3b6e) sky++;
		assertTrue("the background skyline shows", sky > 100);
	}

	@Test
	public void readerReadsImagesTextLevelsAndSounds() throws Exception {
		AndroidResourceReader reader = app.getResourceReader();
		Image logo = reader.readImage("logo.png");
		assertEquals(400, logo.width);
		assertEquals(140, logo.height);
		// Text files parse into named sections, such as Level 8 of the German dialogue.
		assertFalse(reader.readTextFile("Dialog_Deutsch.txt").readObject("Level 8").isEmpty());
		assertTrue(new Levels(reader, null).getLevel(8).get(0) instanceof Building);
		assertNotNull(reader.readSprite("cape.png"));

		// Looping at volume 1.0 caches the loop under its file name; volume 0 drops the entry.
		reader.loopSound("wind.wav", 1.0);
		Map<String, ?> loops = Jumper.field(reader, "loopCache");
		assertTrue(loops.containsKey("wind.wav"));
		reader.loopSound("wind.wav", 0);
		assertFalse(loops.containsKey("wind.wav"));
	}

	@Test
	public void savedLevelBeyondEightIsResetOnlyOnTheFirstStartOfVersionSix() {
		SharedPreferences misc = app.getSharedPreferences("Skyjumper", Context.MODE_PRIVATE);
		// With the first-run flag cleared, onCreate resets a saved level of 12 to 1; the second
		// onCreate keeps 12, so the reset happens only once.
		misc.edit().putBoolean("ran_version_6", false).commit();
		app.getResourceReader().writeGenericData(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID, "12");
		app.onCreate();
		assertEquals("1", pref(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID));

		app.getResourceReader().writeGenericData(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID, "12");
		app.onCreate();
		assertEquals("12", pref(GameManager.SAVE_FILENAME, GameManager.CURRENT_LEVEL_ID));
	}
}
