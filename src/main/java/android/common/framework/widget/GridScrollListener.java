/*
 * Records each scroll state on the grid, and starts one load when the last item comes into view.
 */
package android.common.framework.widget;

import android.view.View;
import android.widget.AbsListView;

/** Keeps the grid's scroll state and loads more once it shows its last item, as ListScrollListener does. */
class GridScrollListener implements AbsListView.OnScrollListener {
	private final ACScrollMoreGridView gridView;

	GridScrollListener(ACScrollMoreGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		gridView.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty grid never loads. loading is set here and not cleared here, so further scrolls
		// at the bottom do nothing until it is cleared.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !gridView.loading
				&& gridView.hasMore && gridView.loadMoreListener != null) {
			gridView.loading = true;
			gridView.footerView.setVisibility(View.VISIBLE);
			gridView.loadMoreListener.onLoadMore();
		}
	}
}
