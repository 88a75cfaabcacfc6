package com.quararex.starapp.app.rsxapp.usersys.service.impl;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;

/**
 * The message service that RSAApplication registers.
 */
public class MessageServiceImpl extends MessageService {

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
