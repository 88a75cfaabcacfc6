/*
 * Lists the notes of topics the user has taken part in, ten per page, with pull-to-refresh and
 * load-more on scroll, the same way as CreatedTopicsFragment. onResult2 merges each
 * GET_TOPIC_TALK_LIST reply into notes: a refresh adds unseen notes at the top, and load-more
 * appends and takes the page number from the reply. Tapping a note opens the topic it belongs to.
 * Unlike the created list, this one has no write button and does not refresh when another screen
 * returns.
 */
package com.teldatix.nn.ui.topiclist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.TopicListRequest;
import com.teldatix.nn.model.vo.JoinedTopicPageResponse;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.adapter.MyJoinedTopicAdapter;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

public class JoinedTopicsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ScrollMoreListView.OnScrollMoreListener,
		ResultCallback {

	private LinearLayout noDataLayout, connectErrorLayout;

	private ScrollMoreListView listView;
	private MyJoinedTopicAdapter adapter;

	/**
	 * Accumulates every page received; null until the first successful reply, and kept across view
	 * re-creation.
	 */
	private List<Note> notes;

	/**
	 * True from the start of a pull-to-refresh until its reply, choosing a merge at the top over
	 * an append.
	 */
	private boolean isRefreshing;

	private PtrFrameLayout refreshLayout;
	private PtrRotateHeader refreshHeader;

	/**
	 * Last page the server reported; a refresh does not reset it.
	 */
	private int page = 1;

	public static JoinedTopicsFragment newInstance() {
		return new JoinedTopicsFragment();
	}

	public JoinedTopicsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_group_child, container, false);
		noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		connectErrorLayout = (LinearLayout) view
				.findViewById(R.id.connect_error_layout);
		refreshLayout = (PtrFrameLayout) view
				.findViewById(R.id.fragment_group_main_ptr_frame);
		listView = (ScrollMoreListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		listView.setScrollMoreListener(this);
		setupRefresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我参与的话题");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我参与的话题");
	}

	private void setupRefresh() {
		refreshHeader = new PtrRotateHeader(getActivity());
		refreshLayout.setPinContent(true);
		refreshLayout.setHeaderView(refreshHeader);
		refreshLayout.addPtrUIHandler(refreshHeader);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadTopics(1);
				isRefreshing = true;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull starts a refresh only when the list is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
						header);
			}
		});

		// The header's natural height is measured before layout, and the header is held at twice
		// that offset while loading.
		refreshHeader.measure(0, 0);
		final int refreshHeight = refreshHeader.getMeasuredHeight();
		refreshLayout.setOffsetToKeepHeaderWhileLoading(2 * refreshHeight);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Retained notes get a new adapter on the recreated list directly, without passing through
		// showTopics.
		if (notes != null) {
			adapter = new MyJoinedTopicAdapter(getActivity(), notes);
			listView.setAdapter(adapter);
		} else {

			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.autoRefresh();
				}
			});
		}

	}

	private void showTopics(List<Note> notes) {
		// An empty result shows the no-data screen only on page 1.
		if (notes == null || notes.size() == 0) {
			if (page == 1
					&& (notes == null || notes.size() == 0)) {
				noDataLayout.setVisibility(View.VISIBLE);
				connectErrorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		} else {
			noDataLayout.setVisibility(View.GONE);
			connectErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new MyJoinedTopicAdapter(getActivity(), notes);
				listView.setAdapter(adapter);
			} else {
				// The adapter is given the current list and redrawn; the list is not rebound here.
				adapter.setNotes(notes);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void loadTopics(int page) {
		TopicListRequest req = new TopicListRequest();
		req.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));

		req.setPage(page);
		req.setNumber(10);

		new ApiRequest(getActivity(), this).getTopicTalkList(req);
	}

	@Override
	public void onResult2(int flag, boolean isSuccess, Object response) {
		// Both loading indicators are stopped for any reply.
		refreshLayout.refreshComplete();
		listView.onLoadComplete();
		// A failure ends the refresh state so the next reply is appended normally.
		if (!isSuccess) isRefreshing = false;
		if (flag == ApiCodes.GET_TOPIC_TALK_LIST) {
			if (isSuccess) {

				JoinedTopicPageResponse topicPageResponse = (JoinedTopicPageResponse) response;
				if (topicPageResponse != null) {
					if (isRefreshing) {

						if (notes != null && topicPageResponse.getList() != null) {
							// Backward insertion at index 0 keeps the reply's order: held [C],
							// reply [A, B, C] gives [A, B, C]. Duplicates are found with
							// Note.equals.
							for (int i = topicPageResponse.getList().size() - 1; i >= 0; i--) {
								Note note = topicPageResponse.getList().get(i);
								if (notes.indexOf(note) == -1) {
									notes.add(0, note);
								}
							}
						} else {
							notes = topicPageResponse.getList();
						}

						isRefreshing = false;
					} else {
						// The next load-more asks for this page plus one.
						page = topicPageResponse.getPage();
						if (notes == null) {
							notes = topicPageResponse.getList();
						} else if (topicPageResponse.getList() != null) {
							notes.addAll(topicPageResponse.getList());
						}
					}

					// More remain while fewer notes are held than the total, e.g. 20 of 35.
					if (notes != null
							&& notes.size() < topicPageResponse.getTotal()) {
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					showTopics(notes);
				}

			} else {
				// The error screen appears only when nothing has been loaded yet.
				if (page == 1 && notes == null) {
					noDataLayout.setVisibility(View.GONE);
					connectErrorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Note note = (Note) parent.getAdapter().getItem(position);

		// Notes with no topic are ignored; the topic id is what the topic screen receives.
		if (note != null && note.getTopic() != null) {
			Intent intent = new Intent(getActivity(), TopicInfoActivity.class);
			intent.putExtra("key_topic_id", note.getTopic().getTopicId());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one the server reported.
		loadTopics(page + 1);
	}
}
