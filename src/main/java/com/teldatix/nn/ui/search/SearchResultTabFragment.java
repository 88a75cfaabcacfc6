/*
 * Hosts the search-result tabs: a ViewPager of four child list fragments bound to a
 * SlidingTabLayout found in the activity's layout, with titles that carry each tab's hit count.
 * onCreate loads the default titles and the word, onCreateView inflates the pager, and
 * onActivityCreated builds the children, the adapter and the strip, in that order. The children
 * read the public word field when they fetch and report each SearchResult back through onResult.
 * setWord makes every child reload.
 */
package com.teldatix.nn.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.Indicator.SlidingTabLayout;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的TAB页
 */
public class SearchResultTabFragment extends Fragment implements
        BaseSearchResultFragment.SearchResultListener {

    /**
     * Key under which newInstance(String) stores the word for onCreate to read back.
     */
    public static final String ARG_WORD = "arg_word";

    private ViewPager viewPager;
    /**
     * One title per tab in tabFragments order; the adapter and updateTabTitles share this array.
     */
    private String[] tabTitles;
    private SlidingTabLayout slidingTabs;
    private TabPagerAdapter tabAdapter;
    private List<BaseSearchResultFragment> tabFragments;

    /**
     * Read by the children through getParentFragment when they build a request; stays null after
     * the no-argument newInstance until setWord runs.
     */
    public String word;

    public static SearchResultTabFragment newInstance(String word) {
        SearchResultTabFragment fragment = new SearchResultTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_WORD, word);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SearchResultTabFragment newInstance() {
        SearchResultTabFragment fragment = new SearchResultTabFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * tabFragments exists only after onActivityCreated, so calling this earlier fails. The list
     * fragments shown here refetch page 1 on reload and read this field at that point.
     */
    public void setWord(String word) {
        this.word = word;
        for (BaseSearchResultFragment fragment : tabFragments) {
            fragment.reload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles = getResources().getStringArray(R.array.search_result_tab_array);
        if (getArguments() != null) {
            word = getArguments().getString(ARG_WORD);
        }
        Logger.info("TabFragment  onCreate-----");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info("TabFragment  onCreateView-----");
        View mView = inflater.inflate(R.layout.fragment_search_result_tab,
                container, false);
        viewPager = (ViewPager) mView.findViewById(R.id.view_page);
        // With four tabs, a limit of 4 keeps every page alive, so switching tabs keeps each list's
        // loaded rows.
        viewPager.setOffscreenPageLimit(4);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("TabFragment  onActivityCreated-----");
        // Runs here because initViews looks up the tab strip in the activity's view tree.
        initViews();
    }

    private void initViews() {
        Logger.info("TabFragment  initView-----");
        initTabFragments();
        // The child manager makes the pages nested fragments, so their getParentFragment returns
        // this fragment.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), tabFragments);
        viewPager.setAdapter(tabAdapter);
        slidingTabs = (SlidingTabLayout) this.getActivity()
                .findViewById(R.id.sliding_tabs);
        slidingTabs.setTabViewLayout(R.layout.search_tab_indicator,
                android.R.id.text1);
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(
                R.color.search_tab_indicator_color));
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setViewPager(viewPager);
    }

    private void initTabFragments() {
        tabFragments = new ArrayList<BaseSearchResultFragment>();
        SearchWorkFragment workFragment = SearchWorkFragment.newInstance();
        ContentSearchResultFragment contentFragment = ContentSearchResultFragment
                .newInstance();
        SearchUserFragment authorFragment = SearchUserFragment.newInstance();
        TopicSearchResultFragment topicFragment = TopicSearchResultFragment
                .newInstance();
        workFragment.setResultListener(this);
        contentFragment.setResultListener(this);
        authorFragment.setResultListener(this);
        topicFragment.setResultListener(this);

        // Add order fixes the tab positions and must match updateTabTitles: 0 gets the work count,
        // 1 the topic count, 2 the user count and 3 the fm count.
        tabFragments.add(workFragment);
        tabFragments.add(topicFragment);
        tabFragments.add(authorFragment);
        tabFragments.add(contentFragment);

        // After recreation the pager reuses the child fragments the manager restored, so use
        // those same instances here and attach the listener to them.
        for (int i = 0; i < tabFragments.size(); i++) {
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<item id>, and the
            // item id defaults to the position, so tab 2 is looked up with the suffix :2. If
            // nothing is found, the new instance stays.
            Fragment restored = getChildFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + i);
            if (restored instanceof BaseSearchResultFragment) {
                ((BaseSearchResultFragment) restored).setResultListener(this);
                tabFragments.set(i, (BaseSearchResultFragment) restored);
            }
        }
    }

    @Override
    public void onResult(SearchResult result) {
        updateTabTitles(result);
    }

    /**
     * Each title becomes its label, a newline and a count. A null result zeroes all counts. A
     * page-1 result takes the four sizes from it. Any other page leaves the array as is but still
     * rewrites the tabs. Example: page 1 with getWordSize 12 makes tab 0 show its label above 12.
     */
    private void updateTabTitles(SearchResult result) {
        String[] defaultTabTitles = getResources().getStringArray(
                R.array.search_result_tab_array);
        if (result == null) {
            tabTitles[0] = defaultTabTitles[0] + "\n0";
            tabTitles[1] = defaultTabTitles[1] + "\n0";
            tabTitles[2] = defaultTabTitles[2] + "\n0";
            tabTitles[3] = defaultTabTitles[3] + "\n0";
        } else if (result.getPage() == 1) {
            tabTitles[0] = defaultTabTitles[0] + "\n" + result.getWordSize();
            tabTitles[1] = defaultTabTitles[1] + "\n" + result.getTopicSize();
            tabTitles[2] = defaultTabTitles[2] + "\n" + result.getUserSize();
            tabTitles[3] = defaultTabTitles[3] + "\n" + result.getFmSize();
        }
        // Each strip child is cast to TextView, so the tab layout's root must be a TextView and
        // the strip needs one child per title.
        for (int i = 0; i < tabTitles.length; i++) {
            ((TextView) slidingTabs.getTabStrip().getChildAt(i))
                    .setText(tabTitles[i]);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseSearchResultFragment> fragments;

        public TabPagerAdapter(FragmentManager fm,
                               List<BaseSearchResultFragment> fragments) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            // Read at call time, so later calls see the titles with counts.
            return tabTitles[position];
        }
    }

    public interface WordListener {
        public void onWordChanged(String word);
    }
}
