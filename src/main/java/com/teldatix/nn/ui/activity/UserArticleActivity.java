/*
 * Shows the signed-in user's own articles in a pull-to-refresh list that pages in more items on
 * scroll, with a header summarizing writing and review counts. A pull, or the automatic refresh
 * posted from onCreate, calls loadData(1) and sets refreshing. onResult2 then prepends new items
 * for a refresh or appends a page for a load-more, rebuilds the header from the page's counts and
 * decides whether more pages remain. It ends by calling showData, which picks the list, empty or
 * error layout. Tapping an item opens its detail screen; the write button opens the editor, and an
 * OK return clears the list and refreshes from page one.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.teldatix.nn.ui.adapter.ArticleAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.TitleBarView;
import com.teldatix.nn.ui.view.UserArticleHeadView;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UserArticleActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ScrollMoreListView.OnScrollMoreListener, ResultCallback {
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;
    private TitleBarView titleBar;

    private ScrollMoreListView listView;
    private ArticleAdapter adapter;
    private UserArticleHeadView headView;

    private LinearLayout noDataLayout;
    private LinearLayout connectErrorLayout;

    private TextView writeButton;

    /**
     * Null until a response supplies a list; showData replaces null with an empty list so the
     * adapter never receives null.
     */
    private List<Content> contentList;

    private int total;

    /**
     * The page number the server reported for the last load-more; onLoadMore asks for page + 1,
     * and refreshes leave it unchanged.
     */
    private int page = 1;
    /**
     * Counts from the last successful response; showData treats the screen as non-empty when
     * either is positive, even with no articles, so the header stays visible.
     */
    private int checkSize;
    private int writeSize;
    /**
     * Set when a pull refresh starts and cleared once its response is handled, success or failure;
     * onResult2 uses it to choose prepend over append.
     */
    private boolean refreshing;

    /**
     * onActivityResult reloads only when this code comes back together with RESULT_OK.
     */
    public static final int REQUEST_CODE_WRITE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notes);

        initViews();
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);
        // contentList is still null on a fresh instance, so the refresh branch runs; posting
        // queues autoRefresh on the frame's message queue so it runs after onCreate returns.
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
        titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBar.setShowNumber(false);
        listView = (ScrollMoreListView) findViewById(R.id.list_view);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);

        writeButton = (TextView) findViewById(R.id.write_btn);
        writeButton.setVisibility(View.VISIBLE);

        writeButton.setOnClickListener(writeClickListener);

        titleBar.setTitle("我的文章");
        titleBar.setRightText("写文章");
        titleBar.rightTextView.setOnClickListener(writeClickListener);

        // onResult2 removes and re-adds this header depending on the counts, so a tap on its row
        // must be tolerated by onItemClick.
        headView = new UserArticleHeadView(this);
        listView.addHeaderView(headView);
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
                // A refresh always asks for page 1; new items are merged at the top rather than
                // replacing the list.
                loadData(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Tests the list view instead of the passed content view, so a pull only starts
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, header);
            }
        });

        // measure(0, 0) uses UNSPECIFIED in both directions to get the header's natural height; a
        // 60px header keeps a 120px offset while loading.
        ptrHeader.measure(0, 0);
        int h = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(h * 2);
    }

    private void updateTotal(final int total) {
    }

    private void showData() {
        connectErrorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (contentList == null) {
            contentList = new ArrayList<Content>();
        }
        // Empty only when there are no articles and both counts are zero; with 0 articles but
        // writeSize 2 the list stays visible to show the header.
        if (contentList.size() < 1 && checkSize < 1 && writeSize < 1) {
            listView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty display; later calls hand it the
            // current list and notify it.
            if (adapter == null) {
                adapter = new ArticleAdapter(this, contentList);
                listView.setAdapter(adapter);
            } else {
                adapter.setContents(contentList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests 10 items of targetPage with action 0, signed from the session key and flags; the
     * result is delivered to onResult2 because this activity is passed as the callback.
     */
    public void loadData(int targetPage) {
        PageRequest2 params = new PageRequest2();
        params.setPage(targetPage);
        params.setNumber(10);
        params.setAction(0);
        String singStr = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState
                .getInstance().getFlags());
        params.setMd5_token(singStr);
        ApiRequest request = new ApiRequest(this, this);
        request.getV3SelfContentList(params);
    }

    @Override
    public void onResult2(int type, boolean success, Object obj) {
        // Called before any check, so the pull header collapses after every response whatever its
        // type or outcome.
        ptrFrame.refreshComplete();
        if (type == ApiCodes.V3_SELF_CONTENT_LIST) {
            if (!success) {
                refreshing = false;
                // The error layout replaces the list only when nothing has loaded yet; a later
                // failure leaves the shown items in place.
                if (page == 1 && contentList == null) {
                    noDataLayout.setVisibility(View.GONE);
                    connectErrorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } else {
                ContentPage vo = (ContentPage) obj;
                if (vo != null) {
                    // Removing first and re-adding only for positive counts keeps the header from
                    // being attached twice.
                    listView.removeHeaderView(headView);
                    Logger.log("WriteSize:" + vo.getWriteSize() + "   checkSize:" + vo.getCheckSize());
                    checkSize = vo.getCheckSize();
                    writeSize = vo.getWriteSize();
                    if (vo.getWriteSize() > 0 || vo.getCheckSize() > 0) {
                        listView.addHeaderView(headView);
                        headView.setData(vo);
                        Logger.log("callback------------vo.getWriteSize()：" + vo.getWriteSize() +
                                "   vo.getCheckSize():" + vo.getCheckSize());
                    } else {
                        Logger.log("callback------------removeHeaderView");
                    }
                    total = vo.getTotal();
                    updateTotal(total);
                    if (refreshing) {
                        // If either list is null the fetched list replaces ours, possibly with
                        // null. Otherwise, walking backwards and inserting at 0 keeps fetched
                        // order: with ours [B, X] and fetched [A, B, C], C goes in, B is skipped
                        // by indexOf (Content.equals), then A, giving [A, C, B, X].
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
                        // page follows the page the server reports, so onLoadMore asks for the
                        // one after it.
                        page = vo.getPage();
                        if (contentList == null) {
                            contentList = vo.getList();
                        } else if (vo.getList() != null) {
                            contentList.addAll(vo.getList());
                        }
                    }
                    // More pages remain while fewer items are held than the reported total, e.g.
                    // 20 of 35 gives true and 35 of 35 gives false.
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
        // The position includes the header row; the parent's adapter returns null data for a
        // header added without data, so the null check skips header taps.
        Content content = (Content) parent.getAdapter().getItem(position);
        if (content != null) {
            Intent intent = new Intent(this, ContentInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_content_id", content.getId());
            bundle.putInt("key_content_type", ContentInfoActivity.TYPE_SINGLE);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one the server reported.
        loadData(page + 1);
    }

    private View.OnClickListener writeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(v.getContext(), "rsx3_myStory_write");
            Intent intent = new Intent(UserArticleActivity.this, WriteContentActivity.class);
            // Started for a result so onActivityResult can reload the list after a successful
            // write.
            startActivityForResult(intent, REQUEST_CODE_WRITE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("UserAriticleActivity--onActivityResult----requestCode:" + requestCode +
                "      resultCode:" + resultCode);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_WRITE) {
            // Emptying the list and resetting page lets the following refresh's prepend path
            // insert every fetched item in server order.
            if (contentList != null) {
                contentList.clear();
                page = 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            ptrFrame.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            });
        }
    }
}
