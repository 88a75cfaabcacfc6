/*
 * Abstract base for list screens with pull-to-refresh and load-more. It inflates a shared list
 * layout and exposes the refresh frame and the list to subclasses. Refresh and next-page requests
 * both go to the subclass's loadData, with a LoadType.
 */
package com.teldatix.nn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PtrListFragment extends BaseFragment implements ScrollMoreListView.OnLoadMoreListener {
    protected int page = 1;
    protected PtrFrameLayout refreshLayout;
    protected PtrRotateHeader headerView;
    protected ScrollMoreListView listView;
    protected boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comm_list, container, false);
        // refreshLayout and listView are set here, so they stay null until the view has been
        // created.
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        listView = (ScrollMoreListView) view.findViewById(R.id.list_view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract void loadData(LoadType type);

    /**
     * Pull-to-refresh hook; by default it reloads through loadData.
     */
    public void onRefresh() {
        loadData(LoadType.Refresh);
    }

    /**
     * Next-page hook of the list; by default it loads through loadData.
     */
    @Override
    public void onLoadMore() {
        loadData(LoadType.LoadMore);
    }

    /**
     * Passed to loadData to say what started the load: onRefresh sends Refresh, and onLoadMore
     * sends LoadMore.
     */
    public enum LoadType {
        Init, Refresh, LoadMore
    }

}
