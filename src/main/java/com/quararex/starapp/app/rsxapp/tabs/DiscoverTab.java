/*
 * Pairs the tab titled by app_tab_society with a SocietyFragment, leaving everything else to
 * TabItem.
 */
package com.quararex.starapp.app.rsxapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;
import com.quararex.starapp.app.rsxapp.fragment.app.SocietyFragment;

/** The societies tab. */
public class DiscoverTab extends TabItem {

	public DiscoverTab(FragmentActivity activity) {
		super(activity, R.string.app_tab_society);
	}

	@Override
	protected Fragment createFragment() {
		// Returns a new fragment on every call, so any reuse is up to the caller.
		return new SocietyFragment();
	}
}
