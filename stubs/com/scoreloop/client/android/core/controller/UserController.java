// Stand-in for Scoreloop's user controller, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Loads the session's user and submits a change of its login. A login is letters, digits, '_',
 * '-' and '.'; any other is refused with an IllegalArgumentException and the old login stays.
 */
public class UserController extends RequestController {
	private final User user = Session.getCurrentSession().getUser();
	private String login = user.getLogin();

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	public User getUser() {
		return user;
	}

	public void loadUser() {
		request(new Runnable() {
			public void run() {
				login = user.getLogin();
			}
		});
	}

	public void submitUser() {
		request(new Runnable() {
			public void run() {
				if (!user.getLogin().matches("[A-Za-z0-9_.-]+")) {
					String refused = user.getLogin();
					user.setLogin(login);
					throw new IllegalArgumentException("login not allowed: " + refused);
				}
				login = user.getLogin();
			}
		});
	}
}
