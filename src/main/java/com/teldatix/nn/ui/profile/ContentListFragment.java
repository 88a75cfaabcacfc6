/*
 * Shows a pull-to-refresh list of the logged-in user's collected content. When the host activity
 * is ready, the list gets a CollectArticleAdapter over ten blank Content rows. Then, only if
 * SessionState reports a login, one request for page collectPage of that user's collection goes
 * out through ApiRequest, with this fragment as the ResultCallback.
 */
package com.teldatix.nn.ui.profile;

import android.os.Bundle;

import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.ContentListRequest2;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.CollectArticleAdapter;
import com.teldatix.nn.ui.fragment.PtrListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */
public class ContentListFragment extends PtrListFragment implements ResultCallback {

	private CollectArticleAdapter contentAdapter;
	/**
	 * Page number sent with the collection request, starting at 1.
	 */
	private int collectPage = 1;

	public ContentListFragment() {
	}

	public static ContentListFragment newInstance() {
		ContentListFragment f = new ContentListFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The ten placeholder rows are bound before the request is sent, so the list has rows
		// while the data is pending.
		contentAdapter = new CollectArticleAdapter(getActivity(), createPlaceholderContents());
		listView.setAdapter(contentAdapter);
		loadContents();
	}

	private void loadContents() {
		// Without a logged-in session nothing is requested and the placeholder rows stay.
		if (SessionState.getInstance().isLoggedIn()) {
			ContentListRequest2 request = new ContentListRequest2();
			request.setC_type(0);
			// Asks for the session user's own items, type 0, ten per page.
			request.setAimu_id(SessionState.getInstance().getUser().getUserId());
			request.setNumber(10);
			request.setPage(collectPage);
			new ApiRequest(getActivity(), this).getCollectList(request);
		}
	}

	public List<Content> createPlaceholderContents() {
		List<Content> contents = new ArrayList<Content>();
		for (int i = 0; i < 10; i++) {
			contents.add(new Content());
		}
		return contents;
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void loadData(LoadType loadType) {
		
	}

	@Override
	public void onResult2(int apiCode, boolean ok, Object data) {

	}
}
