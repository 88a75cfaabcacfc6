package com.quararex.starapp.app.rsxapp.fragment.app;

import android.view.View;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.util.List;

/**
 * Shows the background load's result: while no one is signed in, the page of no one (no name, avatar
 * or counts of a user who left) with the login prompt, and 喜欢 counts the likes kept on the device.
 */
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
			if (!fragment.accountService.isLoggedIn()) {
				int loved = 0;
				for (TBContent content : contents) {
					loved += content.getIsLoved() == 1 ? 1 : 0;
				}
				fragment.avatarView.setImageResource(R.drawable.grzx_01);
				fragment.nameView.setText("");
				fragment.likeItem.setCount(String.valueOf(loved));
				fragment.messageItem.setCount("");
				fragment.writeItem.setCount("");
				fragment.photoItem.setCount("");
				fragment.trendsItem.setCount("");
				fragment.recordItem.setCount("");
				fragment.subscribeItem.setCount("");
			}
		}
	}
}
