package com.quararex.starapp.app.rsxapp.activity;

import android.view.View;

import com.quararex.starapp.app.rsxapp.rsxcommon.helper.ShareHelper;

/**
 * The album page's share action: shares the page's address under its title; the page hears how
 * the share ended.
 */
class AlbumShareClickListener implements View.OnClickListener {

	private final OpenAlbumPageActivity activity;

	AlbumShareClickListener(OpenAlbumPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareHelper.share(activity, activity.title, activity.url, activity);
	}
}
