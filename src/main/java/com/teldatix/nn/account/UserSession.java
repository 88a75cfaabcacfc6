package com.teldatix.nn.account;

import com.teldatix.nn.config.SessionState;

/**
 * The current session under the name the note and topic screens use: it is SessionState itself.
 */
public class UserSession {

	public static SessionState getInstance() {
		return SessionState.getInstance();
	}
}
