package com.base.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.res.AppResourceIds;

/**
 * A ListView that asks its listener for the next page when the last row comes into view: once per
 * page, while there is more (setHasMore), and only when the list holds data. The caller ends each
 * load with onLoadMoreComplete (or one of its other names).
 */
public class ScrollMoreListView extends ListView implements AbsListView.OnScrollListener {

	/** Asked for the next page. */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** The same listener under the names the screens use. */
	public interface OnScrollMoreListener extends OnLoadMoreListener {
	}

	public interface ScrollMoreListener extends OnLoadMoreListener {
	}

	public interface LoadMoreListener extends OnLoadMoreListener {
	}

	private OnLoadMoreListener loadMoreListener;
	private boolean hasMore = true;
	private boolean loading;
	private LinearLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerText;

	public ScrollMoreListView(Context context) {
		super(context);
		init();
	}

	public ScrollMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		footerView = new LinearLayout(getContext());
		footerView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footerView.setPadding(padding, padding, padding, padding);
		footerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(getContext());
		footerText.setPadding(padding, 0, 0, 0);
		footerView.addView(footerProgress);
		footerView.addView(footerText);
		showFooter(false, 0);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setScrollMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		if (!hasMore && !loading) {
			showFooter(false, 0);
		}
	}

	/** Ends the load in progress; the next end of the list may ask again. */
	public void onLoadMoreComplete() {
		loading = false;
		showFooter(false, 0);
	}

	public void loadMoreComplete() {
		onLoadMoreComplete();
	}

	public void onLoadComplete() {
		onLoadMoreComplete();
	}

	public void onScrollMoreComplete() {
		onLoadMoreComplete();
	}

	/** Shows the "all loaded" line under the last row. */
	public void showLoadedAll() {
		showFooter(false, AppResourceIds.Strings.scroll_more_loaded_all);
	}

	private void showFooter(boolean progress, int textId) {
		footerProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		footerText.setVisibility(textId != 0 ? View.VISIBLE : View.GONE);
		if (textId != 0) {
			footerText.setText(textId);
		}
		footerView.setVisibility(progress || textId != 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		if (loadMoreListener != null && hasMore && !loading && dataCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			showFooter(true, AppResourceIds.Strings.scroll_more_loading);
			loadMoreListener.onLoadMore();
		}
	}
}
