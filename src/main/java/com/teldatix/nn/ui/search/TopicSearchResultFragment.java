/*
 * Shows search results for topics in a pull-to-refresh list that can load more pages. It follows
 * the same path as the works list. A pull-down or reload asks for page 1, reaching the end of the
 * list asks for the next page, and onResult2 merges each reply into topics, sets the has-more flag
 * from the reply total and forwards the reply to resultListener. Each request also copies the
 * parent's word so the adapter can be given it as keyword. Tapping a topic opens TopicInfoActivity
 * with its id.
 */
package com.teldatix.nn.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.SearchRequest;
import com.teldatix.nn.model.vo.SearchResult;
import com.teldatix.nn.model.vo.TopicSummary;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.adapter.SearchMsgAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 
 * 功能：专题检索结果Fragment类
 *
 * @see ScrollMoreListView
 */
public class TopicSearchResultFragment extends BaseSearchResultFragment implements AdapterView.OnItemClickListener, ScrollMoreListView.ScrollMoreListener, ResultCallback {

	private ScrollMoreListView listView;

	private SearchMsgAdapter adapter;
	
	private String word;

	private PtrFrameLayout ptrLayout;

	private PtrRotateHeader header;
	
	/**
	 * Set when a refresh request starts and cleared by every search reply, so that onResult2 can
	 * tell a refresh reply from a load-more reply.
	 */
	private boolean refreshing;
	
	private LinearLayout noDataLayout;
    private LinearLayout errorLayout;

	private List<TopicSummary> topics;

	/**
	 * Last page reported by a load-more reply; reload sets it back to 1.
	 */
	private int page = 1;

	public static TopicSearchResultFragment newInstance() {
		TopicSearchResultFragment fragment = new TopicSearchResultFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public TopicSearchResultFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// requestPage replaces this with the parent's word before any reply reads it.
			word = getArguments().getString("arg_word");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_result_list, container, false);
		listView = (ScrollMoreListView) view.findViewById(R.id.list_view);
		ptrLayout = (PtrFrameLayout)view.findViewById(R.id.fragment_ptr_frame);
		noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);
		listView.setScrollMoreListener(this);
		listView.setOnItemClickListener(this);
		// An adapter kept from an earlier view of this instance is attached again so the old rows
		// show at once.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		initPtr();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no topics yet, a refresh is posted to run once the view is set up. Otherwise the
		// kept topics are shown again with no request.
		if (topics == null || topics.size() < 1) {
			ptrLayout.post(new Runnable() {
				@Override
				public void run() {
					ptrLayout.autoRefresh();
				}
			});
		}else{
			updateViews();
		}
	}
	
	private void initPtr() {
		header = new PtrRotateHeader(getActivity());
		// The list stays still while the header is pulled. The header is kept for at least 1000 ms
		// while loading and takes 1000 ms to close.
		ptrLayout.setPinContent(true);
		ptrLayout.setLoadingMinTime(1000);
		ptrLayout.setDurationToCloseHeader(1000);
		ptrLayout.setHeaderView(header);
		ptrLayout.addPtrUIHandler(header);
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestPage(1);
				// Set just after the request is sent; onResult2 reads it to handle the reply as a
				// refresh.
				refreshing = true;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list itself is at its top.
				return checkContentCanBePulledDown(frame, listView, header);
			}
		});
		// The header's natural height, measured with no limits, is doubled to give the position
		// where it is held while loading, for example 120 px for a 60 px header.
		header.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int headerHeight = header.getMeasuredHeight();
		ptrLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
	}

	private void requestPage(int page) {
		// This fragment must sit inside a SearchResultTabFragment, or the cast fails. The word is copied
		// here so updateViews can pass the word of the latest request to the adapter as its
		// keyword. Pages hold 20 items, with s_type 3.
		SearchResultTabFragment fragment = (SearchResultTabFragment) getParentFragment();
		word = fragment.word;
		SearchRequest request = new SearchRequest();
		request.setWord(fragment.word);
		request.setNumber(20);
		request.setPage(page);
		request.setS_type(3);
		new ApiRequest(getActivity(), this).search(request);
	}

	@Override
	public void reload() {
		// Emptying the list in place means the refresh merge starts from an empty list and fills
		// it in the reply's order.
		page = 1;
		if (topics != null && adapter != null) {
			topics.clear();
			adapter.notifyDataSetChanged();
		}
		// Before onCreateView there is no frame layout, and onActivityCreated starts the first
		// refresh instead.
		if (ptrLayout != null) {
			ptrLayout.post(new Runnable() {
				@Override
				public void run() {
					ptrLayout.autoRefresh();
				}
			});
		}
	}

	private void updateViews() {
		// A null or empty list means the reply had no topics; on page 1 the empty layout is shown,
		// while on later pages the views stay as they are.
		if (topics == null || topics.size() == 0) {
			if (page == 1 && (topics == null || topics.size() == 0)) {
				noDataLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
		    }
			return;
		}
		noDataLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The keyword is set in both branches, so the adapter always gets the word from the latest
		// request.
		if (adapter == null) {
			adapter = new SearchMsgAdapter(getActivity(), topics);
			adapter.setKeyword(word);
			listView.setAdapter(adapter);
		} else {
			adapter.setKeyword(word);
			adapter.setItems(topics);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult2(int id, boolean successful, Object o) {
		// Ends the refresh animation on every callback, whatever its id.
		ptrLayout.refreshComplete();
		if (id == ApiCodes.SEARCH) {
			if (successful) {
				SearchResult summary = (SearchResult) o;
				if (summary != null) {
					if (resultListener != null) {
						resultListener.onResult(summary);
					}
					if (refreshing) {
						// If nothing is held yet, or the reply has no topics, the reply's list is
						// used as it is. Otherwise new topics are walked from last to first, and
						// each one missing by indexOf is put at the front. For example, held [Y,
						// Z] with reply [X, Y] gives [X, Y, Z].
						if (topics == null || summary.getTopics() == null) {
							topics = summary.getTopics();
						} else {
							List<TopicSummary> tms = summary.getTopics();
							for (int i = tms.size() - 1; i >= 0; i--) {
								TopicSummary tm = tms.get(i);
								if (topics.indexOf(tm) == -1) {
									topics.add(0, tm);
								}
							}
						}
						refreshing = false;
					} else {
						// The page comes from the reply, and onLoadMore asks for the page after
						// it. A refresh reply leaves page unchanged.
						page = summary.getPage();
						if (topics == null || summary.getTopics() == null) {
							topics = summary.getTopics();
						} else {
							topics.addAll(summary.getTopics());
						}
					}
					listView.loadMoreComplete();
					// More pages are offered while fewer topics are held than the reply's total.
					// With a total of 25, holding 20 gives true and holding 25 gives false.
					if (topics != null && topics.size() < summary.getTotal()) {
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					updateViews();
				} else {
					refreshing = false;
				}
			} else {
				// After a failure, topics already shown stay on screen. The error layout appears
				// only when page 1 never loaded anything.
				listView.loadMoreComplete();
				refreshing = false;
				if (page == 1 && topics == null) {
					noDataLayout.setVisibility(View.GONE);
			        errorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item is ignored. Otherwise the topic id is passed in the intent under
		// "key_topic_id".
		TopicSummary summary = (TopicSummary) parent.getAdapter().getItem(position);
		if (summary != null) {
			Intent it = new Intent(getActivity(), TopicInfoActivity.class);
			it.putExtra("key_topic_id", summary.getTopicId());
			startActivity(it);
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one a load-more reply reported, which is page 2 before
		// any such reply.
		requestPage(page + 1);
	}

}
