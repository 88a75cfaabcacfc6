/*
 * Shows a paged list of albums a user subscribes to, either the viewer's own list or another
 * user's, chosen by intent extras. A pull-to-refresh starts on its own once laid out and requests
 * page 1, and reaching the list end requests the next page. Responses for both, and for the delete
 * action, come back through onResult2. It merges the items into the shared albums list, sets the
 * has-more flag and the count, then calls refreshList to choose between the empty view, the error
 * view and the list. A long press asks for confirmation and sends a delete; on success the
 * remembered position is removed locally.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.widget.ScrollMoreListView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.SessionAction;
import com.teldatix.nn.model.request.SubscriptionListRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.SubscriptionListResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.SubscriptionAdapter2;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MySubscriptionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ScrollMoreListView.ScrollMoreListener, ResultCallback {

	/**
	 * Intent extra keys; KEY_FROM carries FROM_SELF or FROM_OTHER and picks the title and
	 * analytics page name.
	 */
	public static final String KEY_USER_ID = "key_user_id";
	public static final String KEY_FROM = "key_from";
	// 来源自己的
	public static final int FROM_SELF = 1;
	// 来自别人的
	public static final int FROM_OTHER = 0;

	protected ScrollMoreListView listView;

	private LinearLayout noDataLayout;
	private LinearLayout connectErrorLayout;
	private TextView numText;

	protected PtrFrameLayout ptrFrame;
	protected PtrRotateHeader header;
	private List<Album> albums;
	/**
	 * Server-reported total, used for the has-more check and the count label, and decremented
	 * after each successful delete.
	 */
	private int total;
	/**
	 * Remembered so onResult2 knows which row to drop once the delete response arrives.
	 */
	private int longClickPosition;

	/**
	 * True while a page-1 refresh is pending, so its result is merged at the front instead of
	 * appended.
	 */
	protected boolean refreshing;
	/**
	 * Last page received through load-more; onLoadMore asks for page + 1, and a refresh does not
	 * reset it.
	 */
	protected int page = 1;

	private SubscriptionAdapter2 adapter;
	private String userId;

	public int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subscription);
		if (getIntent() != null) {
			userId = getIntent().getStringExtra(KEY_USER_ID);
			// Without the extra the screen behaves as another user's list.
			from = getIntent().getIntExtra(KEY_FROM, FROM_OTHER);
		}
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBarLine.setVisibility(View.VISIBLE);
		if (from == FROM_SELF) {
			titleBarTitleText.setText(R.string.my_subscription);
		} else {
			titleBarTitleText.setText(R.string.ta_subscription);
		}
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
		numText = (TextView) findViewById(R.id.num_txt);

		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		listView = (ScrollMoreListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		listView.setScrollMoreListener(this);
		listView.setOnItemLongClickListener(this);

		setupPtr();
		// Posting defers autoRefresh until the frame has been attached and laid out.
		ptrFrame.post(new Runnable() {

			@Override
			public void run() {
				ptrFrame.autoRefresh();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (from == FROM_SELF) {
			MobclickAgent.onPageStart("我的订阅页");
		} else {
			MobclickAgent.onPageStart("Ta的订阅页");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (from == FROM_SELF) {
			MobclickAgent.onPageEnd("我的订阅页");
		} else {
			MobclickAgent.onPageEnd("Ta的订阅页");
		}
		MobclickAgent.onPause(this);
	}

	private void setupPtr() {
		header = new PtrRotateHeader(this);
		ptrFrame.setPinContent(true);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				loadPage(1);
				// Marks the next list response as a refresh for the merge in onResult2.
				refreshing = true;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull is allowed only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});

		// Measuring with zero specs (UNSPECIFIED) gives the header's natural height; a 60 px
		// header keeps a 120 px offset while loading.
		header.measure(0, 0);
		int keepHeight = header.getMeasuredHeight() * 2;

		ptrFrame.setOffsetToKeepHeaderWhileLoading(keepHeight);
	}

	private void loadPage(int page) {
		SubscriptionListRequest request = new SubscriptionListRequest();
		request.setAimu_id(userId);
		// Ten albums per page.
		request.setNumber(10);
		request.setPage(page);
		ApiRequest apiRequest = new ApiRequest(this, this);
		apiRequest.getRecordList(request);
	}

	/**
	 * 根据数据刷新布局
	 */
	public void refreshList() {
		// An empty result shows the empty view only on page 1; on later pages the current views
		// stay as they are.
		if (albums == null || albums.size() == 0) {
			if (page == 1 && (albums == null || albums.size() == 0)) {
				noDataLayout.setVisibility(View.VISIBLE);
				connectErrorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		} else {
			noDataLayout.setVisibility(View.GONE);
			connectErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The adapter is created on the first non-empty result and later just given the new
			// list.
			if (adapter == null) {
				adapter = new SubscriptionAdapter2(this, albums);
				listView.setAdapter(adapter);
			} else {
				adapter.setSubscriptions(albums);
				adapter.notifyDataSetChanged();
			}

			updateCount(total);
		}
	}

	/**
	 * 更新订阅总数
	 */
	public void updateCount(int count) {
		// A count of 12 shows as "12个".
		numText.setText(count + "个");
	}

	@Override
	public void onResult2(int requestCode, boolean result, Object data) {
		// Runs for every response, including delete, so the spinner and loading view always stop.
		ptrFrame.refreshComplete();
		hideLoading();
		if (requestCode == ApiCodes.RECORD_LIST) {
			if (result) {
				SubscriptionListResponse response = (SubscriptionListResponse) data;
				if (response != null) {
					total = response.getTotal();
					if (refreshing) {
						// Walks the response backwards and inserts each album not already present
						// (by equals) at index 0, keeping server order on top; with albums [C, D]
						// and response [A, B, C], C is skipped, then B and A give [A, B, C, D].
						if (albums != null && response.getList() != null) {
							for (int i = response.getList().size() - 1; i >= 0; i--) {
								Album album = response.getList().get(i);

								if (albums.indexOf(album) == -1)
									albums.add(0, album);

							}
						} else
							albums = response.getList();
						refreshing = false;
					} else {
						// Load-more takes the page number from the response and appends without
						// checking for duplicates.
						page = response.getPage();
						if (albums != null && response.getList() != null)
							albums.addAll(response.getList());
						else
							albums = response.getList();
					}
					listView.loadMoreComplete();

					// More pages remain while fewer than total are loaded, e.g. 20 of 25 gives
					// true.
					if (albums != null && albums.size() < response.getTotal()) {
						listView.setHasMore(true);
					} else
						listView.setHasMore(false);

					refreshList();
				}

			} else {
				refreshing = false;
				// The error view appears only if nothing has loaded yet; otherwise the existing
				// list stays.
				if (page == 1 && albums == null) {
					noDataLayout.setVisibility(View.GONE);
					connectErrorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		} else if (requestCode == ApiCodes.SET_RECORD) {
			if (result) {
				ApiResponse baseResponse = (ApiResponse) data;
				if (baseResponse != null) {
					ToastUtils.showToast(this, baseResponse.getMsg());
					// The server message is shown either way; only state 1 removes the row and
					// lowers the count.
					if (baseResponse.getState() == 1L) {
						// 从列表中删除
						albums.remove(longClickPosition);
						adapter.notifyDataSetChanged();
						total--;
						updateCount(total);
					}
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		loadPage(page + 1);
	}

	/**
	 * 删除我订阅的专辑
	 */
	private void deleteAlbum(Album album) {
		if (album != null) {
			SessionAction action = new SessionAction();
			// The token is a signature built from the session key and flags.
			action.setMd5_token(ArticleUtils.buildSignature(SessionState
					.getInstance().getSessionKey(), SessionState.getInstance()
					.getFlags()));
			action.setS_id(album.getId());
			// Action type 1 is the value this screen sends to delete the subscription.
			action.setAction_type(1L);
			new ApiRequest(this, this).getSetRecord(action);
			showLoading();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Album album = (Album) parent.getAdapter().getItem(position);
		// Type 1 opens the read-album detail, anything else the radio-album detail, each with its
		// own extra key.
		if (album.getType() == 1) {
			Intent intent = new Intent(this, ReadAlbumDetailActivity.class);
			intent.putExtra("key_album_id", album.getId());
			startActivity(intent);
		} else {
			// 广播专辑详情
			Intent radioIntent = new Intent(this,
					RadioAlbumDetailActivity.class);
			radioIntent
					.putExtra("arg_radio_id", album.getId());
			startActivity(radioIntent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Album album = (Album) parent.getAdapter().getItem(position);
		longClickPosition = position;
		ConfirmDialogs.showThreeButtonsKeepCurrent(this, "确定要删除选中专辑？",
				"确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ConfirmDialogs.currentDialog.dismiss();
						deleteAlbum(album);
					}
				}, "取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ConfirmDialogs.currentDialog.dismiss();
					}
				});

		// Returning true consumes the long press so onItemClick does not also fire.
		return true;
	}
}
