// Stand-in for Scoreloop's request observer, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.controller;

/** Told how a controller's request ended. */
public interface RequestControllerObserver {
	void requestControllerDidReceiveResponse(RequestController controller);
	void requestControllerDidFail(RequestController controller, Exception exception);
}
