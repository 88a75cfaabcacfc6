/*
 * Lists the user's articles of one status, drafts or items under review, chosen by the KEY_TYPE
 * extra, with pull-to-refresh and scroll-to-load paging. The status picks the title, the analytics
 * page name and the action code sent in loadData. Responses follow the same path as the main
 * article list: a refresh prepends unseen items, a load-more appends a page and tracks the
 * server's page number, then showData picks the list, empty or error layout. Items in state "0"
 * reopen in the editor and others open the detail screen; returning from there marks this screen's
 * result OK and reloads from page one.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.PageRequest2;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.ArticleStatusAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.TitleBarView;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class UserArticleChildActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ScrollMoreListView.OnScrollMoreListener, ResultCallback {
	private PtrFrameLayout ptrFrame;
	private PtrRotateHeader ptrHeader;

	private ScrollMoreListView listView;
	private ArticleStatusAdapter adapter;
	private TitleBarView titleBar;

	private LinearLayout noDataLayout;
	private LinearLayout connectErrorLayout;

	private List<Content> contentList;

	private int total;

	private int page = 1;
	private boolean refreshing;
	/**
	 * Read from KEY_TYPE, defaulting to TYPE_DRAFT; any other value sets no title or analytics
	 * page name, and loadData sends action 3 for it.
	 */
	private int contentType;
	private boolean reloadNeeded;

	public static final int TYPE_DRAFT = 0;
	public static final int TYPE_REVIEWING = 1;

	public static final String KEY_TYPE = "key_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_notes);

		// Must be read before initViews, which chooses the title from contentType.
		if (getIntent() != null)
			contentType = getIntent().getIntExtra(KEY_TYPE, TYPE_DRAFT);
		initViews();
		listView.setScrollMoreListener(this);
		listView.setOnItemClickListener(this);
		// contentList is still null on a fresh instance, so the posted autoRefresh runs once
		// onCreate returns.
		if (contentList == null || contentList.size() < 1) {
			ptrFrame.post(new Runnable() {
				@Override
				public void run() {
					ptrFrame.autoRefresh();
				}
			});
		} else {
			showData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (contentType == TYPE_DRAFT)
			MobclickAgent.onPageStart("草稿箱页");
		else if (contentType == TYPE_REVIEWING)
			MobclickAgent.onPageStart("审核中的作品页");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (contentType == TYPE_DRAFT)
			MobclickAgent.onPageEnd("草稿箱页");
		else if (contentType == TYPE_REVIEWING)
			MobclickAgent.onPageEnd("审核中的作品页");
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		listView = (ScrollMoreListView) findViewById(R.id.list_view);
		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);

		if (contentType == TYPE_DRAFT)
			titleBar.setTitle("草稿箱");
		else if (contentType == TYPE_REVIEWING)
			titleBar.setTitle("审核中的作品");
		initPtr();
	}

	private void initPtr() {
		ptrHeader = new PtrRotateHeader(this);
		ptrFrame.setPinContent(true);
		ptrFrame.setHeaderView(ptrHeader);
		ptrFrame.addPtrUIHandler(ptrHeader);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// A refresh always asks for page 1 and marks refreshing so onResult2 merges at the
				// top.
				loadData(1);
				refreshing = true;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
				// Checks the list itself, so a pull starts only when the list is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, header);
			}
		});

		ptrHeader.measure(0, 0);
		int h = ptrHeader.getMeasuredHeight();
		// The offset is twice the header's natural height, e.g. 120px for a 60px header.
		ptrFrame.setOffsetToKeepHeaderWhileLoading(h * 2);
	}

	private void updateTitleNumber(int start) {
		if (start < 1) {
			titleBar.setShowNumber(false);
		} else {
			titleBar.setNumber(start + "个");
		}
	}

	public void loadData(int targetPage) {

		Logger.log("UserAriticleChildActivity----getData----11111111:");

		PageRequest2 params = new PageRequest2();
		params.setPage(targetPage);
		params.setNumber(10);
		// Action 4 asks for drafts; every other type, including reviewing, sends 3.
		if (contentType == TYPE_DRAFT)
			params.setAction(4);
		else
			params.setAction(3);
		String singStr = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState
				.getInstance().getFlags());

		params.setMd5_token(singStr);

		ApiRequest request = new ApiRequest(this, this);
		request.getV3SelfContentList(params);
		Logger.log("UserAriticleChildActivity----getData----222222:");
	}

	private void showData() {
		Logger.log("UserAriticleChildActivity----showData----00000:");
		connectErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// Unlike the main article list there are no header counts, so an empty or null list alone
		// shows the empty layout.
		if (contentList == null || contentList.size() < 1) {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new ArticleStatusAdapter(this, contentList);
				listView.setAdapter(adapter);
			} else {
				adapter.setContents(contentList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResult2(int type, boolean success, Object obj) {
		Logger.log("UserAriticleChildActivity----callback----00000:");
		// Collapses the pull header for every response before the type is checked.
		ptrFrame.refreshComplete();
		Logger.log("UserAriticleChildActivity----callback----1111:");
		if (type == ApiCodes.V3_SELF_CONTENT_LIST) {
			if (!success) {
				refreshing = false;
				// Shows the error layout only when no data has loaded yet.
				if (page == 1 && contentList == null) {
					noDataLayout.setVisibility(View.GONE);
					connectErrorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			} else {
				ContentPage vo = (ContentPage) obj;
				if (vo != null) {
					total = vo.getTotal();
					if (refreshing) {
						// A null on either side replaces the list; otherwise items missing by
						// indexOf are inserted at 0 from the end, so fetched [A, B, C] over [B]
						// becomes [A, C, B].
						if (contentList == null || vo.getList() == null)
							contentList = vo.getList();
						else {
							// Prepend fetched items that are not yet in the list, keeping their order
							for (int i = vo.getList().size() - 1; i >= 0; i--) {
								Content content = vo.getList().get(i);
								if (contentList.indexOf(content) == -1) {
									contentList.add(0, content);
								}
							}
						}
						refreshing = false;
					} else {
						// Load-more follows the server's page number so onLoadMore asks for the
						// next one.
						page = vo.getPage();
						if (contentList == null) {
							contentList = vo.getList();
						} else if (vo.getList() != null) {
							contentList.addAll(vo.getList());
						}
					}
					// More pages remain while fewer items are held than the total, e.g. 10 of 25.
					if (contentList != null && contentList.size() < vo.getTotal()) {
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					listView.onScrollMoreComplete();
					showData();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Content content = (Content) parent.getAdapter().getItem(position);

		// State "0" reopens the article in the editor by id, using request code 10, which
		// onActivityResult reacts to.
		if (content.getState().equals("0")) {
			Intent intent = new Intent(this, WriteContentActivity.class);
			intent.putExtra("key_article_id", content.getId());
			startActivityForResult(intent, 10);
		} else {
			Intent intent = new Intent(this, ContentInfoActivity.class);
			Bundle bundle = new Bundle();
			// key_from is 1 for drafts and 2 for reviewing; any other type sends none.
			if (contentType == TYPE_DRAFT) {
				intent.putExtra("key_from", 1);
			} else if (contentType == TYPE_REVIEWING) {
				intent.putExtra("key_from", 2);
			}
			bundle.putString("key_content_id", content.getId());
			bundle.putInt("key_content_type", ContentInfoActivity.TYPE_SINGLE);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	public void onLoadMore() {
		loadData(page + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("UserAriticleChildActivity--onActivityResult----requestCode:" + requestCode + "      resultCode:"
				+ resultCode);
		// Either an OK result or request code 10 alone triggers the reload, so a return from the
		// editor reloads whatever its result.
		if (resultCode == RESULT_OK || requestCode == 10) {
			// Sets this screen's own result to OK for whatever started it.
			setResult(RESULT_OK);
			// page and the list are reset before the posted autoRefresh, so the refresh inserts
			// every fetched item into an empty list.
			page = 1;
			if (contentList != null) {
				contentList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					Logger.log("UserAriticleChildActivity----onActivityResult----notifyDataSetChanged:");
				}
				Logger.log("UserAriticleChildActivity----onActivityResult----11111111:");
			}
			Logger.log("UserAriticleChildActivity----onActivityResult----222222222222:");
			ptrFrame.post(new Runnable() {
				@Override
				public void run() {
					ptrFrame.autoRefresh();
				}
			});
		}
	}
}
