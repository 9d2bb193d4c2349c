package com.welvonix.car.account;

import com.welvonix.car.model.User;
import com.welvonix.car.session.SessionManager;

/**
 * Hands out the session's current user.
 */
public class UserManager {

	private static UserManager instance = new UserManager();

	private UserManager() {
	}

	public static UserManager getInstance() {
		return instance;
	}

	/**
	 * Null while nobody is logged in.
	 */
	public User getUser() {
		return (User) SessionManager.getInstance().getCurrentUser();
	}
}
