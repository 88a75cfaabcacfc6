package android.common.framework.widget;

import android.view.View;
import android.widget.AbsListView;

/** Loads more once the list shows its last item, while it has more and is not loading already. */
class ListScrollListener implements AbsListView.OnScrollListener {
	private final ACScrollMoreListView listView;

	ListScrollListener(ACScrollMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the header and footer views count as items: a list that shows no row has nothing to add to
		if (totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount && !listView.loading
				&& listView.hasMore && listView.loadMoreListener != null) {
			listView.loading = true;
			listView.footerView.setVisibility(View.VISIBLE);
			listView.loadMoreListener.onLoadMore();
		}
	}
}
