/*
 * Hosts the home screen's bottom tab bar and swaps the five tab fragments in one container.
 * onCreateView creates the tab objects, and onActivityCreated puts their views in the bar and
 * shows the current tab. Each tap calls showTab and then selectTab. showTab hides or shows
 * fragments found by using the tab's name as their tag. selectTab sets the highlight and
 * currentIndex, and onSaveInstanceState stores that index so a recreated fragment reopens the same
 * tab.
 */
package com.teldatix.nn.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.tab.BaseTab;
import com.teldatix.nn.ui.tab.DiscoverTab;
import com.teldatix.nn.ui.tab.RadioTab;
import com.teldatix.nn.ui.tab.RecommendTab;
import com.teldatix.nn.ui.tab.StoryTab;
import com.teldatix.nn.ui.tab.WriteTab;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainFragment extends Fragment {

    private LinearLayout tabContainer;
    private List<BaseTab> tabs;
    /**
     * Position in tabs of the visible tab; it starts at 0, the recommend tab. selectTab and the
     * restore step in onActivityCreated change it.
     */
    private int currentIndex = 0;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        Logger.e("MainFragment----newInstance----");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("MainFragment----onCreate----");
        Logger.d("MainFragment----savedInstanceState is null?" + (savedInstanceState == null));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.i("MainFragment----onSaveInstanceState----" + currentIndex);
        // Saved under the key that onActivityCreated reads back; the value is a position in the
        // tabs order built in onCreateView.
        outState.putInt("currentPosition", currentIndex);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.i("MainFragment----onViewStateRestored----");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.i("MainFragment----onCreateView----");
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        tabContainer = (LinearLayout) view.findViewById(R.id.home_bottom_layout);
        // The list order fixes each tab's index: recommend 0, story 1, write 2, radio 3, discover
        // 4. Each time the view is created, new tab objects are built, and each one makes a new
        // fragment.
        tabs = new ArrayList<>();
        tabs.add(new RecommendTab(getActivity()));
        tabs.add(new StoryTab(getActivity()));
        tabs.add(new WriteTab(getActivity()));
        tabs.add(new RadioTab(getActivity()));
        tabs.add(new DiscoverTab(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i("MainFragment----onActivityCreated----");
        // The tab views have to be in the bar before showTab and selectTab run, and tabs and
        // tabContainer are only filled in onCreateView.
        setupTabs();
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is missing, so such a bundle falls back to the first
            // tab.
            currentIndex = savedInstanceState.getInt("currentPosition");
            Logger.i("MainFragment----onActivityCreated----savedInstanceState！=null" +
                    " savedInstanceState:" + currentIndex);
        }
        // Same order as a tap: showTab first, then selectTab, which writes currentIndex back (here
        // to the same value).
        showTab(tabs.get(currentIndex));
        selectTab(tabs.get(currentIndex));

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("MainFragment----onResume----");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("MainFragment----onPause----");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i("MainFragment----onStart----");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("MainFragment----onStop----");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("MainFragment----onDestroy----");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i("MainFragment----onDestroyView----");
    }

    private void setupTabs() {
        for (final BaseTab tab : tabs) {
            View view = tab.getTabView();
            if (view == null) {
                Logger.e("BaseApp配置错误");
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                    selectTab(tab);
                    MobclickAgent.onEvent(getActivity(), tab.getEventId());
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tab view gets weight 1, so the views take equal shares of the bar.
            lp.weight = 1;
            tabContainer.addView(view, lp);
        }
    }

    private void selectTab(BaseTab tab) {
        Logger.i("showFragment---" + tab.getName());
        for (int i = 0; i < tabs.size(); i++) {
            BaseTab candidate = tabs.get(i);
            // Tabs are compared by reference. A tab that is not in the list leaves currentIndex
            // unchanged, and every listed tab is deselected.
            if (candidate == tab) {
                candidate.updateSelection(true);
                currentIndex = i;

            } else {
                candidate.updateSelection(false);
            }
        }
    }

    private void showTab(BaseTab tab) {
        Logger.i("showFragment---" + tab.getName());
        // One transaction covers the whole switch: every tab fragment already in the manager goes
        // through ft.hide, then the chosen one is either added under its name or passed to ft.show.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (BaseTab each : tabs) {
            Logger.d("showFragment-2222--" + each.getName());
            if (getFragmentManager().findFragmentByTag(each.getName()) != null) {
                Logger.d("showFragment-333 hide--" + each.getName());
                ft.hide(getFragmentManager().findFragmentByTag(each.getName()));
            }
        }

        // If no fragment carries the tab's name as its tag yet, the tab's fragment is added to
        // home_container under that name and onTabSelected is not called. On later visits the
        // fragment is only shown, and onTabSelected runs.
        if (getFragmentManager().findFragmentByTag(tab.getName()) == null) {
            Logger.d("showFragment-4444 add--" + tab.getName());
            ft.add(R.id.home_container, tab.getFragment(), tab.getName());
        } else {
            ft.show(getFragmentManager().findFragmentByTag(tab.getName()));
            //要刷新的
            Logger.d("showFragment-555 show--" + tab.getName());
            tab.onTabSelected();
        }
        ft.commit();
    }

}
