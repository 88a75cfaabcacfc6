/*
 * Shows the user's albums in a pull-to-refresh grid so one can be picked and handed back to the
 * calling screen. onCreate posts an automatic refresh that loads page 1 through loadPage, and
 * scrolling to the end loads the next page. Every reply lands in onResult2, which merges it into
 * items and updates the adapter. The loading, refreshing, hasMore and currentPage fields are
 * shared by these paths: they keep requests from overlapping, make refreshes prepend and scroll
 * loads append, and track paging. Tapping the title's right text closes the screen, returning the
 * selected album if there is one.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.AlbumListRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.AlbumListResponse;
import com.teldatix.nn.ui.adapter.AlbumAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class AlbumGridActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ResultCallback {
	GridViewWithHeaderAndFooter gridView;
	PtrFrameLayout ptrFrame;
	private AlbumAdapter adapter;
	private PtrRotateHeader headerView;
	private View footerView;
	/**
	 * True while fewer items are held than the server's total; scroll loads only start while it is
	 * set.
	 */
	private boolean hasMore;
	/**
	 * Last page appended by a scroll load; refreshes leave it unchanged, so the next scroll asks
	 * for currentPage + 1.
	 */
	private int currentPage = 1;
	/**
	 * Set once a request is sent and cleared in onResult2; while set, scroll loads are skipped and
	 * a refresh closes at once.
	 */
	private boolean loading;
	private TextView titleRightText;

	/**
	 * The list handed to the adapter; it stays null until the first reply that carries a list.
	 */
	private List<Album> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_grid);
		initViews();
		// Posted rather than called directly, so the refresh starts after onCreate returns and the
		// frame has been laid out.
		ptrFrame.post(new Runnable() {
			public void run() {
				ptrFrame.autoRefresh();
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();
		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		titleRightText = (TextView) findViewById(R.id.title_bar_right_tv);
		// Inflated with no parent and kept hidden until a scroll load starts.
		footerView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, null);
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view);
		gridView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		titleRightText.setText(R.string.complete);
		titleRightText.setOnClickListener(this);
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
				// A request is already pending, so the refresh header is closed at once instead of
				// sending a second request.
				if (loading) {
					frame.refreshComplete();
					return;
				}
				refreshing = true;
				loadPage(1);
			}
		});
		// measure(0, 0) passes unspecified specs, so the header reports its natural height before
		// layout; e.g. a 60px header is held at a 120px offset while loading.
		headerView.measure(0, 0);
		int height = headerView.getMeasuredHeight();
		ptrFrame.setOffsetToKeepHeaderWhileLoading(2 * height);
	}

	/**
	 * Marks the pending request as a pull-to-refresh, which tells onResult2 to prepend rather than
	 * append.
	 */
	boolean refreshing;

	/**
	 * Requests 15 albums of the given page, signed with the account token and user id; when no
	 * user is logged in it sends nothing and leaves loading false.
	 */
	public void loadPage(int page) {
		if (AccountManager.getInstance().isLoggedIn()) {
			AlbumListRequest req = new AlbumListRequest();
			req.setPage(page);
			req.setNumber(15);
			req.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(),
					AccountManager.getInstance().getUser().getUserId()));
			new ApiRequest(this, this).getSetList(req);
			loading = true;
		}

	}

	/**
	 * Builds the adapter on the first non-null list and afterwards hands it the list again and
	 * notifies it; does nothing while items is null.
	 */
	private void updateAdapter() {
		if (items != null) {
			if (adapter == null) {
				adapter = new AlbumAdapter(this, items);
				gridView.setAdapter(adapter);
			} else {
				adapter.setData(items);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("写文章专辑选择页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("写文章专辑选择页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResult2(int requestCode, boolean success, Object obj) {
		// Clears loading for every result, failures included, so a later scroll can retry.
		// refreshing is cleared for every result as well.
		hideLoading();
		ptrFrame.refreshComplete();
		loading = false;
		// Captured before clearing so the merge below still knows which kind of request this reply
		// answers.
		boolean wasRefreshing = refreshing;
		refreshing = false;
		if (success && requestCode == ApiCodes.ALBUM_LIST) {
			AlbumListResponse res = (AlbumListResponse) obj;
			footerView.setVisibility(View.GONE);
			if (res != null) {

				if (wasRefreshing) {
					if (items == null || res.getList() == null) {
						items = res.getList();
					} else {
						// Prepend fetched items that are not in the list yet
						for (int i = res.getList().size() - 1; i >= 0; i--) {
							// Walking backwards keeps the fetched order at the top: fetching
							// [A,B,C] into [B,D] adds C, skips B because indexOf (equals) finds
							// it, then adds A, giving [A,C,B,D].
							Album album = res.getList().get(i);
							if (items.indexOf(album) == -1) {
								items.add(0, album);
							}
						}
					}
					refreshing = false;
				} else {

					// Only scroll loads move currentPage, and they take the page number the server
					// reports.
					currentPage = res.getPage();
					if (items == null || res.getList() == null) {
						items = res.getList();
					} else {
						items.addAll(res.getList());
					}
				}
				// E.g. holding 15 of 40 keeps hasMore true; holding 40 of 40 clears it and removes
				// the footer from the grid, and nothing here adds it back.
				if (items != null && items.size() < res.getTotal()) {
					hasMore = true;
				} else {
					hasMore = false;
					gridView.removeFooterView(footerView);
				}
				updateAdapter();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_right_tv:
				if (adapter != null) {
					// -1 means no cell is selected; finish then runs without setResult and the
					// caller gets the default cancelled result.
					int position = adapter.getSelectedPosition();
					if (position != -1) {
						Album item = (Album) adapter.getItem(position);
						Intent intent = new Intent();
						intent.putExtra("album", item);
						setResult(Activity.RESULT_OK, intent);
					}
				}
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the already selected cell does nothing; a new choice invalidates the grid so its
		// cells are rebuilt with the new selection.
		if (adapter.getSelectedPosition() != position) {
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is on screen, e.g. first 10 + visible 5 == total 15, and only if
		// more pages exist and no request is pending; onScroll repeats often, so the loading check
		// keeps this to one request per page.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMore && !loading) {
			footerView.setVisibility(View.VISIBLE);
			loadPage(currentPage + 1);
		}
	}
}
