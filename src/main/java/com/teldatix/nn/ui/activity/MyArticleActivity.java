/*
 * Lists the signed-in user's own articles in pages beneath a head view that shows collected works
 * and counts, and opens screens to write an article or create a collection. A pull-to-refresh
 * first asks for up to 50 collected works, and that result asks for page 1 of the articles;
 * load-more asks for the page after the last one. onResult2 branches on the action code:
 * ARTICLE_LIST replaces the list when refreshing and appends otherwise, stores checkSize and
 * writeSize, and sets whether more pages exist, while COLLECTED_WORKS hands the works to the head
 * view. refreshList then picks between the empty view and the list and decides whether the head
 * view is attached. Coming back from the writer screen starts another refresh.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AuthorContentsRequest;
import com.teldatix.nn.model.request.AuthorInfoRequest;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.CollectedWorksResult;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.ArticleAdapter;
import com.teldatix.nn.ui.collectedworks.CollectedWorksEditFragment;
import com.teldatix.nn.ui.collectedworks.CollectedWorksListener;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.TitleBarView;
import com.teldatix.nn.ui.view.UserArticleHeadView;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyArticleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ScrollMoreListView.ScrollMoreListener, ResultCallback {

	public static final int PAGE_SIZE = 10;

	private PtrFrameLayout ptrFrame;
	private PtrRotateHeader ptrHeader;
	private ScrollMoreListView listView;
	private TitleBarView titleBarView;
	private ArticleAdapter articleAdapter;
	private List<Content> articles;
	private int total;
	/**
	 * Counts copied from each ARTICLE_LIST result; together with the collected works they decide
	 * whether the head view is shown and whether the screen counts as empty.
	 */
	private int checkSize;
	private int writeSize;
	private boolean isRefreshing;
	private int page = 1;
	private LinearLayout noDataLayout;
	private LinearLayout connectErrorLayout;
	private LinearLayout bottomLayout;

	private UserArticleHeadView articleHeadView;

	private List<Album2> collectedWorks;

	private TextView writeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_article);
		initViews();
		articles = new ArrayList<Content>();
		collectedWorks = new ArrayList<Album2>();
		listView.setScrollMoreListener(this);
		listView.setOnItemClickListener(this);
		// articles was created on the line above, so the posted autoRefresh runs here; posting
		// waits until the frame is laid out.
		if (articles == null || articles.size() < 1) {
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
		MobclickAgent.onPageStart("我的文章页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的文章页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
		titleBarView.setShowNumber(false);
		listView = (ScrollMoreListView) findViewById(R.id.list_view);
		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottomLayout.setOnClickListener(this);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
		writeButton = (TextView) findViewById(R.id.write_btn);
		// The write button and the title bar's right text share one listener that opens
		// WriteContentActivity.
		writeButton.setVisibility(View.VISIBLE);
		writeButton.setOnClickListener(writeClickListener);
		titleBarView.setTitle("我的文章");
		titleBarView.setRightText("写文章");
		titleBarView.rightTextView.setOnClickListener(writeClickListener);
		articleHeadView = new UserArticleHeadView(this);
		listView.addHeaderView(articleHeadView);
		initPtr();

	}

	private void initPtr() {
		ptrHeader = new PtrRotateHeader(this);
		ptrFrame.setPinContent(true);
		ptrFrame.setHeaderView(ptrHeader);
		ptrFrame.addPtrUIHandler(ptrHeader);
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Refresh asks for the collected works, whose result then asks for page 1 of the
				// articles, and drops the cached collected works. isRefreshing makes the
				// ARTICLE_LIST result replace the list instead of appending.
				loadCollectedWorks();
				collectedWorks = null;
				isRefreshing = true;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
						header);
			}
		});
		// measure(0, 0) gives the refresh header's natural height; the header stays at twice that
		// offset while loading, for example 80 px gives 160 px.
		ptrHeader.measure(0, 0);
		int headerHeight = ptrHeader.getMeasuredHeight();
		ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
	}

	private void refreshList() {
		connectErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// articles can be null when a response list was null and got assigned directly.
		if (articles == null) {
			articles = new ArrayList<Content>();
		}
		// The head view is removed first and added back only when there is header data, so it is
		// never attached twice.
		listView.removeHeaderView(articleHeadView);
		// The empty view shows only when there are no articles, both counts are below 1 and there
		// are no collected works; three articles with no counts or works show the list without the
		// head view.
		if (articles.size() < 1 && checkSize < 1
				&& writeSize < 1
				&& (collectedWorks == null || collectedWorks.size() < 1)) {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			if (checkSize > 0 || writeSize > 0
					|| (collectedWorks != null && collectedWorks.size() > 0)) {
				listView.addHeaderView(articleHeadView);
			}
			if (articleAdapter == null) {
				articleAdapter = new ArticleAdapter(this, articles);
				listView.setAdapter(articleAdapter);
			} else {
				articleAdapter.setContents(articles);
				articleAdapter.notifyDataSetChanged();
			}
		}

	}

	private void loadCollectedWorks() {
		AuthorInfoRequest request = new AuthorInfoRequest();
		request.setAim_id(SessionState.getInstance().getUserId());
		request.setPage(1);
		// Only the first page of up to 50 collected works is fetched.
		request.setNumber(50);
		request.setMd5_token(ArticleUtils.buildSignature(SessionState
				.getInstance().getToken(), SessionState.getInstance().getUserId()));
		new ApiRequest(this, this).getCorpusListByAuthor(request);
	}

	public void loadArticles(int page) {
		AuthorContentsRequest authorContentsRequest = new AuthorContentsRequest();
		authorContentsRequest.setMd5_token(ArticleUtils.buildSignature(SessionState
				.getInstance().getToken(), SessionState.getInstance().getUserId()));
		// Ten articles per page.
		authorContentsRequest.setNumber(10);
		authorContentsRequest.setPage(page);
		authorContentsRequest.setAimu_id(SessionState.getInstance().getUserId());
		new ApiRequest(this, this).getContentListByAuthorOutCorpus(authorContentsRequest);
	}

	@Override
	public void onResult2(int apiActionType, boolean isSuccessful, Object result) {
		// The refresh indicator is ended for every result of either kind.
		ptrFrame.refreshComplete();
		if (apiActionType == ApiCodes.ARTICLE_LIST) {
			if (isSuccessful) {

				ContentPage cp = (ContentPage) result;
				if (cp != null) {
					Logger.info("WriteSize:" + cp.getWriteSize()
							+ "   checkSize:" + cp.getCheckSize());
					checkSize = cp.getCheckSize();
					writeSize = cp.getWriteSize();
					articleHeadView.setData(cp);
					total = cp.getTotal();
					updateTotal(total);
					if (isRefreshing) {
						// A refresh clears the list and re-inserts the page backwards at index 0,
						// which keeps server order and uses Content equality to drop duplicates
						// within the page.
						if (articles != null && cp.getList() != null) {
							articles.clear();
							for (int i = cp.getList().size() - 1; i >= 0; i--) {
								Content article = cp.getList().get(i);
								if (articles.indexOf(article) == -1) {
									articles.add(0, article);
								}
							}
						} else {
							// When either list is null, articles takes the response list as is,
							// which may itself be null.
							articles = cp.getList();
						}
						page = 1;
						isRefreshing = false;
					} else {
						// Load-more appends the whole response list without a duplicate check and
						// takes the page number from the response.
						page = cp.getPage();
						if (articles == null) {
							articles = cp.getList();
						} else if (cp.getList() != null) {
							articles.addAll(cp.getList());
						}
					}

					// For example, 10 articles held of 23 keeps load-more on; at 23 it turns off.
					if (articles != null && articles.size() < cp.getTotal()) {
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					listView.onLoadMoreComplete();
					refreshList();
				}
			} else {
				// A failed refresh ends the refresh, so the next page is added, not swapped in.
				isRefreshing = false;
				// The connection error view replaces the list only when nothing was loaded and
				// paging is still at page 1.
				if (page == 1 && (articles == null || articles.isEmpty())) {
					noDataLayout.setVisibility(View.GONE);
					connectErrorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		} else if (apiActionType == ApiCodes.COLLECTED_WORKS) {
			if (isSuccessful) {
				// A null result skips the head view update but still lets a running refresh go on
				// to the articles.
				CollectedWorksResult worksResult = (CollectedWorksResult) result;
				if (worksResult != null) {
					collectedWorks = worksResult.getList();
					articleHeadView.setCollectedWorks(collectedWorks);
					refreshList();
				}
				// 下拉刷新时先取文集，再取文章列表
				if (isRefreshing) {
					// Outside a refresh, for instance after onSaved, only the collected works are
					// reloaded and the article list stays as it is.
					loadArticles(1);
				}
			} else {
				// A failed collected-works load ends the refresh without asking for the articles.
				isRefreshing = false;
			}
		}
	}

	private void updateTotal(int total) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The head view has no adapter data, so a tap on it yields null and is ignored.
		Content article = (Content) (parent.getAdapter().getItem(position));
		if (article != null) {
			Intent intent = new Intent(this, ContentInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key_content_id", article.getId());
			bundle.putInt("key_content_type",ContentInfoActivity.TYPE_SINGLE);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore() {
		loadArticles(page + 1);
	}

	private View.OnClickListener writeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(v.getContext(), "rsx3_myStory_write");
			Intent intent = new Intent(MyArticleActivity.this,
					WriteContentActivity.class);
			startActivityForResult(intent, REQUEST_WRITE);
		}
	};
	/**
	 * Request code for the writer screen, checked in onActivityResult.
	 */
	public static final int REQUEST_WRITE = 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("UserAriticleActivity--onActivityResult----requestCode:"
				+ requestCode + "      resultCode:" + resultCode);

		// A successful write clears the shown articles before the posted refresh; any other result
		// from the writer screen refreshes at once without clearing.
		if (resultCode == RESULT_OK && requestCode == REQUEST_WRITE) {
			if (articles != null) {
				articles.clear();
				if (articleAdapter != null) {
					articleAdapter.notifyDataSetChanged();
				}
			}
			ptrFrame.post(new Runnable() {

				@Override
				public void run() {
					ptrFrame.autoRefresh();
				}
			});

		} else if (requestCode == REQUEST_WRITE) {
			ptrFrame.autoRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_layout:
			MobclickAgent.onEvent(this, "rsx3_myArticle_create_cw");
			showCreateDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens an empty collection editor as a dialog fragment; cancelling does nothing, and saving
	 * reloads the collected works.
	 */
	private void showCreateDialog() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		CollectedWorksEditFragment fragment = CollectedWorksEditFragment.newEmptyInstance();
		fragment.setListener(new CollectedWorksListener() {

			@Override
			public void onSaved() {
				Logger.debug("showCreateCollectedWorks---onSuccess");
				// A new collection changes the header data, so the collected works are reloaded.
				loadCollectedWorks();
			}

			@Override
			public void onCancelled() {
			}
		});
		fragment.show(ft, "createCollectedWorks");
	}

}
