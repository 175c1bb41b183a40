// Stand-in for Scoreloop's continuation, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.model;

/** Receives the answer to a question asked of the user, or the exception that stopped it. */
public interface Continuation<T> {
	void withValue(T value, Exception exception);
}
