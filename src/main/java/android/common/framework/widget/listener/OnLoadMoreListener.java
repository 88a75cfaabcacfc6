package android.common.framework.widget.listener;

/** Told when a scroll-more list or grid reaches its end and there is more to load. */
public interface OnLoadMoreListener {
	void onLoadMore();
}
