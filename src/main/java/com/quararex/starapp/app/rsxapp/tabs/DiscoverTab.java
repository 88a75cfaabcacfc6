package com.quararex.starapp.app.rsxapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;

/** The societies tab. Its fragment is named by class until SocietyFragment is built. */
public class DiscoverTab extends TabItem {

	public DiscoverTab(FragmentActivity activity) {
		super(activity, R.string.app_tab_society);
	}

	@Override
	protected Fragment createFragment() {
		return Fragment.instantiate(activity,
				"com.quararex.starapp.app.rsxapp.fragment.app.SocietyFragment");
	}
}
