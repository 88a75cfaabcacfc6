package com.quararex.starapp.app.rsxapp.fragment.app;

import android.view.View;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.util.List;

/** Shows the background load's result: the login prompt stays while no one is signed in. */
class UpdateContentTask implements Runnable {

	private final MyFragment fragment;
	private final List<TBContent> contents;

	UpdateContentTask(MyFragment fragment, List<TBContent> contents) {
		this.fragment = fragment;
		this.contents = contents;
	}

	@Override
	public void run() {
		if (fragment.getView() != null) {
			fragment.getView().findViewById(R.id.tv_login).setVisibility(
					fragment.accountService.isLoggedIn() ? View.GONE : View.VISIBLE);
		}
	}
}
