/*
 * Abstract base for the search result list fragments. Each subclass implements reload to restart
 * its own search, and it passes each search reply to the listener kept in the protected
 * resultListener field. onCreateView only defers to Fragment.
 */
package com.teldatix.nn.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatix.nn.model.vo.SearchResult;

/**
 * 
 * 功能：检索结果Fragment父类
 */
public abstract class BaseSearchResultFragment extends Fragment {
	
	/**
	 * Callback that a result fragment uses to hand on a non-null search reply.
	 */
	public interface SearchResultListener {
		void onResult(SearchResult result);
	}
	
	public abstract void reload();
	
	protected SearchResultListener resultListener;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

	public void setResultListener(SearchResultListener resultListener) {
		this.resultListener = resultListener;
	}
	
}
