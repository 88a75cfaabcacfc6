/*
 * Base screen that shows a set of list fragments in a swipeable pager with a sliding tab strip
 * above it; subclasses supply the fragments through getTabs and the tab labels through getTitles.
 * onCreate sets the layout and then calls initViews, which either hides the tab strip when there
 * are no titles or builds the adapter from both arrays and binds the strip to the pager.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.android.common.widget.Indicator.SlidingTabLayout;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.adapter.FragmentArrayPagerAdapter;
import com.teldatix.nn.ui.fragment.PtrListFragment;

import java.util.ArrayList;

public abstract class CommListTabActivity extends BaseActivity {

    private ViewPager viewPager;

    private FragmentArrayPagerAdapter adapter;

    private SlidingTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_tab_list);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.comm_viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        // With no titles the pager is left without an adapter and getTabs is never called.
        if (getTitles() == null || getTitles().length == 0) {
            tabLayout.setVisibility(View.GONE);
        } else {
            ArrayList<PtrListFragment> fragments = new ArrayList<PtrListFragment>();
            PtrListFragment[] tabFragments = getTabs();
            for (int i = 0; i < tabFragments.length; i++) {
                fragments.add(tabFragments[i]);
            }
            // Keeps up to four pages on each side of the current one alive, so switching between
            // tabs does not recreate their lists.
            viewPager.setOffscreenPageLimit(4);
            adapter = new FragmentArrayPagerAdapter(getSupportFragmentManager(), fragments, getTitles());
            viewPager.setAdapter(adapter);

            // COnfigure custom view
            tabLayout.setTabViewLayout(R.layout.tab_indicator, android.R.id.text1);
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.black));
            tabLayout.setDistributeEvenly(true);
            tabLayout.setViewPager(viewPager);
        }
    }

    public abstract PtrListFragment[] getTabs();

    public abstract String[] getTitles();
}
