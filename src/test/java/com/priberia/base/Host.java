/*
 * Test double for SystemCallback that logs each score, leaderboard, profile, link and dialog
 * request as a string in calls, like "submitScore 1 12 80", for asserts.
 */
package com.priberia.base;

import java.util.ArrayList;
import java.util.List;

/** The platform side of the game for tests: it records what the game asks of it. */
class Host implements SystemCallback {
	final List<String> calls = new ArrayList<String>();
	boolean ads;

	public void submitScore(String act, int jumps, int precision) {
		calls.add("submitScore " + act + " " + jumps + " " + precision);
	}
	/**
	 * Turning ads on always reports success and marks them showing; a load is never reported as in
	 * progress.
	 */
	public boolean startShowingAds() { return ads = true; }
	public boolean stopShowingAds() { ads = false; return true; }
	public boolean adsShowing() { return ads; }
	public boolean adsLoading() { return false; }
	public void showHighScores(String act) { calls.add("showHighScores " + act); }
	public void showScoreloopProfile() { calls.add("showScoreloopProfile"); }
	public void openLink(String url) { calls.add("openLink " + url); }
	public void showDialog(String title, String msg, String yes, String no, String cancel) {
		calls.add("showDialog " + title);
	}
}
