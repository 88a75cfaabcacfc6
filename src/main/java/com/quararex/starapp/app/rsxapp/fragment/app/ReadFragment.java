/*
 * Runs a three-tab reading screen: a tab header, a ViewPager holding three CommPagerFragment
 * pages, and one pull-to-refresh view that all pages share. Header taps move the pager and pager
 * swipes move the header, so the two stay in step in both directions. A refresh gesture or a title
 * tap reloads whichever page is current. At start only the first page is told to load. All wiring
 * happens in onActivityCreated because it needs the inflated view tree.
 */
package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.widget.ACPullToRefreshView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.adapter.CommPagerAdapter;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;
import com.quararex.starapp.app.rsxapp.widget.ReadAppBestPage;
import com.quararex.starapp.app.rsxapp.widget.ReadAppNewPager;
import com.quararex.starapp.app.rsxapp.widget.ReadAppTopicPage;

import java.util.ArrayList;

public class ReadFragment extends Fragment {
    /**
     * Holds the pages in the order best, topic, new. The header, title and refresh listeners all
     * reach the current page through getFragment with the pager's index.
     */
    CommPagerAdapter pagerAdapter;
    /**
     * A single refresh view shared by all three pages. Each page is bound to it, and its refresh
     * callback goes to whichever page is current.
     */
    private ACPullToRefreshView refreshView;

    ViewPagerHeader headerView;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        headerView = ((ViewPagerHeader) this.getView().findViewById(R.id.readsys_read_vpheader));
        // Tab order here must match the order pages are added to the pager below, since header
        // index i selects pager index i. The second and third items carry an extra string tag that
        // the first does not.
        headerView.setItems(new ViewPagerHeader.ViewPagerHeaderItem(getString(R.string.app_read_tab_1),
                        R.drawable.app_read_tab_1_icon_off, R.drawable.app_read_tab_1_icon_on,
                        2131099699,
                        2131099704),
                new ViewPagerHeader.ViewPagerHeaderItem(getString(R.string.app_read_tab_2),
                        R.drawable.app_read_tab_2_icon_off, R.drawable.app_read_tab_2_icon_on,
                        2131099699,
                        2131099704, "special"),
                new ViewPagerHeader.ViewPagerHeaderItem(getString(R.string.app_read_tab_3),
                        R.drawable.app_read_tab_3_icon_off, R.drawable.app_read_tab_3_icon_on,
                        2131099699,
                        2131099704, "newest")
        );
        headerView.setSelected(0);
        headerView.setOnSelectedListener(new ViewPagerHeader.OnSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                // The adapter count bounds the index, so a header index with no matching page is
                // ignored instead of being passed to the pager.
                if(selectedIndex>=0 && selectedIndex<pagerAdapter.getCount()){
                    viewPager.setCurrentItem(selectedIndex);
                }
            }
        });
        ((TitleBar)this.getView().findViewById(R.id.tb_read)).setTitleClickListener(new TitleBar.onTitleClickListener() {
            @Override
            public void onTitleClickListener(TitleBar titleBar) {
                // A title tap acts as a toggle on the current page. If the page reports it is
                // already at the top, scrollToTop gets false. Otherwise scrollToTop gets true and
                // the shared refresh view also starts a refresh.
                CommPagerFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if(fragment.isScrollToTop()) {
                    fragment.scrollToTop(false);
                }else{
                    fragment.scrollToTop(true);
                    refreshView.doRefresh();
                }
            }
        });

        // This is assigned after the title listener is registered, but that listener reads it only
        // on a click, after this method has returned.
        refreshView = (ACPullToRefreshView) this.getView().findViewById(R.id.rv_refreshview);

        viewPager = (ViewPager) this.getView().findViewById(R.id.vp_read_webview);
        ArrayList<CommPagerFragment> pages = new ArrayList<CommPagerFragment>();

        ReadAppBestPage bestPage = new ReadAppBestPage();
        // Each page gets the host activity and the shared refresh view. The cast requires the host
        // to be a BaseFragmentActivity.
        bestPage.bind((BaseFragmentActivity)this.getActivity(), refreshView);
        pages.add(bestPage);

        ReadAppTopicPage topicPage = new ReadAppTopicPage();
        topicPage.bind((BaseFragmentActivity)this.getActivity(), refreshView);
        pages.add(topicPage);

        ReadAppNewPager newPage = new ReadAppNewPager();
        newPage.bind((BaseFragmentActivity)this.getActivity(), refreshView);
        pages.add(newPage);

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter = new CommPagerAdapter((getChildFragmentManager()), pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CommPagerFragment fragment = pagerAdapter.getFragment(position);
                // The header moves only when it has an item for this position, which mirrors the
                // bound check in the header listener.
                if(position < headerView.getItemCount()){
                    headerView.setSelected(position);
                }
                // Hands the refresh view the list of the page now shown, with zero scroll
                // arguments, so it follows that list after a swipe.
                refreshView.PRAPI_OnScroll(fragment.getListView(), 0,0,0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A limit of 5 exceeds the three pages, so every page stays attached once created and
        // keeps its data when swiped away.
        viewPager.setOffscreenPageLimit(5);

        refreshView.setHeaderParent((ViewGroup) this.getView().findViewById(R.id.ac_layout_rootview));
        refreshView.setOnRefreshListener(new ACPullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads only the page on screen, in Refresh mode.
                pagerAdapter.getFragment(viewPager.getCurrentItem()).loadData(CommPagerFragment.LoadMode.Refresh);
            }
        });

       // Only page 0 gets an Init load here; the other pages are bound but not asked to load.
       pagerAdapter.getFragment(0).loadData(CommPagerFragment.LoadMode.Init);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Starts the analytics page timing, which the matching end call in onPause closes under
        // the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("阅读");
    }

    @Override
    public void onPause(){
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("阅读");
    }
}
