package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.view.View;

/** The follow button of a row of the news page: unfollows the row's author. */
class FocusClickListener implements View.OnClickListener {

	private final MyNewsActivity.NewsAdapter adapter;
	private final int position;

	FocusClickListener(MyNewsActivity.NewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((MyNewsActivity) v.getContext()).unfollowUser(adapter.getNews(position));
	}
}
