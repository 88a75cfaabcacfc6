/*
 * Pairs the tab titled by app_tab_read with a ReadFragment, leaving everything else to TabItem.
 */
package com.quararex.starapp.app.rsxapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;
import com.quararex.starapp.app.rsxapp.fragment.app.ReadFragment;

/** The read tab, shown first. */
public class HomeTab extends TabItem {

	public HomeTab(FragmentActivity activity) {
		super(activity, R.string.app_tab_read);
	}

	@Override
	protected Fragment createFragment() {
		// Returns a new fragment on every call, never a cached one.
		return new ReadFragment();
	}
}
