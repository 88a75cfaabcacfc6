/*
 * Feeds a ViewPager from a fixed list of PtrListFragment pages with one title per page. The
 * fragment list and the titles array line up by index, and titles must be at least as long as the
 * list because getPageTitle indexes it directly.
 */
package com.teldatix.nn.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldatix.nn.ui.fragment.PtrListFragment;

import java.util.List;

public class FragmentArrayPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private List<PtrListFragment> fragments;

	public FragmentArrayPagerAdapter(FragmentManager fm,
			List<PtrListFragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	/**
	 * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet, so
	 * later changes to the list don't replace pages already created.
	 */
	@Override
	public Fragment getItem(int position) {
		return getFragmentAt(position);
	}

	/**
	 * Gives callers the page as a PtrListFragment without a cast; throws for a position outside
	 * the list.
	 */
	public PtrListFragment getFragmentAt(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
