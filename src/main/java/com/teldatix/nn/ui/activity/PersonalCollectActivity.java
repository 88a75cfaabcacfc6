/*
 * Shows a user's collected content as a paged list fetched from the server, with pull-to-refresh
 * and load-more. Requests go through ApiRequest, and every reply arrives in onResult2, which tells
 * list pages from delete results by method code. A pull refresh asks for page 1 and sets
 * refreshing, so its result is merged at the top of the loaded list; a load-more asks for page +
 * 1, appends the result and takes page from the reply. The fields collects, total and page carry
 * state between these calls, and total drives both the count label and whether more pages remain.
 * Deleting by long press is offered only when the list is the user's own.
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
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.request.ContentListRequest2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.SubscriptionListResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.SubscriptionAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PersonalCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScrollMoreListView.OnScrollMoreListener, ResultCallback {

    /**
     * Intent extra keys for the list owner's user id and for whose list is shown: the viewer's own
     * (FROM_SELF) or another user's (FROM_OTHER).
     */
    public static final String KEY_FROM = "key_from";
    public static final String KEY_USER_ID = "key_user_id";
    public static final int FROM_SELF = 1;
    public static final int FROM_OTHER = 0;

    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;
    private TextView countView;
    protected PtrFrameLayout ptrFrame;
    protected ScrollMoreListView listView;

    private SubscriptionAdapter adapter;

    protected PtrRotateHeader header;

    /**
     * True between the start of a pull refresh and its reply, so that onResult2 merges the result
     * instead of appending it.
     */
    protected boolean refreshing;
    /**
     * The last page loaded by load-more, taken from the server reply; a refresh does not change
     * it.
     */
    protected int page = 1;
    /**
     * The item count reported by the server; it can exceed collects.size() while more pages
     * remain.
     */
    private int total;
    private List<Content> collects;

    private String userId;
    public int from;

    private int selectedPosition;
    private Content selectedContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_subscription);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra(KEY_USER_ID);
            // Without the extra, the list is treated as another user's, which means no long-press
            // delete.
            from = getIntent().getIntExtra(KEY_FROM, FROM_OTHER);
        }

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleBarLine.setVisibility(View.VISIBLE);
        if (from == FROM_SELF) {
            titleBarTitleText.setText(R.string.my_collect);
        } else {
            titleBarTitleText.setText(R.string.ta_collect);
        }

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        errorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
        countView = (TextView) findViewById(R.id.num_txt);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        listView = (ScrollMoreListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setScrollMoreListener(this);
        if (from == FROM_SELF) {
            // The long press, and with it delete, is wired only for the user's own list.
            listView.setOnItemLongClickListener(this);
        }

        initPtr();

        // Posted so the refresh starts after the frame is laid out; autoRefresh runs
        // onRefreshBegin, which requests page 1.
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
            // The analytics page name depends on whose list is shown, and onPause ends the same
            // name.
            MobclickAgent.onPageStart("我的收藏页");
        } else {
            MobclickAgent.onPageStart("Ta的收藏页");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (from == FROM_SELF) {
            MobclickAgent.onPageEnd("我的收藏页");
        } else {
            MobclickAgent.onPageEnd("Ta的收藏页");
        }
        MobclickAgent.onPause(this);
    }

    private void initPtr() {

        header = new PtrRotateHeader(this);

        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        // Zero measure specs measure the header without limits to get its natural height; the
        // header is kept at twice that while loading, so 60 px gives 120.
        header.measure(0, 0);
        int height = header.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    private void requestPage(int pageNum) {

        ContentListRequest2 request = new ContentListRequest2();
        // Requests at most 10 items of the given page for userId.
        request.setC_type(2);
        request.setAimu_id(userId);
        request.setNumber(10);
        request.setPage(pageNum);
        new ApiRequest(this, this).getCollectList(request);
    }

    public void updateList() {

        // With no list or an empty list on page 1, the no-data layout is shown. Otherwise the
        // adapter is created once and afterwards given the new list and notified. The count shows
        // the server total, not the loaded size.
        if (collects == null || collects.size() == 0) {
            if (page == 1 && (collects == null || collects.size() == 0)) {
                noDataLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new SubscriptionAdapter(this, collects);
                listView.setAdapter(adapter);
            } else {
                adapter.setContents(collects);
                adapter.notifyDataSetChanged();
            }
            setCount(total);
        }
    }

    public void setCount(int total) {

        countView.setText(total+"个");
    }

    @Override
    public void onResult2(int method, boolean success, Object obj) {
        // The refresh indicator and the loading view are cleared for every reply, delete results
        // included.
        ptrFrame.refreshComplete();
        hideLoading();
        if (method == ApiCodes.COLLECT_LIST) {
            if (success) {
                SubscriptionListResult result = (SubscriptionListResult) obj;
                if (result != null) {
                    total = result.getTotal();
                    if (refreshing) {
                        // The refresh merge walks the page from its end and puts each item not
                        // already present (by equals) at the front, so new items keep server order
                        // at the top; loaded [C, D] with page [A, B, C] gives [A, B, C, D].
                        if (collects != null && result.getList() != null) {
                            for (int i = result.getList().size() - 1; i >= 0; i--) {
                                Content content = result.getList().get(i);
                                if (collects.indexOf(content) == -1) {
                                    collects.add(0, content);
                                }
                            }
                        } else {
                            collects = result.getList();
                        }
                        refreshing = false;
                    } else {
                        // Load-more takes the page number from the reply and appends all items
                        // without a duplicate check.
                        page = result.getPage();
                        if (collects != null && result.getList() != null) {
                            collects.addAll(result.getList());
                        } else {
                            collects = result.getList();
                        }
                    }
                    listView.loadMoreComplete();
                    // More pages are offered while fewer items are loaded than the server total:
                    // with a total of 25, 20 loaded means more and 25 means none.
                    if (collects != null && collects.size() < result.getTotal()) {
                        listView.setHasMore(true);
                    } else {
                        listView.setHasMore(false);
                    }
                    updateList();
                }
            } else {
                refreshing = false;
                // A failed request shows the error layout only when nothing has been loaded yet;
                // otherwise the current list stays.
                if (page == 1 && collects == null) {
                    noDataLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        } else if (method == ApiCodes.COLLECT_ACTION && success) {
            ApiResponse response = (ApiResponse) obj;
            ToastUtils.showToast(this, response.getMsg());
            // selectedContent is the item recorded at the long press; it is removed by identity,
            // so list changes before this response arrives do not matter.
            if (response.getState() == 1) {
                collects.remove(selectedContent);
                adapter.notifyDataSetChanged();
                // The local total is lowered by one to match, without asking the server again.
                total = total - 1;
                setCount(total);
            }
        }
    }

    private void deleteCollect(final Content content) {
        if (content != null) {
            // A logged-out user is sent to the login screen, and no request is made.
            if (!SessionState.getInstance().isLoggedIn()) {
                Intent intent = new Intent(this, LoginActivity2.class);
                startActivity(intent);
            } else {
                CommentActionRequest request = new CommentActionRequest();
                request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
                request.setAction_type(1);
                request.setC_type(content.getType());
                // c_type starts as the content's type; the article-collect flag sets it to 0 and
                // the like-audio flag to 2, and when both flags are 1 the later check wins, giving
                // 2.
                if(content.getIsArticleCollect() == 1){
                    request.setC_type(0);
                }
                if(content.getIsLikeAudio() == 1){
                    request.setC_type(2);
                }
                request.setC_id(content.getId());
                new ApiRequest(this, this).collectContent(request);
                // The loading view is hidden again in onResult2 when the reply arrives.
                showLoading();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Content content = (Content) parent.getAdapter().getItem(position);
        // Items with isMp3 0 open as a single content by id; all others open as multi and also
        // pass the whole Content.
        if (content.getIsMp3() == 0) {
            Intent intent = new Intent(this, ContentInfoActivity.class);
            intent.putExtra("key_content_id", content.getId());
            intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ContentInfoActivity.class);
            intent.putExtra("key_content_id", content.getId());
            intent.putExtra("key_content", content);
            intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Content content = (Content) parent.getAdapter().getItem(position);
        final ConfirmDialogs dialogs = new ConfirmDialogs();
        // Stored for onResult2, which removes this item once the server confirms the delete.
        selectedPosition = position;
        selectedContent = content;
        dialogs.showThreeButtonsKeepCurrent(this, "确定要删除选中收藏？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.currentDialog.dismiss();
                deleteCollect(content);
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.currentDialog.dismiss();
            }
        });
        // Returning true consumes the long press, so onItemClick does not fire as well.
        return true;
    }

    @Override
    public void onLoadMore() {
        // page moves forward only when the reply arrives, so after a failed request the next
        // load-more asks for the same page again.
        requestPage(page + 1);
    }
}
