/*
 * Feeds a ViewPager from a list of fragments with optional tab titles. With the two-argument
 * constructor titles stays null and getPageTitle returns null for every page; with three
 * arguments, titles are read by position and must cover every fragment index.
 */
package com.teldatix.nn.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private String[] titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array means the pages simply have no titles rather than an error.
        if (titles != null) {
            return titles[position];
        } else {
            return null;
        }
    }

}
