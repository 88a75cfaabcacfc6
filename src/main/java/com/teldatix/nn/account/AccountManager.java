package com.teldatix.nn.account;

import com.teldatix.nn.config.SessionState;

/**
 * The account of the current session under the name the group and writing screens use: it is
 * SessionState itself, so login state, user, user id and token are kept in one place.
 */
public class AccountManager {

	public static SessionState getInstance() {
		return SessionState.getInstance();
	}
}
