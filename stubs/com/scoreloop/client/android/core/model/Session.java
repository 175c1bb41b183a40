// Stand-in for Scoreloop's session, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one session of this process: its user and the scores submitted in it, kept per mode.
 */
public class Session {
	private static final Session current = new Session();

	private final User user = new User();
	private final Map<Integer, List<Score>> scores = new HashMap<Integer, List<Score>>();

	public static Session getCurrentSession() {
		return current;
	}

	public User getUser() {
		return user;
	}

	/** The scores submitted for this mode, in the order they came. */
	public List<Score> getScores(int mode) {
		List<Score> list = scores.get(mode);
		if (list == null) {
			list = new ArrayList<Score>();
			scores.put(mode, list);
		}
		return list;
	}
}
