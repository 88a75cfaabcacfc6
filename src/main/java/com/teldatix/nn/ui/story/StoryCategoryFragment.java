/*
 * Builds a scrollable tab bar with one ArticleListFragment page for each category held by the
 * application object, each titled with its category name. initFragments fills the fragment list
 * and the parallel titles array, which must both exist before the pager adapter is created; both
 * are indexed by page position. Selecting a page logs an analytics event keyed from that page's
 * title, and page start and end are reported on resume and pause.
 */
package com.teldatix.nn.ui.story;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.model.vo.Category;
import com.teldatix.nn.ui.adapter.FragmentListPagerAdapter;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事类别的Fragment
 */
public class StoryCategoryFragment extends BaseFragment {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private FragmentListPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    /**
     * Category names in page order; index i matches fragments.get(i) and its tab title.
     */
    private String[] titles;

    private RsxApplication application;


    public static StoryCategoryFragment newInstance() {
        StoryCategoryFragment fragment = new StoryCategoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category list is read from this application object when the pages are built.
        application = (RsxApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_category, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initFragments();
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments, titles);

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so their views are kept
        // instead of recreated when the user swipes back.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The tabs take their labels from the pager adapter, which was given the titles array.
        tabLayout.setupWithViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The position indexes titles directly, because titles and pages were built in the
                // same loop.
                String title = titles[i];
                MobclickAgent.onEvent(getActivity(), ArticleUtils.getCategoryKey(title));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("故事类别页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("故事类别页");
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // The array is sized from the category count, and each pass of the loop fills one title
        // and one fragment at the same index.
        titles = new String[application.getCategories().size()];

        for (int i = 0; i < application.getCategories().size(); i++) {
            Category category = application.getCategories().get(i);
            Logger.debug(i + "----StoryCategoryFragment---category.getName:" + category.getName());
            titles[i] = category.getName();
            fragments.add(ArticleListFragment.newInstance(category.getId()));
        }
    }

}
