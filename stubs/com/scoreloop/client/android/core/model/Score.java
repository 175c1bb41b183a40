// Stand-in for Scoreloop's score, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.model;

import java.util.Map;

/**
 * One result with its minor result and game mode, and the login it was submitted under.
 */
public class Score {
	private final Double result;
	private Double minorResult;
	private Integer mode;
	private String login;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Double getMinorResult() {
		return minorResult;
	}

	public void setMinorResult(Double minorResult) {
		this.minorResult = minorResult;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
