package com.quararex.starapp.app.rsxapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;
/** The gallery tab, whose title bar action creates an album. Its fragment is named by class until GalleryFragment
 * is built. */
public class PublishTab extends TabItem {

	public PublishTab(FragmentActivity activity) {
		super(activity, R.string.app_gallery_title);
	}

	@Override
	protected Fragment createFragment() {
		return Fragment.instantiate(activity,
				"com.quararex.starapp.app.rsxapp.fragment.app.GalleryFragment");
	}
}
