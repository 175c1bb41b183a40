// Stand-in for Scoreloop's user, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.model;

/**
 * The session's player: a fixed identifier and a login that can be changed.
 */
public class User {
	private final String identifier = "local";
	private String login = "player";

	public String getIdentifier() {
		return identifier;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
