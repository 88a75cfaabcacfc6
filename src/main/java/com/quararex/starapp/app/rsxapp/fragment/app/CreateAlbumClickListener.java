/*
 * A tap starts CreateAlbumActivity_ from the fragment's activity.
 */
package com.quararex.starapp.app.rsxapp.fragment.app;

import android.content.Intent;
import android.view.View;

import com.quararex.starapp.app.rsxapp.activity.CreateAlbumActivity_;

/**
 * The gallery title bar's action: opens the new album screen.
 */
class CreateAlbumClickListener implements View.OnClickListener {

	private final GalleryFragment fragment;

	CreateAlbumClickListener(GalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Fragment.startActivity throws IllegalStateException if the fragment is not attached to
		// an activity.
		fragment.startActivity(new Intent(fragment.getActivity(), CreateAlbumActivity_.class));
	}
}
