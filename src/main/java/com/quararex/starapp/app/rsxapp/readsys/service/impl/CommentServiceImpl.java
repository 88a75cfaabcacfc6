package com.quararex.starapp.app.rsxapp.readsys.service.impl;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;

/**
 * The comment service that RSAApplication registers.
 */
public class CommentServiceImpl extends CommentService {

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
