package com.teldatix.nn.ui.adapter;

import android.support.v4.app.Fragment;

import com.teldatix.nn.ui.fragment.PtrListFragment;

import java.util.ArrayList;

/**
 * Pages are PtrListFragment instances, and each has a title.
 */
public class FragmentArrayPagerAdapter extends android.support.v4.app.af {

	private String[] titles;
	private ArrayList<PtrListFragment> fragments;

	public FragmentArrayPagerAdapter(android.support.v4.app.ad fm,
			ArrayList<PtrListFragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment a(int position) {
		return getFragmentAt(position);
	}

	/**
	 * Gives callers the typed fragment without a cast.
	 */
	public PtrListFragment getFragmentAt(int position) {
		return fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}

	/**
	 * titles must be non-null and at least as long as the fragment list.
	 */
	@Override
	public CharSequence c(int position) {
		return titles[position];
	}

}
