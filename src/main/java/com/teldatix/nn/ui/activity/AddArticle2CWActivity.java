/*
 * Shows a paged list of the signed-in user's articles and lets the user tick some and save them
 * into the collection whose id arrives in the intent. onCreate triggers an auto refresh, which
 * loads page 1. The endless-scroll listener loads the next page while hasMore is set. List
 * responses and the save response both come back through onResult2, which merges pages into
 * contents, recomputes hasMore and calls showData to choose between the empty view, the error view
 * and the list. collectSelectedIds reads each row's hasCheckCollect flag, and the save button, the
 * back arrow and the back key all rely on it.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AuthorContentsRequest;
import com.teldatix.nn.model.request.IdListRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.AddArticleAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class AddArticle2CWActivity extends BaseActivity implements
        View.OnClickListener, ResultCallback {
    /**
     * Intent extra key for the target collection id; when the extra is missing the id is 0.
     */
    public static final String COLLECTED_WORKS_ID_KEY = "key_collected_works_id";
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;
    /**
     * Set when a pull refresh starts and cleared when a page-1 response arrives. While set,
     * onResult2 replaces the rows instead of appending to them.
     */
    private boolean refreshing;
    private TextView writeBtn;

    private RecyclerView recyclerView;
    private LinearLayout connectErrorLayout;
    private LinearLayout noDataLayout;
    private TextView noDataTipText;

    private View loadMoreView;
    private EndlessScrollListener endlessScrollListener;
    private HeaderFooterAdapter wrapperAdapter;
    private AddArticleAdapter adapter;
    /**
     * Stays null until the first successful page. showData treats null, and only null, as the
     * empty state.
     */
    private List<Content> contents;
    private boolean hasMore;
    /**
     * Holds the page number the server reported back, not the number that was requested.
     */
    private int currentPage = 1;
    private long collectedWorksId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_article_to_cw);
        collectedWorksId = getIntent().getLongExtra(COLLECTED_WORKS_ID_KEY, 0);
        initViews();
        // Posted so the refresh starts once the frame is ready, not in the middle of onCreate.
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
        titleBarLine.setVisibility(View.VISIBLE);
        titleBarRightText.setText(R.string.save);
        // The save text stays hidden until showData has a list to show.
        titleBarRightText.setVisibility(View.GONE);
        titleBarRightText.setOnClickListener(this);
        titleBarBackBtn.setOnClickListener(this);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataTipText = (TextView) findViewById(R.id.no_date_tip_tv);
        noDataTipText.setText(R.string.no_operation_article);
        writeBtn = (TextView) findViewById(R.id.write_btn);
        writeBtn.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divide));
        loadMoreView = LayoutInflater.from(this).inflate(
                R.layout.ac_scrollmore_progressbar, recyclerView, false);
        endlessScrollListener = new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Stops requests once every row the server reported has been loaded.
                if (hasMore) {
                    loadPage(currentPage + 1);
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        initPtr();
    }

    private void initPtr() {
        ptrHeader = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                                  View header) {
                // Allows a pull only when the RecyclerView itself can no longer scroll up, that
                // is, when it is at the top.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        recyclerView, header);
            }
        });
        // measure(0, 0) uses UNSPECIFIED specs, so the header reports its natural height. While
        // loading, the header is held open at twice that height.
        ptrHeader.measure(0, 0);
        int height = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    private void showData() {
        connectErrorLayout.setVisibility(View.GONE);
        // A first page with an empty list still makes contents non-null, so it shows an empty list
        // and the save button rather than the no-data view.
        if (contents == null) {
            noDataLayout.setVisibility(View.VISIBLE);
            writeBtn.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            titleBarRightText.setVisibility(View.GONE);
        } else {
            titleBarRightText.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Logger.info("showData----comments.size" + contents.size());
            // The first call builds the adapter and its footer wrapper. Later calls reuse both and
            // swap in the list.
            if (adapter == null) {
                adapter = new AddArticleAdapter(this, contents);
                wrapperAdapter = new HeaderFooterAdapter(
                        adapter);
                // Removing the footer and then adding it back only when hasMore is set keeps the
                // loading footer in step with hasMore.
                wrapperAdapter.removeFooterView(loadMoreView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(loadMoreView);
                }
                recyclerView.setAdapter(wrapperAdapter);
            } else {
                wrapperAdapter.removeFooterView(loadMoreView);
                if (hasMore) {
                    wrapperAdapter.addFooterView(loadMoreView);
                }
                adapter.setContents(contents);
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadPage(int page) {
        AuthorContentsRequest request = new AuthorContentsRequest();
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
                .getSessionKey(), SessionState.getInstance().getFlags()));
        // Requests 10 articles per page.
        request.setNumber(10);
        request.setPage(page);
        request.setAimu_id(SessionState.getInstance().getFlags());
        ApiRequest apiRequest = new ApiRequest(this,
                this);
        apiRequest.getContentListByAuthorOutCorpus(request);
    }

    @Override
    public void onResult2(int action, boolean success, Object resultObj) {
        hideLoading();
        if (action == ApiCodes.GET_CONTENT_LIST_BY_AUTHOR_OUT_CORPUS) {
            // Called for every list response, whether it succeeded or failed, so the pull header
            // always closes.
            ptrFrame.refreshComplete();
            if (success) {
                ContentPage page = (ContentPage) resultObj;
                if (page != null) {
                    // For example, with pages 1 to 3 loaded (30 rows), a refresh that returns page
                    // 1 clears the 30 rows and resets the scroll listener, and the 10 new rows are
                    // then added below.
                    if (refreshing && page.getPage() == 1) {
                        if (contents != null) {
                            contents.clear();
                            endlessScrollListener.resetState();
                        }
                        refreshing = false;
                    }
                    currentPage = page.getPage();
                    if (contents == null) {
                        // The first page's list object becomes contents, and later pages are
                        // appended to that same list.
                        contents = page.getList();
                    } else {
                        if (page.getList() != null) {
                            contents.addAll(page.getList());
                        }
                    }
                    // For example, with a total of 25, the list holds 20 rows after page 2, so
                    // hasMore is true; after page 3 it holds 25, so hasMore is false.
                    if (contents != null && contents.size() < page.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    showData();
                }
            } else {
                // The error view appears only when nothing has loaded yet; a later failure leaves
                // the rows already shown.
                if (currentPage == 1 && contents == null) {
                    connectErrorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }

        } else if (action == ApiCodes.ADD_CORPUS_CONTENT) {
            if (success) {
                ApiResponse apiResponse = (ApiResponse) resultObj;
                ToastUtils.showToast(this, apiResponse.getMsg());
                // The server message is always shown as a toast. Only a state of 1 returns
                // RESULT_OK and closes the screen.
                if (apiResponse.getState() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void submitCollect() {
        IdListRequest request = new IdListRequest();
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
                .getSessionKey(), SessionState.getInstance().getFlags()));
        request.setId(collectedWorksId);
        // Ids are joined with underscores, or null when none is ticked.
        request.setC_ids(collectSelectedIds());
        ApiRequest apiRequest = new ApiRequest(this,
                this);
        apiRequest.addCorpusContent(request);
        // The loading indicator is hidden again at the top of onResult2.
        showLoading();
    }

    public void confirmExit() {
        // Asks only when at least one row is ticked; otherwise the screen simply closes.
        if (!TextUtils.isEmpty(collectSelectedIds())) {
            ConfirmDialogs.showThreeButtonsKeepCurrent(this, getString(R.string.alert_save_article_to_collected_works),
                    getString(R.string.save), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the dialog through the static currentDialog field of
                            // ConfirmDialogs before acting.
                            ConfirmDialogs.currentDialog.dismiss();
                            submitCollect();
                        }
                    }, getString(R.string.no), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialogs.currentDialog.dismiss();
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    private String collectSelectedIds() {
        if (contents != null) {
            // For example, with rows 12 and 40 ticked, the buffer holds "12_40_" and the trailing
            // underscore is removed, giving "12_40".
            StringBuffer buffer = new StringBuffer();
            for (Content content : contents) {
                if (content.hasCheckCollect) {
                    buffer.append(content.getId());
                    buffer.append("_");
                }
            }
            // Any ticked row appends at least one character plus the separator, so this check
            // means at least one row was ticked.
            if (buffer.length() > 1) {
                return buffer.toString().substring(0, buffer.toString().length() - 1);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The back arrow asks before leaving, the right-hand text saves without asking, and the
        // write button opens the editor without closing this screen.
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                confirmExit();
                break;
            case R.id.title_bar_right_tv:
                submitCollect();
                break;
            case R.id.write_btn:
                Intent writeIntent = new Intent(this, WriteContentActivity.class);
                startActivity(writeIntent);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handling back on key-up and returning true without calling super keeps the default back
        // handling from closing the screen before confirmExit can ask.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
