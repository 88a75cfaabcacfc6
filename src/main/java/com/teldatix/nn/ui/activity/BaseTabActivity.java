/*
 * Base screen with a row of tabs under the title bar and one fragment per tab. onCreate sets the
 * shared tab layout and then calls initViews. initViews takes the title view from the base class,
 * builds the pager adapter from the subclass's fragments and titles, and binds the
 * SlidingTabLayout to the pager.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.base.android.common.widget.Indicator.SlidingTabLayout;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.adapter.FragmentListPagerAdapter;
import com.teldatix.nn.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下一排tab、每个tab一个fragment的页面基类：子类给出fragment和tab名，
 * onCreate之后titleText即标题栏的标题
 */
public abstract class BaseTabActivity extends BaseActivity {

    protected TextView titleText;
    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_tab_list);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText = titleBarTitleText;
        viewPager = (ViewPager) findViewById(R.id.comm_viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (BaseFragment fragment : createTabFragments()) {
            fragments.add(fragment);
        }
        // With a limit equal to the tab count, every tab's fragment stays alive once created, so
        // swiping back does not rebuild it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, getTabTitles()));
        tabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.black));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
    }

    /** 与tab个数相同、按位置对应的fragment */
    public abstract BaseFragment[] createTabFragments();

    /**
     * Must return the titles in the same order and number as createTabFragments, because the
     * adapter pairs titles with fragments by position.
     */
    public abstract String[] getTabTitles();
}
