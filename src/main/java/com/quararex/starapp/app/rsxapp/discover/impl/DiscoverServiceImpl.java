package com.quararex.starapp.app.rsxapp.discover.impl;

import com.quararex.starapp.app.rsxapp.rsxcommon.service.DiscoverService;

/**
 * The discover service that RSAApplication registers.
 */
public class DiscoverServiceImpl extends DiscoverService {

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
