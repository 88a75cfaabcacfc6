/*
 * Shows two pages of FansFragment under sliding tabs, one built with TYPE_FANS and one with
 * TYPE_FOLLOW. The tab titles come from a string array resource, and the pager adapter pairs
 * titles with fragments by index, so both must keep the same order.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.base.android.common.widget.Indicator.SlidingTabLayout;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.adapter.FragmentListPagerAdapter;
import com.teldatix.nn.ui.profile.FansFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的粉丝界面
 */
public class PersonalFansActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_tab_list);

        // Loaded before initViews because the pager adapter is built with these titles.
        tabTitles = getResources().getStringArray(R.array.tab_my_fans_array);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        viewPager = (ViewPager) findViewById(R.id.comm_viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        Fragment[] fragments = createFragments();
        for (int i = 0; i < fragments.length; i++) {
            list.add(fragments[i]);
        }
        // A limit of 4 is more than the 2 pages, so both fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), list, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Each tab uses a custom layout with its text in android.R.id.text1 and an equal share of
        // the width.
        tabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.black));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only session timing is recorded here; no page name is given to the analytics library.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 创建同tab个数一样的fragment
     */
    public Fragment[] createFragments() {
        // The order must match tab_my_fans_array: the fans page first, then the follow page.
        return new Fragment[] {
                FansFragment.newInstance(FansFragment.TYPE_FANS),
                FansFragment.newInstance(FansFragment.TYPE_FOLLOW)
        };
    }

}
