package com.quararex.starapp.app.rsxapp.fragment.app;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.util.ArrayList;

/**
 * The personal page's background load while no user is cached: hands the page the user's stored
 * contents (none are kept yet) so that it updates on the UI thread.
 */
class LoadUserInfoTask implements Runnable {

	private final MyFragment fragment;

	LoadUserInfoTask(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			fragment.onContentLoaded(new ArrayList<TBContent>());
		}
	}
}
