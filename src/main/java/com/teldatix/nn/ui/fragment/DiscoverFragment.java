/*
 * Builds the discover screen: a tab strip in the title bar above a ViewPager with a topic page and
 * a moment page. onCreate loads the titles and onViewCreated finds the views. onActivityCreated
 * runs after both and connects the pager, adapter and tab strip, so it depends on that lifecycle
 * order. Page visibility and page switches are reported to Umeng analytics.
 */
package com.teldatix.nn.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.adapter.FragmentListPagerAdapter;
import com.teldatix.nn.ui.search.MainTitleFragment;
import com.teldatix.nn.ui.view.LoadStateListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends MainTitleFragment implements View.OnClickListener, LoadStateListener {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Page titles from the discover_array resource. The adapter receives them next to
     * createFragments' list, so their order has to match it: topic first, moment second.
     */
    private String[] titles;
    private FragmentListPagerAdapter adapter;
    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array.discover_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab strip sits in a separate title layout handed to setMiddleView, so tabLayout is
        // looked up in titleView while the pager is looked up in this fragment's own view.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.view_discover_title_new, null);
        setMiddleView(titleView);
        tabLayout = (TabLayout) titleView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.view_page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics measures the time this page is on screen.
        MobclickAgent.onPageStart("发现首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现首页");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the child fragment manager because the pages are nested inside this fragment; every
        // run of onActivityCreated makes a new adapter and new page fragments.
        adapter = new FragmentListPagerAdapter(getChildFragmentManager(), createFragments(), titles);
        titleRightText.setVisibility(View.GONE);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the topic page that createFragments adds first; any other position
                // counts as the moment page.
                if(position==0){
                    MobclickAgent.onEvent(getActivity(),"rsx3_discover_topic");
                }else{
                    MobclickAgent.onEvent(getActivity(),"rsx3_discover_moment");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailure() {
    }

    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        TopicMainFragment topicMainFragment = TopicMainFragment.newInstance();
        // This fragment is handed to the topic page; its own onClick, onLoadSuccess and
        // onLoadFailure have empty bodies.
        topicMainFragment.setFabListener(this);
        list.add(topicMainFragment);
        list.add(MomentMainFragment.newInstance());

        return list;
    }
}
