/*
 * Fills the pull-to-refresh list with ten empty FmItem rows and never loads or pages, since
 * loadData and onLoadMore do nothing.
 */
package com.teldatix.nn.ui.profile;

import android.os.Bundle;

import com.teldatix.nn.model.vo.FmItem;
import com.teldatix.nn.ui.adapter.FmAdapter;
import com.teldatix.nn.ui.fragment.PtrListFragment;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderFragment extends PtrListFragment {
    private FmAdapter adapter;

    public static PlaceholderFragment newInstance() {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(LoadType type) {

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FmAdapter(getActivity(), createPlaceholderItems());
        listView.setAdapter(adapter);
    }

    /**
     * Each item is a fresh FmItem with default fields, so what the rows show depends only on how
     * FmAdapter renders empty items.
     */
    private List<FmItem> createPlaceholderItems() {
        List<FmItem> placeholders = new ArrayList<FmItem>();
        for (int i=0; i<10; i++) {
            FmItem item = new FmItem();
            placeholders.add(item);
        }
        return placeholders;
    }
}
