/*
 * Shows one collected works, with its info view as the list header and its contents paged below,
 * using pull-to-refresh and endless scrolling. onCreate reads the id and starts an auto-refresh,
 * which requests page 1; scrolling near the end requests currentPage + 1 while hasMore is set.
 * onResult2 merges each page: page 1 of a refresh clears the list first, later pages append, and
 * hasMore is recomputed from list size against the total. showData then builds or refreshes the
 * header/footer-wrapped adapter, adding the loading footer only while more pages remain.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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
import com.teldatix.nn.ui.adapter.ContentRecyclerAdapter;
import com.teldatix.nn.ui.view.CollectedWorksInfoView;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TaCollectedWorksInfoActivity extends BaseActivity implements ResultCallback {
    /**
     * Number of items asked for in each page request.
     */
    public static final int PAGE_SIZE = 10;
    public static final String EXTRA_COLLECTED_WORKS_ID = "key_collected_works_id";

    /**
     * Last page number received from the server; the next load-more asks for this plus one.
     */
    private int currentPage = 1;
    private View loadMoreView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private PtrFrameLayout ptrFrame;
    private EndlessScrollListener scrollListener;
    private PtrRotateHeader ptrHeader;
    private CollectedWorksInfoView worksInfoView;

    private RecyclerView commentList;
    private ContentRecyclerAdapter commentAdapter;
    private HeaderFooterAdapter wrapperAdapter;

    private boolean hasMore;
    /**
     * Set when a pull refresh begins and cleared when its page 1 arrives, so only that response
     * replaces the list.
     */
    private boolean refreshing;
    private List<Content> contentList;
    private Album2 collectedWorks;

    private long collectedWorksId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_collected_works_info);
        // Defaults to 0 when the extra is missing, and that id is sent as is.
        collectedWorksId = getIntent().getLongExtra(EXTRA_COLLECTED_WORKS_ID, 0);
        Logger.info("showData----comments   " + collectedWorksId);

        initViews();

        // Posted so autoRefresh runs from the view's message queue after onCreate returns rather
        // than during it.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();

        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        worksInfoView = new CollectedWorksInfoView(this);

        titleBarLine.setVisibility(View.VISIBLE);
        titleBarMoreBtn.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, R.drawable.divide);
        commentList.addItemDecoration(decoration);
        // Inflated against commentList with attachToRoot false, so it gets list layout params
        // without being added to the list.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, commentList, false);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Guarded by hasMore so scrolling past the last page sends no request.
                if (hasMore) {
                    requestPage(currentPage + 1);
                }
            }
        };
        commentList.addOnScrollListener(scrollListener);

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
                // Marks the refresh so the matching page-1 result clears the old contents instead
                // of appending to them.
                requestPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 下拉的时候 只有 recyclerView 第一个元素在最上面才触发下拉事件
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentList, header);
            }
        });

        // measure(0, 0) passes UNSPECIFIED specs, giving the header's natural height; the frame
        // keeps twice that height open while loading.
        ptrHeader.measure(0, 0);
        int height = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    private void showData() {
        Logger.info("showData----comments");
        // contentList can still be null if the first response carried no list, so an empty list is
        // used to build the adapter.
        if (contentList == null) {
            contentList = new ArrayList<Content>();
        }

        Logger.info("showData----comments.size" + contentList.size());
        if (commentAdapter == null) {
            commentAdapter = new ContentRecyclerAdapter(this, contentList);
            wrapperAdapter = new HeaderFooterAdapter(commentAdapter);
            wrapperAdapter.addHeaderView(worksInfoView);
            // The footer is removed and re-added only when hasMore is set, so it follows the
            // latest hasMore value.
            wrapperAdapter.removeFooterView(loadMoreView);
            if (hasMore) {
                wrapperAdapter.addFooterView(loadMoreView);
            }
            commentList.setAdapter(wrapperAdapter);
        } else {
            wrapperAdapter.removeFooterView(loadMoreView);
            if (hasMore) {
                wrapperAdapter.addFooterView(loadMoreView);
            }
            // The adapter gets the same list reference again and the wrapper refresh redraws the
            // header, items and footer.
            commentAdapter.setContents(contentList);
            wrapperAdapter.refresh();
        }
    }

    private void requestPage(int page) {
        CommentListRequest4 request = new CommentListRequest4();
        request.setNumber(PAGE_SIZE);
        request.setPage(page);
        request.setCo_id(collectedWorksId);

        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.getCorpusInfo(request);
    }

    private void showCollectedWorks(Album2 collectedWorks) {
        if (collectedWorks != null) {
            worksInfoView.setData(collectedWorks);
        }
    }

    @Override
    public void onResult2(int code, boolean success, Object data) {
        switch (code) {
            case ApiCodes.COLLECTED_WORKS_INFO:
                // Called for every result, failures included, so the pull header always collapses.
                ptrFrame.refreshComplete();
                if (success) {
                    CollectedWorksPage collectedWorksPage = (CollectedWorksPage) data;
                    // Only page 1 arriving during a refresh clears the list; the scroll listener
                    // is also reset so endless loading starts counting from the top again.
                    if (refreshing && collectedWorksPage.getPage() == 1) {
                        if (contentList != null) {
                            contentList.clear();
                            scrollListener.resetState();
                        }
                        refreshing = false;
                    }
                    collectedWorks = collectedWorksPage.getCollectedWorks();
                    currentPage = collectedWorksPage.getPage();
                    showCollectedWorks(collectedWorks);

                    // The first non-null page list becomes contentList itself; later pages are
                    // appended to it.
                    if (contentList == null) {
                        contentList = collectedWorksPage.getList();
                    } else if (collectedWorksPage.getList() != null) {
                        contentList.addAll(collectedWorksPage.getList());
                    }

                    // For example, with total 25: after page 1 the size is 10, so hasMore is true;
                    // after page 3 the size is 25, so it is false. A null list also gives false.
                    if (contentList != null && contentList.size() < collectedWorksPage.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    showData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            ptrFrame.autoRefresh();
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            ptrFrame.autoRefresh();
        }
    }
}
