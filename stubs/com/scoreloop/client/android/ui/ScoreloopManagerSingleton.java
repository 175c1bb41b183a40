// Stand-in for Scoreloop's UI manager, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.content.Context;

import com.scoreloop.client.android.core.model.Continuation;

/**
 * Keeps the user's answer to the terms of service: accepted, unless a test calls
 * setTermsOfServiceRejected. Works whether or not init ran.
 */
public class ScoreloopManagerSingleton {
	private static final ScoreloopManagerSingleton manager = new ScoreloopManagerSingleton();
	private boolean termsRejected = false;

	public static void init(Context context, String secret) {
	}

	public static ScoreloopManagerSingleton get() {
		return manager;
	}

	public void setTermsOfServiceRejected(boolean rejected) {
		termsRejected = rejected;
	}

	public boolean userRejectedTermsOfService(Continuation<Boolean> continuation) {
		return termsRejected;
	}

	/** Gives the user's standing answer: true if the terms are accepted. */
	public void askUserToAcceptTermsOfService(Activity activity, Continuation<Boolean> continuation) {
		continuation.withValue(!termsRejected, null);
	}
}
