/*
 * Shows a user's group list with pull-to-refresh and paged loading of ten items per request.
 * onCreate reads the user id and the whose flag from the intent, sets up the views and pull
 * header, then posts a refresh. Each request goes through ApiRequestTask and returns to
 * onTaskResult, which merges the page into groups, updates the has-more state and calls
 * showGroups. The refreshing flag chooses between putting new items at the top and appending a
 * page. Returning from group detail with result code 10 removes that group.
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
import com.teldatix.nn.net.ApiRequestTask;
import com.teldatix.nn.net.DataCallback;
import com.teldatix.nn.net.ResultCodes;
import com.teldatix.nn.model.request.TopicListRequest2;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.GroupPage;
import com.teldatix.nn.ui.adapter.GroupListAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 小组列表页，支持下拉刷新和加载更多
 */
public class TaGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ScrollMoreListView.ScrollMoreListener, DataCallback {

    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_WHOSE = "key_whose";

    /**
     * A missing KEY_WHOSE extra falls back to WHOSE_OTHER. Only WHOSE_MINE selects the "my group"
     * title.
     */
    public static final int WHOSE_MINE = 1;
    public static final int WHOSE_OTHER = 0;

    ScrollMoreListView listView = null;

    private LinearLayout noDataLayout;

    private LinearLayout connectErrorLayout;

    private TextView numText;

    /**
     * When true, the next USER_GROUP_LIST result is merged at the top instead of appended. It is
     * cleared once that result is handled.
     */
    boolean refreshing;

    /**
     * Starts at 1 and changes only on load-more results, where it takes the page number from the
     * server. Refresh results leave it unchanged.
     */
    private int page = 1;
    PtrFrameLayout ptrFrame;
    private GroupListAdapter adapter;

    private PtrRotateHeader ptrHeader;

    private String userId;

    // 1为我的小组，其他为TA的小组
    public int whose;
    
    /**
     * Stays null until the first successful result. It is the list passed to showGroups and edited
     * by onActivityResult.
     */
    private List<GroupInfo> groups;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra(KEY_USER_ID);
            whose = getIntent().getIntExtra(KEY_WHOSE, WHOSE_OTHER);
        }
        // Must run after whose is read, because initViews picks the title from it.
        initViews();

        // Posting to ptrFrame's queue makes the first refresh run after onCreate has returned.
        ptrFrame.post(new RefreshRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的小组页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的小组页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
        numText = (TextView) findViewById(R.id.num_txt);

        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        listView = (ScrollMoreListView) findViewById(R.id.list_view);
        if (whose == WHOSE_MINE) {
            titleBarTitleText.setText(R.string.my_group);
        } else {
            titleBarTitleText.setText(R.string.ta_group);
        }

        listView.setOnItemClickListener(this);
        listView.setScrollMoreListener(this);

        initPtrHeader();

    }

    private void initPtrHeader() {
        ptrHeader = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrRefreshHandler(this));

        // Measuring with 0, 0 (UNSPECIFIED) gives the header's natural height before layout. For
        // example, a 60px header keeps a 120px offset while loading.
        ptrHeader.measure(0, 0);
        int h = ptrHeader.getMeasuredHeight();
        // 加载时保留两倍头部高度的偏移
        ptrFrame.setOffsetToKeepHeaderWhileLoading(h * 2);
    }

    /**
     * This activity serves as both context and result callback. The page size is fixed at 10, and
     * userId is sent even if the extra was absent.
     */
    final void loadGroups(int page) {
        TopicListRequest2 req = new TopicListRequest2();
        req.setAimu_id(userId);
        req.setPage(page);
        req.setNumber(10);
        ApiRequestTask task= new ApiRequestTask(this, this);
        task.request(req);

    }
    
    public void showTotalCount(int total) {
        // For example, a total of 25 shows "25个".
        numText.setText(total + "个");
    }

    
    private void showGroups(List<GroupInfo> items) {

        // A null or empty list shows the no-data view only while on page 1. On later pages the
        // current list is left as it is.
        if (items == null || items.size() == 0) {
            if (page == 1 && (items == null || items.size() == 0)) {
                // 第一页没有数据，显示无数据视图
                noDataLayout.setVisibility(View.VISIBLE);
                connectErrorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        } else if (adapter != null) {
            noDataLayout.setVisibility(View.GONE);
            connectErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        } else {
            noDataLayout.setVisibility(View.GONE);
            connectErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new GroupListAdapter(this,items);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onTaskResult(int requestType, boolean success, Object result) {
        // The loading view and the pull spinner stop on every result, including failures and other
        // request types.
        hideLoading();
        ptrFrame.refreshComplete();

        if (requestType == ResultCodes.USER_GROUP_LIST) {
            if (success) {
                GroupPage listResult = (GroupPage) result;
                if (listResult!= null) {
                    showTotalCount(listResult.getTotal());

                    if (refreshing) {
                        // Walking the fresh page from its end and inserting each unknown item at
                        // index 0 keeps the server order on top. For example, server [A, B, C]
                        // with B already local gives [A, C, B, ...]. Matching uses GroupInfo
                        // equality through indexOf.
                        if (groups != null && listResult.getList() != null) {
                            // 将拉到的新数据中本地没有的插到列表前面
                            for (int i = listResult.getList().size() - 1; i >= 0; --i) {
                                GroupInfo item = listResult.getList().get(i);
                                if (groups.indexOf(item) == -1) {
                                    groups.add(0, item);
                                }
                            }
                        } else {
                            // With no local list yet, or a fresh page without a list, groups takes
                            // the server list as is, which may be null.
                            groups = listResult.getList();
                        }
                        refreshing = false;
                    } else {
                        // 加载更多的情况
                        page = listResult.getPage();
                        if (groups == null) {
                            groups = listResult.getList();
                        } else if (listResult.getList() != null) {
                            groups.addAll(listResult.getList());
                        }
                    }

                    listView.loadMoreComplete();

                    // More is available while fewer items are held than the server total. For
                    // example, 20 of 25 gives true and 25 of 25 gives false; a null list gives
                    // false.
                    if(groups != null && groups.size() < listResult.getTotal()) {
                        listView.setHasMore(true);
                    } else {
                        listView.setHasMore(false);
                    }

                    // 一定要记得放在数组赋值后面
                    showGroups(groups);
                }
            } else {
                // The error view appears only when nothing has ever loaded. A failure after that
                // leaves the current list on screen.
                if (page == 1 && groups == null) {
                    // 第一页加载失败，显示网络连接错误视图
                    noDataLayout.setVisibility(View.GONE);
                    connectErrorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadGroups(page + 1);
    }
    
    // listview的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the list's own adapter, so the position is resolved against the
        // adapter the list is actually showing.
        GroupInfo item = (GroupInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("key_group_id", item.getId());
        // Request code 100 is the one onActivityResult matches.
        startActivityForResult(intent, 100);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("TaGroupActivity----onActivityResult:" + requestCode + "  " + resultCode);
        // Only result code 10 with data counts. The returned "group" is removed from groups by
        // equality, then the adapter is told to redraw.
        if (requestCode == 100 && resultCode == 10 && data != null) {
            GroupInfo group = (GroupInfo) data.getSerializableExtra("group");
            groups.remove(group);
            adapter.notifyDataSetChanged();
        }
    }
}
