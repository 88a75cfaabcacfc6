/*
 * Lists the topics the user created, ten per page, with pull-to-refresh and load-more on scroll.
 * loadTopics sends a page request and onResult2 merges the reply into topics: a refresh, marked by
 * isRefreshing, puts unseen topics at the top, while load-more appends and takes the page number
 * from the reply. After each merge the list is redrawn through showTopics and told whether more
 * pages remain. A RESULT_OK from the write screen or the topic screen starts a new refresh.
 */
package com.teldatix.nn.ui.topiclist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.TopicListRequest;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.model.vo.TopicPageResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.activity.WriteTopicActivity;
import com.teldatix.nn.ui.adapter.MyCreatedTopicAdapter;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

public class CreatedTopicsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ScrollMoreListView.OnScrollMoreListener,
		ResultCallback {

	private LinearLayout noDataLayout, connectErrorLayout;

	private TextView writeButton;

	private ScrollMoreListView listView;
	private MyCreatedTopicAdapter adapter;

	/**
	 * Accumulates every page received; null until the first successful reply, and kept across view
	 * re-creation.
	 */
	private List<Topic> topics;

	/**
	 * True from the start of a pull-to-refresh until its reply, so onResult2 merges at the top
	 * instead of appending.
	 */
	private boolean isRefreshing;

	private PtrFrameLayout refreshLayout;
	private PtrRotateHeader refreshHeader;

	/**
	 * Last page the server reported; a refresh does not reset it, so load-more continues after the
	 * pages already held.
	 */
	private int page = 1;

	public static CreatedTopicsFragment newInstance() {
		return new CreatedTopicsFragment();
	}

	public CreatedTopicsFragment() {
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
		writeButton = (TextView) view.findViewById(R.id.write_btn);
		writeButton.setVisibility(View.VISIBLE);
		writeButton.setText(R.string.go_create_group);
		// Opens the write screen; its result is handled in onActivityResult.
		writeButton.setOnClickListener(writeListener);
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
		MobclickAgent.onPageStart("我发布的话题");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我发布的话题");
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
				// A pull starts a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
						header);
			}
		});

		// Measuring with 0, 0 gives the header's natural height before layout; the header is kept
		// at twice that offset while loading, e.g. 60 px gives 120 px.
		refreshHeader.measure(0, 0);
		final int refreshHeight = refreshHeader.getMeasuredHeight();
		refreshLayout.setOffsetToKeepHeaderWhileLoading(2 * refreshHeight);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retained topics are redrawn without a request; otherwise the refresh is posted so it
		// starts after the layout is attached.
		if (topics != null) {
			showTopics(topics);
		} else {
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.autoRefresh();
				}
			});
		}

	}

	private void showTopics(List<Topic> topics) {
		// An empty result shows the no-data screen only on page 1; an empty later page leaves the
		// list as it is.
		if (topics == null || topics.size() == 0) {
			if (page == 1
					&& (topics == null || topics.size() == 0)) {
				noDataLayout.setVisibility(View.VISIBLE);
				connectErrorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		} else {
			noDataLayout.setVisibility(View.GONE);
			connectErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new MyCreatedTopicAdapter(getActivity(), topics);
				listView.setAdapter(adapter);
			} else {
				adapter.setTopics(topics);
				// After the view is recreated the new list has no adapter, so the existing one is
				// attached again.
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void loadTopics(int page) {
		TopicListRequest req = new TopicListRequest();
		req.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));

		req.setPage(page);
		req.setNumber(10);

		new ApiRequest(getActivity(), this).createTopicGroupList(req);
	}

	@Override
	public void onResult2(int flag, boolean isSuccess, Object response) {
		// Both loading indicators are stopped for any reply, whatever its flag.
		refreshLayout.refreshComplete();
		listView.onLoadComplete();
		// A failure ends the refresh state, so the next reply is not merged as a refresh.
		if (!isSuccess) isRefreshing = false;
		if (flag == ApiCodes.CREATE_TOPIC_GROUP_LIST) {
			if (isSuccess) {

				TopicPageResponse topicPageResponse = (TopicPageResponse) response;
				if (topicPageResponse != null) {
					if (isRefreshing) {

						if (topics != null && topicPageResponse.getList() != null) {
							// Walking the reply backwards and inserting at index 0 keeps the
							// reply's order at the top. E.g. held [C], reply [A, B, C]: C is
							// skipped, B gives [B, C], A gives [A, B, C]. Duplicates are found
							// with Topic.equals.
							for (int i = topicPageResponse.getList().size() - 1; i >= 0; i--) {
								Topic topic = topicPageResponse.getList().get(i);
								if (topics.indexOf(topic) == -1) {
									topics.add(0, topic);
								}
							}
						} else {
							// With nothing held yet, or no list in the reply, the reply's list
							// replaces topics, possibly with null.
							topics = topicPageResponse.getList();
						}

						isRefreshing = false;
					} else {
						// The next load-more asks for this page plus one.
						page = topicPageResponse.getPage();
						if (topics == null) {
							topics = topicPageResponse.getList();
						} else if (topicPageResponse.getList() != null) {
							topics.addAll(topicPageResponse.getList());
						}
					}

					// More pages remain while fewer topics are held than the reported total, e.g.
					// 10 of 25.
					if (topics != null
							&& topics.size() < topicPageResponse.getTotal()) {
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					showTopics(topics);
				}

			} else {
				// The error screen appears only when nothing has been loaded yet; otherwise the
				// loaded list stays visible.
				if (page == 1 && topics == null) {
					noDataLayout.setVisibility(View.GONE);
					connectErrorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}

		}
	}
	
    private View.OnClickListener writeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Intent intent = new Intent(getActivity(), WriteTopicActivity.class);
    		// onActivityResult does not check the request code, so this screen and the topic
    		// screen both refresh on RESULT_OK.
    		startActivityForResult(intent, 0);
        }
    };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the list's own adapter; a null item is ignored.
		Topic topic = (Topic) parent.getAdapter().getItem(position);

		if (topic != null) {
			Intent intent = new Intent(getActivity(), TopicInfoActivity.class);
			intent.putExtra("key_topic_id", topic.getTopicId());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onLoadMore() {
		loadTopics(page + 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("我创建的小组---onActivityResult");
		// Posted so the refresh runs on the layout's queue after the fragment has resumed.
		if (resultCode == Activity.RESULT_OK) {
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.autoRefresh();
				}
			});
		}
	}
}
