package com.quararex.starapp.app.rsxapp.rsxcommon.fragment;

import android.common.framework.util.ErrorLogger;
import android.common.framework.widget.ACPullToRefreshView;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * CommPagerActivity 中各页面的 fragment 父类
 * 
 */
public abstract class CommPagerFragment extends Fragment {
	private BaseFragmentActivity activity;
	public ACPullToRefreshView refreshView;
	protected H5Service h5Service;

	public enum LoadMode {
		Init, Refresh, LoadMore
	}

	/**
	 * 加载数据
	 * 
	 * @param mode
	 */
	public abstract void loadData(LoadMode mode);

	/**
	 * 捆绑控件和Activity
	 * 
	 * @param activity
	 * @param refreshView
	 */
	public void bind(BaseFragmentActivity activity, ACPullToRefreshView refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
		this.h5Service = activity.getServiceManager().getService(H5Service.class);

	}

	public BaseFragmentActivity getBaseActivity() {
		try {
			return activity;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	/**
	 * Before bind, getBaseActivity() returns null. The resulting exception is caught and logged
	 * instead of thrown.
	 */
	public void showProgress() {
		try {
			getBaseActivity().showLoading();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void hideProgress() {
		try {
			getBaseActivity().hideProgress();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/** The page's list, or null for a page without one (an H5 page). */
	public AbsListView getListView() {
		return null;
	}

	/** Whether the page's list shows its first item at the top; a page without a list always does. */
	public boolean isScrollToTop() {
		AbsListView list = getListView();
		return list == null || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
	}

	/** Takes the page's list back to its first item, smoothly or at once. */
	public void scrollToTop(boolean smooth) {
		AbsListView list = getListView();
		if (list == null) {
			return;
		}
		if (smooth) {
			list.smoothScrollToPosition(0);
		} else {
			list.setSelection(0);
		}
	}

	/**
	 * A hook for subclasses, empty by default.
	 */
	public void onRefreshDone() {

	}

	/**
	 * Empty by default. CommPagerActivity forwards results here only to the fragment on the
	 * current page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
