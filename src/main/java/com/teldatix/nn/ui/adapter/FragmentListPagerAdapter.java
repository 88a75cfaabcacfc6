package com.teldatix.nn.ui.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Pages come from a fixed fragment list, and titles are optional.
 */
public class FragmentListPagerAdapter extends android.support.v4.app.af {

    private List<Fragment> fragments;

    private String[] titles;

    public FragmentListPagerAdapter(android.support.v4.app.ad fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentListPagerAdapter(android.support.v4.app.ad fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment a(int index) {
        return fragments.get(index);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    /**
     * Every page gets a null title when the adapter is built without titles. With titles, the
     * array needs an entry for every fragment.
     */
    @Override
    public CharSequence c(int position) {
        if (titles != null) {
            return titles[position];
        } else {
            return null;
        }
    }

}
