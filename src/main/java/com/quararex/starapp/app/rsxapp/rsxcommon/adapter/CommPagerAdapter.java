/*
 * Backs a view pager with a caller-supplied list of CommPagerFragment pages, kept by reference and
 * not copied, so getCount follows the list's current size. getItem and getFragment return the same
 * element, and a position outside 0..size-1 throws IndexOutOfBoundsException from the ArrayList.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;

import java.util.ArrayList;

/**
 * The pages of a CommPagerActivity (or a pager tab), one fragment each, in the order given.
 */
public class CommPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<CommPagerFragment> fragments;

	public CommPagerAdapter(FragmentManager fm, ArrayList<CommPagerFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public CommPagerFragment getFragment(int position) {
		return fragments.get(position);
	}
}
