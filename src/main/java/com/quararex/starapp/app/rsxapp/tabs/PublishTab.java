/*
 * Pairs the tab titled by app_gallery_title with a GalleryFragment; only the title and the
 * fragment are set here.
 */
package com.quararex.starapp.app.rsxapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;
import com.quararex.starapp.app.rsxapp.fragment.app.GalleryFragment;

/** The gallery tab, whose title bar action creates an album. */
public class PublishTab extends TabItem {

	public PublishTab(FragmentActivity activity) {
		super(activity, R.string.app_gallery_title);
	}

	@Override
	protected Fragment createFragment() {
		// Returns a new fragment on every call, never a cached one.
		return new GalleryFragment();
	}
}
