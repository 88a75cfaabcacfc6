/*
 * Lists groups with pull-to-refresh and load-more paging, and opens a group's detail screen on
 * tap. An automatic refresh posted from onCreate loads page 1, and the list's load-more callback
 * asks for currentPage + 1. Each reply reaches onResult2, which prepends on a refresh or appends
 * otherwise, sets the list's has-more flag and updates the adapter. The refreshing flag tells
 * onResult2 which merge to apply and is cleared after every reply.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.model.request.TopicListRequest2;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.GroupPage;
import com.teldatix.nn.ui.adapter.GroupListAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class AllGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ScrollMoreListView.LoadMoreListener, ResultCallback {
	ScrollMoreListView listView;
	private GroupListAdapter adapter;
	PtrFrameLayout ptrFrame;
	private PtrRotateHeader headerView;
	/**
	 * The list handed to the adapter; it stays null until the first reply that carries a list.
	 */
	private List<GroupInfo> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_group);
		setupViews();
		// Posted so the refresh starts after onCreate returns and the frame has been laid out.
		ptrFrame.post(new Runnable() {
			public void run() {
				ptrFrame.autoRefresh();
			}
		});
	}

	private void setupViews() {
		backButton = (ImageButton) findViewById(R.id.title_bar_back_btn);
		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		listView = (ScrollMoreListView) findViewById(R.id.list_view);
		listView.setScrollMoreListener(this);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initPtrFrame();
	}

	private void initPtrFrame() {
		headerView = new PtrRotateHeader(this);
		ptrFrame.setPinContent(true);
		ptrFrame.setHeaderView(headerView);
		ptrFrame.addPtrUIHandler(headerView);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Set before the request so onResult2 prepends the reply; the next reply clears
				// it.
				refreshing = true;
				loadPage(1);
			}
		});
		// Unspecified measure specs give the header's natural height before layout; the frame
		// keeps twice that offset while loading.
		headerView.measure(0, 0);
		int height = headerView.getMeasuredHeight();
		ptrFrame.setOffsetToKeepHeaderWhileLoading(2 * height);
	}

	boolean refreshing;
	/**
	 * Updated only by load-more replies; a refresh leaves it alone, so paging continues after the
	 * pages already appended.
	 */
	private int currentPage = 1;

	/**
	 * Requests 10 groups of the given page with no login check or signature; the reply arrives in
	 * onResult2.
	 */
	public void loadPage(int page) {
		TopicListRequest2 req = new TopicListRequest2();
		req.setPage(page);
		req.setNumber(10);
		new ApiRequest(this, this).getGroupList(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("全部小组页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("全部小组页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResult2(int requestCode, boolean success, Object obj) {
		ptrFrame.refreshComplete();
		// Called for every response, failures and refreshes included, so the list can accept
		// the next load-more.
		listView.onLoadMoreComplete();
		if (success && requestCode == ApiCodes.GROUP_LIST) {
			GroupPage res = (GroupPage) obj;
			if (res != null) {

				if (refreshing) {
					if (groups == null || res.getList() == null) {
						groups = res.getList();
					} else {
						// Prepend fetched groups that are not in the list yet
						for (int i = res.getList().size() - 1; i >= 0; i--) {
							// Walking backwards keeps the fetched order at the top: fetching
							// [A,B,C] into [B,D] adds C, skips B because indexOf (equals) finds
							// it, then adds A, giving [A,C,B,D].
							GroupInfo group = res.getList().get(i);
							if (groups.indexOf(group) == -1) {
								groups.add(0, group);
							}
						}
					}
					refreshing = false;
				} else {

					// Takes the page number the server reports, so the next load-more asks for the
					// page after it.
					currentPage = res.getPage();
					if (groups == null) {
						groups = res.getList();
					} else {
						groups.addAll(res.getList());
					}
				}
				// E.g. holding 20 of a total of 35 keeps load-more on; holding 35 of 35 turns it
				// off.
				if (groups != null && groups.size() < res.getTotal()) {
					listView.setHasMore(true);
				} else {
					listView.setHasMore(false);
				}
				updateAdapter();
			}
		}
		refreshing = false;
	}

	private void updateAdapter() {
		if (groups != null) {
			if (adapter == null) {
				adapter = new GroupListAdapter(this, groups);
				listView.setAdapter(adapter);
			} else {
				adapter.setData(groups);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item from the parent's adapter and passes only its id to GroupDetailActivity
		// under key_group_id.
		GroupInfo groupInfo = (GroupInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, GroupDetailActivity.class);
		intent.putExtra("key_group_id", groupInfo.getId());
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one appended; e.g. after pages 1 and 2 this requests
		// page 3.
		loadPage(currentPage + 1);
	}
}
