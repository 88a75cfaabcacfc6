package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.util.ErrorLogger;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The personal page's background load while no user is cached: hands the page the contents kept on
 * the device for the signed-out user (writing and pictures) so that it updates on the UI thread.
 */
class LoadUserInfoTask implements Runnable {

	private final MyFragment fragment;

	LoadUserInfoTask(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			List<TBContent> contents = new ArrayList<TBContent>();
			try {
				contents.addAll(fragment.database.queryContents(fragment.accountService.getUserId(), "0"));
				contents.addAll(fragment.database.queryContents(fragment.accountService.getUserId(), "1"));
			} catch (SQLException e) {
				ErrorLogger.log(e);
			}
			fragment.onContentLoaded(contents);
		}
	}
}
