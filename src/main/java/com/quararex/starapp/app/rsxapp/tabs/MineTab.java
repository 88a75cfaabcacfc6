/*
 * Pairs the tab titled by app_everyday_title with an EveryDayFragment, leaving everything else to
 * TabItem.
 */
package com.quararex.starapp.app.rsxapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;
import com.quararex.starapp.app.rsxapp.fragment.app.EveryDayFragment;

/** The page-a-day tab. */
public class MineTab extends TabItem {

	public MineTab(FragmentActivity activity) {
		super(activity, R.string.app_everyday_title);
	}

	@Override
	protected Fragment createFragment() {
		// Returns a new fragment on every call, never a cached one.
		return new EveryDayFragment();
	}
}
