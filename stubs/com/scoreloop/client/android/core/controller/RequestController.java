// Stand-in for Scoreloop's request controller, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * A request answered at once, in this process. Every request needs the terms of service
 * accepted, as the service did.
 */
public abstract class RequestController {
	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	/** Runs the request's work and tells the observer how it ended. */
	void request(Runnable work) {
		if (ScoreloopManagerSingleton.get().userRejectedTermsOfService(null)) {
			observer.requestControllerDidFail(this, new TermsOfServiceException());
			return;
		}
		try {
			work.run();
		} catch (RuntimeException e) {
			observer.requestControllerDidFail(this, e);
			return;
		}
		observer.requestControllerDidReceiveResponse(this);
	}
}
