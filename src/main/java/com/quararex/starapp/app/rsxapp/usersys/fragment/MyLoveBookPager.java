/*
 * Shows a fixed H5 page as one pager tab. bind builds the web view once from PAGE_URL and
 * onCreateView returns that same view. loadData shows the progress indicator on the first Init
 * only, then passes the view and URL to setTitle2 on every call except a repeated Init.
 */
package com.quararex.starapp.app.rsxapp.usersys.fragment;

import android.common.framework.widget.ACPullToRefreshView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

public class MyLoveBookPager extends CommPagerFragment {

    private View pageView;
    private boolean loaded = false;

    @Override
    public void bind(BaseFragmentActivity activity, ACPullToRefreshView pullToRefreshView) {
        super.bind(activity, pullToRefreshView);

        H5Service.H5Request ajaxCallbackConfig = new H5Service.H5Request.Builder(PAGE_URL).build();
        pageView = h5Service.createAlbumView(getBaseActivity(), ajaxCallbackConfig, new BookLoadCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null until bind has run, so bind must come before the view is created.
        return pageView;
    }

    @Override
    public void loadData(LoadMode loadMode) {
        if (loadMode == LoadMode.Init) {
            // A second Init returns here without touching the view; Refresh and LoadMore skip the
            // flag and reach setTitle2.
            if (loaded) return;
            loaded = true;
            showProgress();
        }

        h5Service.setTitle2(pageView, PAGE_URL);
    }


    private static final String PAGE_URL = "http://pages.app.example/site20150408/topic-detail.html?mod_id=6&title=我的喜欢";
}
