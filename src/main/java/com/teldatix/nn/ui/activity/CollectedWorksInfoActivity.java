/*
 * Detail screen for one album of works: a header view with the album data above a paged list of
 * its items, both filled from the same getCorpusInfo response. Pull-to-refresh loads page 1 and
 * replaces the list, while the endless-scroll listener appends later pages as long as fewer items
 * than the server total are loaded. The bottom bar opens a screen for adding works and the more
 * button opens an operation fragment; a change reported by either one triggers a reload through
 * autoRefresh.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.teldatix.nn.R;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.model.request.CommentListRequest4;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.CollectedWorksPage;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.ui.adapter.CollectedWorksAdapter;
import com.teldatix.nn.ui.collectedworks.CollectedWorksListener;
import com.teldatix.nn.ui.collectedworks.CollectedWorksOperationFragment;
import com.teldatix.nn.ui.view.CollectedWorksInfoView;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品专辑详情
 */
public class CollectedWorksInfoActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    public static final String EXTRA_COLLECTED_WORKS_ID = "key_collected_works_id";
    /**
     * Request code for AddArticle2CWActivity; a RESULT_OK return triggers a reload.
     */
    public static final int REQUEST_CODE_ADD_ARTICLE = 10;// 添加作品请求码
    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader refreshHeader;
    private RecyclerView commentList;
    private EndlessScrollListener scrollListener;
    private CollectedWorksAdapter commentAdapter;
    private HeaderFooterAdapter wrapperAdapter;
    /**
     * Set when a pull-to-refresh starts, so the next response replaces the list instead of
     * appending to it; cleared after both success and failure.
     */
    private boolean refreshing;
    private TextView noStoryTextView;
    private List<Content> comments;
    private CollectedWorksInfoView worksHeaderView;
    /**
     * Last page number reported by the server; endless scrolling asks for page + 1.
     */
    private int page = 1;
    /**
     * True while fewer items are loaded than the server total; it gates both the endless loading
     * and the footer spinner.
     */
    private boolean hasMoreComments;
    private long collectedWorksId;
    private LinearLayout bottomLayout;
    private Album2 collectedWorks;
    /**
     * Footer spinner shown at the end of the list only while more pages exist.
     */
    private View loadMoreView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collected_works_info);
        // 0 if the extra is missing; the value is sent unchanged as the album id.
        collectedWorksId = getIntent().getLongExtra(EXTRA_COLLECTED_WORKS_ID, 0);
        Logger.warn("showData----comments   " + collectedWorksId);
        initViews();
        // Posting lets the layout attach first; the refresh handler then loads page 1.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        noStoryTextView = (TextView) findViewById(R.id.no_story_tv);
        worksHeaderView = new CollectedWorksInfoView(this);
        titleBarLine.setVisibility(View.VISIBLE);
        titleBarMoreBtn.setVisibility(View.VISIBLE);
        titleBarMoreBtn.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(linearLayoutManager);
        commentList.addItemDecoration(new DividerItemDecoration(this, R.drawable.divide));

        loadMoreView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, commentList, false);

        // When scrolling nears the end, the next page is requested only if the last response
        // reported more items.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMoreComments) {
                    requestComments(page + 1);
                }
            }
        };

        commentList.addOnScrollListener(scrollListener);

        initPullToRefresh();

    }

    private void initPullToRefresh() {

        refreshHeader = new PtrRotateHeader(this);
        refreshLayout.setPinContent(true);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestComments(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull check looks at commentList rather than the content view passed in, so a
                // refresh can start only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentList, header);
            }

        });

        // The header is measured unconstrained to learn its height; e.g. a 60 px header keeps 120
        // px of offset while loading.
        refreshHeader.measure(0, 0);
        int offset = refreshHeader.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(offset * 2);
    }


    /**
     * The first call wraps a CollectedWorksAdapter in a HeaderFooterAdapter with worksHeaderView
     * as header; later calls reuse both and only swap in the list. The footer is removed before
     * being added again, so it appears at most once and only when hasMoreComments is true.
     */
    private void showComments() {
        Logger.warn("showData----comments");
        if (comments == null) {
            comments = new ArrayList<>();
        }
        Logger.warn("showData----comments.size" + comments.size());

        if (commentAdapter == null) {
            commentAdapter = new CollectedWorksAdapter(this, comments, collectedWorks);

            wrapperAdapter = new HeaderFooterAdapter(commentAdapter);
            wrapperAdapter.addHeaderView(worksHeaderView);
            wrapperAdapter.removeFooterView(loadMoreView);
            if (hasMoreComments) {
                wrapperAdapter.addFooterView(loadMoreView);
            }
            commentList.setAdapter(wrapperAdapter);
        } else {
            wrapperAdapter.removeFooterView(loadMoreView);
            if (hasMoreComments) {
                wrapperAdapter.addFooterView(loadMoreView);
            }
            commentAdapter.setContents(comments);
            wrapperAdapter.notifyDataSetChanged();
        }
        // With no items, the empty-state text is pushed below the header: its top margin is the
        // measured header height plus the title bar height.
        if (comments.size() < 1) {
            noStoryTextView.setVisibility(View.VISIBLE);
            worksHeaderView.measure(0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noStoryTextView.getLayoutParams();
            layoutParams.topMargin = worksHeaderView.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            noStoryTextView.setLayoutParams(layoutParams);
        } else {
            noStoryTextView.setVisibility(View.GONE);
        }
    }


    private void requestComments(int page) {
        CommentListRequest4 request = new CommentListRequest4();
        // 10 items per page.
        request.setNumber(10);
        request.setPage(page);
        request.setCo_id(collectedWorksId);
        new ApiRequest(this, this).getCorpusInfo(request);
    }

    private void showWorksInfo(Album2 works) {
        if (works != null) {
            worksHeaderView.setData(works);
        }
    }

    @Override
    public void onResult2(int apiCode, boolean isSuccess, Object result) {
        if (apiCode == ApiCodes.COLLECTED_WORKS_INFO) {
            refreshLayout.refreshComplete();
            if (isSuccess) {
                CollectedWorksPage collectedWorksPage = (CollectedWorksPage) result;
                // A refresh drops the old items and resets the endless-scroll listener so loading
                // more starts over with the new list.
                if (refreshing) {//刷新
                    if (comments != null) {
                        comments.clear();
                        scrollListener.resetState();
                    }
                    refreshing = false;
                }

                collectedWorks = collectedWorksPage.getCollectedWorks();
                page = collectedWorksPage.getPage();
                showWorksInfo(collectedWorks);
                if (comments == null) {
                    // The first response's list is adopted as is and may be null, in which case
                    // showComments creates an empty one; later pages are appended.
                    comments = collectedWorksPage.getList();
                } else if (collectedWorksPage.getList() != null) {
                    comments.addAll(collectedWorksPage.getList());
                }
                // For example, with a total of 25: after page 1 there are 10 items and more
                // remain; after page 3 all 25 are loaded and the footer goes away.
                if (comments != null && comments.size() < collectedWorksPage.getTotal()) {
                    hasMoreComments = true;
                } else {
                    hasMoreComments = false;
                }
                showComments();
            } else {
                // On failure the refresh flag is cleared and the items already loaded stay shown.
                refreshing = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout:// 添加作品
                Intent intent = new Intent(this, AddArticle2CWActivity.class);
                intent.putExtra(EXTRA_COLLECTED_WORKS_ID, collectedWorksId);
                // The result comes back through onActivityResult with REQUEST_CODE_ADD_ARTICLE.
                startActivityForResult(intent, REQUEST_CODE_ADD_ARTICLE);
                break;
            case R.id.title_bar_more_btn:
                // The operation menu needs the album data, so the button does nothing until the
                // first successful response.
                if (collectedWorks != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    CollectedWorksOperationFragment fragment = CollectedWorksOperationFragment.newInstance(collectedWorks);
                    fragment.setListener(new CollectedWorksListener() {
                        @Override
                        public void onSaved() {
                            // After the album is saved, the page reloads and RESULT_OK tells the
                            // caller that something changed.
                            refreshLayout.autoRefresh();
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
                    fragment.show(ft, "CollectedWorksOperationFragment");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the add screen with RESULT_OK reloads from page 1.
        if (requestCode == REQUEST_CODE_ADD_ARTICLE && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        } else if (requestCode == REQUEST_CODE_ADD_ARTICLE && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
