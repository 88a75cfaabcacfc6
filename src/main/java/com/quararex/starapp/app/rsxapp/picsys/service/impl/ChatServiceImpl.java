package com.quararex.starapp.app.rsxapp.picsys.service.impl;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;

/**
 * The picture club service that RSAApplication registers.
 */
public class ChatServiceImpl extends ChatService {

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
