/*
 * Hosts a web page in a pager tab, with the view built in bind by the shared H5 service from the
 * page address, one JavaScript callback name and a listener bound to this fragment. onCreateView
 * only hands back that view, so it relies on bind having run. Initial loads show progress once,
 * any later load only sets the title, refresh completion reloads the view, and resume and pause
 * feed analytics.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.common.framework.widget.ACPullToRefreshView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

import java.util.HashMap;

public class ReadAppNewPager extends CommPagerFragment {
	
	private static final String PAGE_URL = "http://pages.example/app/news.html?params=1";

	/**
	 * Created in bind and handed back to the H5 service as the handle for reload and title calls.
	 */
	private View rootView;
	
	private boolean loaded = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return rootView;
    }
	
    @Override
    public void bind(BaseFragmentActivity activity, ACPullToRefreshView pullView) {
        super.bind(activity, pullView);
        
		// The single entry lets the page ask the app to open an author view through the named
		// callback.
		HashMap<String, H5Service.JsCallback> jsVoMap = new HashMap<String, H5Service.JsCallback>();
		jsVoMap.put("OPEN_AUTHOR_INFO_VIEW", new AuthorInfoJsCallback(this));
		
		rootView = h5Service.createAlbumView(
				activity, 
				new H5Service.H5Request.Builder(PAGE_URL).setJsVoMap(jsVoMap).build(),
				new NewsListener(this));
    }
    
    @Override
    public void onRefreshDone() {
        h5Service.reload(rootView);
    }
    
    @Override
    public void loadData(LoadMode mode) {
        // The loaded flag makes only the first Init show progress and set the title; refreshes and
        // other modes always set the title again.
        if(mode == LoadMode.Init) {
            if(loaded) {
                return ;
            }
            loaded = true;
            showProgress();
        }
        h5Service.setTitle2(rootView, PAGE_URL);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Starts analytics timing for this tab; the matching end call in onPause uses the same
    	// name so the two pair up.
    	com.umeng.analytics.MobclickAgent.onPageStart("最新");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	com.umeng.analytics.MobclickAgent.onPageEnd("最新");
    }
}
