/*
 * Shows a paged list of one user's moments, whose id comes from the starting intent.
 * Pull-to-refresh loads page 1, and scrolling to the end loads the next page. onResult2 merges
 * each response into the shared moments list: a refresh puts new items in front, while a next-page
 * load appends and updates page. Whether a response is a refresh or a next page is decided by
 * isRefreshing. Tapping an item opens its detail, and a long press offers deletion through its own
 * callback. Only when the user id matches the session flags are the "我的瞬间" title and a post button
 * shown.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.GroupNoteRequest;
import com.teldatix.nn.model.request.MomentListRequest2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.model.vo.MomentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.MomentAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.TitleBarView;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class UserMomentActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScrollMoreListView.OnScrollMoreListener, ResultCallback {

	/**
	 * Intent extra holding the id of the user whose moments are listed; it is sent as aimu_id in
	 * every list request.
	 */
	public static final String EXTRA_USER_ID = "key_user_id";

	/**
	 * Items shown by the adapter; it is replaced by the first response's list and merged into
	 * afterwards.
	 */
	private List<Moment>       moments;
	/**
	 * Last page number reported by a next-page response; onLoadMore asks for the page after it.
	 */
	private int                page  = 1;
	private TitleBarView       titleBar;
	private ScrollMoreListView listView;
	private LinearLayout       noDataLayout;
	private LinearLayout       connectErrorLayout;
	private MomentAdapter      adapter;
	private int                total;
	private PtrFrameLayout     ptrFrame;
	private PtrRotateHeader    ptrHeader;
	/**
	 * Set when a pull-to-refresh starts; onResult2 reads and clears it to choose between
	 * prepending and appending.
	 */
	private boolean            isRefreshing; // 是刷新加载
	private String             userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_moments);

		if (getIntent() != null) {
			userId = getIntent().getStringExtra(EXTRA_USER_ID);
		}
		initViews();
		listView.setScrollMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// moments is always null in a new instance, so this branch runs; the refresh is posted to
		// the frame's queue so it runs after onCreate returns.
		if (moments == null || moments.size() < 1) {
			ptrFrame.post(new Runnable() {
				@Override
				public void run() {
					ptrFrame.autoRefresh();
				}
			});
		} else {
			refreshList();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart("我的瞬间");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd("我的瞬间");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		listView = (ScrollMoreListView) findViewById(R.id.list_view);
		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);

		// Own page only: the user id is compared with the session flags, and a mismatch or a null
		// id gives the "Ta的瞬间" title with no post button.
		if (userId != null && userId.equals(SessionState.getInstance().getFlags())) {
			titleBar.setTitle("我的瞬间");
			titleBar.setRightText(R.string.deliver);
			titleBar.rightTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(v.getContext(), "rsx3_myMoment_create_moment");
					Intent intent = new Intent(v.getContext(), WriteMomentActivity.class);
					// Request code 0; onActivityResult refreshes after any RESULT_OK, whatever the
					// request code.
					startActivityForResult(intent, 0);
				}
			});
		} else {
			titleBar.setTitle("Ta的瞬间");
		}

		setupPullToRefresh();
	}

	private void setupPullToRefresh() {
		// Header
		ptrHeader = new PtrRotateHeader(this);
		ptrFrame.setPinContent(true);
		ptrFrame.setHeaderView(ptrHeader);
		ptrFrame.addPtrUIHandler(ptrHeader);

		// Pull to refresh handler
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadMoments(1);
				isRefreshing = true;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list is scrolled to the top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});

		// Allow pull-to-refresh header to stay when loading
		ptrHeader.measure(0, 0);
		int height = ptrHeader.getMeasuredHeight();
		ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
	}

	/**
	 * A count below 1 hides the number; otherwise a total of 12, for example, shows as "12个".
	 */
	public void setTitleCount(int count) {
		if (count < 1) {
			titleBar.setShowNumber(false);
		} else {
			titleBar.setNumber(count + "个");
		}
	}

	/**
	 * Shows the no-data layout when the list is null or empty, otherwise the list; the adapter is
	 * created once and then only refreshed.
	 */
	private void refreshList() {
		connectErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		if (moments == null || moments.size() < 1) {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new MomentAdapter(this, moments);
				listView.setAdapter(adapter);
			} else {
				adapter.setMoments(moments);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each request asks for 10 items of the given page.
	 */
	private void loadMoments(int currentPage) {
		MomentListRequest2 postForm = new MomentListRequest2();
		postForm.setPage(currentPage);
		postForm.setNumber(10);
		postForm.setAimu_id(userId);
		ApiRequest apiRequest = new ApiRequest(this, this);
		apiRequest.getMyBbsList(postForm);
	}

	@Override
	public void onResult2(int tag, boolean isSuccess, Object result) {
		// Called for every response, successful or not, so the pull-to-refresh header always
		// closes.
		ptrFrame.refreshComplete();
		if (tag == ApiCodes.MOMENT_LIST) {
			if (isSuccess) {
				MomentPage listResponse = (MomentPage) result;
				if (listResponse != null) {
					setTitleCount(listResponse.getTotal());
					if (isRefreshing) {
						// 刷新时把新数据插到列表前面
						if (moments != null && listResponse.getList() != null) {
							// Walking backwards and inserting at 0 keeps the page's order: with
							// [A,B,C] arriving and [C,D] held, C is skipped as already present,
							// giving [B,C,D] and then [A,B,C,D].
							for (int i = listResponse.getList().size() - 1; i >= 0; i--) {
								Moment moment = listResponse.getList().get(i);
								if (moments.indexOf(moment) == -1) {
									moments.add(0, moment);
								}
							}
						} else {
							moments = listResponse.getList();
						}
						isRefreshing = false;
					} else {
						// A refresh leaves page unchanged; only next-page responses move it
						// forward.
						page = listResponse.getPage();
						if (moments != null && listResponse.getList() != null) {
							moments.addAll(listResponse.getList());
						} else {
							moments = listResponse.getList();
						}
					}

					Logger.info("total:" + listResponse.getTotal());
					// More pages are offered while fewer items are held than the server total: 20
					// held of 25 sets hasMore, while 25 of 25 clears it.
					if (moments != null && moments.size() < listResponse.getTotal()) {
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					listView.onLoadComplete();
					refreshList();
				}
			} else {
				// After a failure, the connection-error layout replaces the list only when nothing
				// has ever loaded and page is still 1; otherwise the old list stays.
				isRefreshing = false;
				if (page == 1) {
					if (moments == null) {
						noDataLayout.setVisibility(View.GONE);
						connectErrorLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The item is taken from the view's own adapter, and its id is passed to the detail
		// screen.
		Moment moment = (Moment) adapterView.getAdapter().getItem(position);
		if (moment != null) {
			Intent intent = new Intent(this, MomentDetailActivity.class);
			intent.putExtra("key_moment_id", moment.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore() {
		loadMoments(page + 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		final Moment moment = (Moment) adapterView.getAdapter().getItem(position);

		if (moment != null) {
			ConfirmDialogs.showThreeButtonsKeepCurrent(this, getString(R.string.alert_delete_moment), getString(R.string.confirm), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ConfirmDialogs.currentDialog.dismiss();
					deleteMoment(moment);
				}
			}, getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ConfirmDialogs.currentDialog.dismiss();
				}
			});
		}

		// Returning true consumes the long press, so it does not also open the detail screen.
		return true;
	}

	/**
	 * Deletes through a separate callback, so onResult2 never sees the delete response.
	 */
	private void deleteMoment(final Moment moment) {
		GroupNoteRequest deleteRequest = new GroupNoteRequest();
		deleteRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
		deleteRequest.setN_id(moment.getId());
		ApiRequest apiRequest = new ApiRequest(this, new ResultCallback() {
			@Override
			public void onResult2(int tag, boolean isSuccess, Object result) {
				hideLoading();
				if (isSuccess) {
					ApiResponse response = (ApiResponse) result;
					if (response != null) {
						ToastUtils.showToast(UserMomentActivity.this, response.getMsg());
						// Only state 1 removes the item locally; the title count and hasMore are
						// not recalculated here.
						if (response.getState() == 1) {
							moments.remove(moment);
							adapter.setMoments(moments);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		apiRequest.deleteBbs(deleteRequest);
		showLoading();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return, such as from posting a new moment, triggers a refresh that prepends
		// any new items.
		if (resultCode == RESULT_OK) {
			ptrFrame.autoRefresh();
		}
	}
}
