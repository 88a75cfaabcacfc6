/*
 * Fills a pull-to-refresh list with an FmAdapter over ten default-constructed FmItem rows once the
 * host activity is created; nothing here loads data from the network.
 */
package com.teldatix.nn.ui.profile;

import android.os.Bundle;

import com.teldatix.nn.model.vo.FmItem;
import com.teldatix.nn.ui.adapter.FmAdapter;
import com.teldatix.nn.ui.fragment.PtrListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * FM项目列表
 */
public class ItemListFragment extends PtrListFragment {
	private FmAdapter itemAdapter;
	
	public ItemListFragment() {
	}

	public static ItemListFragment newInstance() {
		ItemListFragment f = new ItemListFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// listView is inherited from PtrListFragment and gets its adapter only after the
		// superclass callback has run.
		itemAdapter = new FmAdapter(getActivity(), createPlaceholderItems());
		listView.setAdapter(itemAdapter);
	}

	private List<FmItem> createPlaceholderItems() {
		List<FmItem> itmes = new ArrayList<FmItem>();
		for (int i = 0; i < 10; i++) {
			itmes.add(new FmItem());
		}
		return itmes;
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void loadData(LoadType loadType) {
		
	}
}
