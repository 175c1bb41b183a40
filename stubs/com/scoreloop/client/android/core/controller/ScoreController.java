// Stand-in for Scoreloop's score controller, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

/** Submits a score to the session's scores of its mode, under the user's login. */
public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(final Score score) {
		request(new Runnable() {
			public void run() {
				Session session = Session.getCurrentSession();
				score.setLogin(session.getUser().getLogin());
				session.getScores(score.getMode()).add(score);
			}
		});
	}
}
