/*
 * Lists the operations the host platform must provide: score submission and display, ad control
 * and status, a profile view, links and dialogs.
 */
package com.priberia.base;

public interface SystemCallback {

	void submitScore(String actSuffix, int jumps, int precision);
	boolean startShowingAds();
	boolean stopShowingAds();
	boolean adsShowing();
	boolean adsLoading();	
	void showHighScores(String searchedLevel);
	void showScoreloopProfile();
	void openLink(String url);
	void showDialog(String title, String msg, String yesIdentifier, String noIdentifier, String cancelIdentifier);
	
}
