package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;

/**
 * The account service that RSAApplication registers: the signed-in user of the older version.
 */
public class UserSession extends AccountService {

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
