package com.quararex.starapp.app.rsxapp.fragment.app;

import android.content.Intent;
import android.view.View;

/**
 * The gallery title bar's action: opens the new album screen, in a class that is not built yet;
 * started by name.
 */
class CreateAlbumClickListener implements View.OnClickListener {

	private final GalleryFragment fragment;

	CreateAlbumClickListener(GalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent().setClassName(fragment.getActivity(),
				"com.quararex.starapp.app.rsxapp.activity.CreateAlbumActivity"));
	}
}
