package com.quararex.starapp.app.rsxapp.readsys.service.impl;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.ReadGuideService;

/**
 * The reading guide service that RSAApplication registers.
 */
public class ReadGuideServiceImpl extends ReadGuideService {

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
