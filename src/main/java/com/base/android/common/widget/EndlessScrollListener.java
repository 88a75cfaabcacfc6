package com.base.android.common.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A subclass of {@link RecyclerView.OnScrollListener} to listen recycler bottom.
 * 
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // RecyclerView layoutManager
    private LinearLayoutManager layoutManager;

    // The total number of item in data set
    int totalItemCount;

    // The first visible item in screen
    int firstVisibleItem;

    private int previousTotal = 0;

    /**
     * Starts true so no load fires until the item count first rises above previousTotal.
     */
    private boolean loading = true;

    // child count in view
    int visibleItemCount;

    /**
     * Sub class to implement when the bottom has been reached.
     */
    public abstract void onLoadMore();

    /**
     * Sub class to construct a EndlessScrollListener.
     * 
     * @param layoutManager
     *            the layoutManager of {@link RecyclerView}
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (loading) {
            // A larger count means the previous load has delivered, so loading may trigger again.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Fires once the first visible index reaches total minus visible count: 20 items, 8
        // visible, first at 12 triggers.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
            // Loading more
            onLoadMore();
            loading = true;
        }
    }

    /**
     * Reset bottom listener state.
     */
    public void resetState() {
        // Call after clearing the data so a shorter list can trigger loading again.
        previousTotal = 0;
        loading = true;
    }

}
