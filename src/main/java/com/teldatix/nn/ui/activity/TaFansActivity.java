/*
 * Shows a paged grid of users linked to one user: either that user's fans or the users they
 * follow, as chosen by an Intent extra. Pull-to-refresh and scrolling to the bottom both call
 * loadPage, which sends an asynchronous user-list request with this activity as the callback.
 * onResult2 merges each reply into the shared fans list, and updateList then pushes that list into
 * the adapter or swaps in the empty or error layout. The loading flag is set on each request and
 * cleared on each reply, so refresh and load-more do not overlap; refreshing tells onResult2
 * whether a reply came from a pull or from a next page.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.teldatix.nn.R;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.model.request.FansRequest;
import com.teldatix.nn.model.vo.FansPage;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.adapter.FansAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class TaFansActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ResultCallback {

    /**
     * Intent extra keys read in onCreate; KEY_USER_ID is also used to pass the clicked user's id
     * on to AuthorHomeActivity.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_USER_ID = "key_user_id";
    /**
     * Mode values for KEY_TYPE; loadPage sends return type 0 for fans and 1 otherwise, matching
     * these values.
     */
    public static int TYPE_FANS = 0;
    public static int TYPE_ATTENTION = 1;

    private GridViewWithHeaderAndFooter gridView;
    private View footerProgress;
    private LinearLayout noDataLayout;
    private LinearLayout connectErrorLayout;
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;
    private FansAdapter adapter;
    private TitleBarView titleBarView;

    /**
     * Accumulated results shared by the refresh and load-more paths; null until the first
     * successful reply that carries a list.
     */
    private List<UserInfo> fans;
    private int type = TYPE_FANS;
    private String userId;
    private boolean refreshing;
    private boolean loading;

    /**
     * Page counter set only by load-more replies; since the first load is a refresh that leaves it
     * at 1, the first scroll load asks for page 2.
     */
    private int page = 1;
    /**
     * True while the fetched count is below the server total; onScroll loads more only while this
     * holds.
     */
    private boolean hasMore;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_fans);
        if (getIntent() != null) {
            type = getIntent().getIntExtra(KEY_TYPE, TYPE_FANS);
            userId = getIntent().getStringExtra(KEY_USER_ID);
        }
        initViews();
        // Deferred with post so the refresh starts after onCreate returns; autoRefresh drives
        // onRefreshBegin, which loads page 1.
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
        titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        // Footer spinner for load-more; hidden until onScroll requests a next page, and removed
        // once everything is loaded.
        footerProgress = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, null);
        gridView.addFooterView(footerProgress);
        footerProgress.setVisibility(View.GONE);
        initPtr();
        if (type == TYPE_FANS) {
            titleBarView.setTitle(R.string.ta_fans);
        } else {
            titleBarView.setTitle(R.string.ta_attention);
        }
    }

    public void onResume() {
        super.onResume();
        if (type == TYPE_FANS) {
            titleBarView.setTitle(R.string.ta_fans);
        } else {
            titleBarView.setTitle(R.string.ta_attention);
        }
        if (type == TYPE_FANS) {
            MobclickAgent.onPageStart("作者主页的粉丝页");
        } else {
            MobclickAgent.onPageStart("作者主页的关注页");
        }
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        if (type == TYPE_FANS) {
            MobclickAgent.onPageEnd("作者主页的粉丝页");
        } else {
            MobclickAgent.onPageEnd("作者主页的关注页");
        }
        MobclickAgent.onPause(this);
    }

    private void initPtr() {
        ptrHeader = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull made while a page is already loading is closed at once rather than
                // starting a second request.
                if (loading) {
                    frame.refreshComplete();
                    return;
                }
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }
        });
        // Measured with unspecified specs so the header height is known before layout; the frame
        // keeps twice that height showing while refreshing.
        ptrHeader.measure(0, 0);
        int headerHeight = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    public void showCount(int count) {
        titleBarView.setNumber(count + "个");
    }

    /**
     * Builds a request for 20 users of the given page. The parameter shadows the field, which only
     * onResult2 updates.
     */
    private void loadPage(int page) {
        FansRequest req = new FansRequest();
        req.setAimu_id(userId);
        if (type == TYPE_FANS) {
            req.setReturn_type(0);
        } else {
            req.setReturn_type(1);
        }
        req.setPage(page);
        req.setNumber(20);
        new ApiRequest(this, this).getUserList(req);
        loading = true;
    }

    /**
     * Shows the no-data layout only when nothing has been loaded and the page counter is still 1.
     * Otherwise it shows the grid, creating the adapter on first use and afterwards handing it the
     * list again before notifying it.
     */
    private void updateList() {
        if (fans == null) {
            if (page == 1) {
                if (fans == null || fans.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    connectErrorLayout.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            connectErrorLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new FansAdapter(this, fans);
                gridView.setAdapter(adapter);
            } else {
                adapter.setUsers(fans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult2(int code, boolean success, Object obj) {
        // Every reply, success or failure, closes the pull header and clears loading so that later
        // loads can start.
        ptrFrame.refreshComplete();
        loading = false;
        if (code == ApiCodes.GET_USER_LIST) { // 获取用户列表
            if (success) {
                FansPage page = (FansPage) obj;
                if (page != null) {
                    showCount(page.getTotal());
                    // The refresh branch leaves the page field unchanged, so load-more continues
                    // from the last appended page.
                    if (refreshing) {
                        // 下拉刷新：把尚未在列表中的条目插到列表前面
                        if (fans != null && page.getList() != null) {
                            // Walking the new page backwards while inserting at index 0 keeps the
                            // server order at the top. For example, existing [C] and new [A, B]
                            // inserts B and then A, giving [A, B, C]. Entries that indexOf finds
                            // through UserInfo equality are skipped.
                            for (int i = page.getList().size() - 1; i >= 0; i--) {
                                UserInfo userInfo = page.getList().get(i);
                                int index = fans.indexOf(userInfo);
                                if (index == -1) {
                                    fans.add(0, userInfo);
                                }
                            }
                        } else {
                            fans = page.getList();
                        }
                        refreshing = false;
                    } else {
                        // Load-more replies take the page number from the server and append
                        // without any duplicate check.
                        this.page = page.getPage();
                        if (fans != null && page.getList() != null) {
                            fans.addAll(page.getList());
                        } else {
                            fans = page.getList();
                        }
                    }
                    // For example, with a total of 45, pages of 20, 20 and 5 bring the list to 45,
                    // so hasMore becomes false and the spinner footer is removed from the grid.
                    if (fans != null && fans.size() < page.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                        gridView.removeFooterView(footerProgress);
                    }
                    updateList();
                }
            } else {
                // Here page is the field, because the reply's local page exists only inside the
                // success branch. The error layout replaces the grid only when nothing has been
                // loaded yet.
                if (page == 1) {
                    if (fans == null) {
                        noDataLayout.setVisibility(View.GONE);
                        connectErrorLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter rather than the adapter field; a null item is
        // ignored.
        UserInfo user = (UserInfo) parent.getAdapter().getItem(position);
        if (user == null) {
            return;
        }
        Intent intent = new Intent(this, AuthorHomeActivity.class);
        intent.putExtra(KEY_USER_ID, user.getUserId());
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last entry, footer included, is visible; for example, first 10 plus
        // visible 12 equals total 22. onScroll fires repeatedly, so hasMore and loading are what
        // prevent duplicate requests.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore && !loading) {
                footerProgress.setVisibility(View.VISIBLE);
                loadPage(page + 1);
            }
        }
    }
}
