/*
 * Shows a paged list of groups for the user id passed in the intent. The title says whether they
 * are the viewer's own groups or another user's, based on the whose extra. On creation a
 * pull-to-refresh starts, and its handler requests page 1; scrolling to the end requests the next
 * page. Both responses reach onResult2, which merges them into the shared groups list and hands it
 * to the adapter. A page-1 response prepends entries not already held, later pages are appended
 * and record their page number, and load-more stays on while fewer groups are held than the server
 * total. Tapping a group opens its detail screen, and a result code of 10 from it removes that
 * group locally.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.model.request.TopicListRequest2;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.GroupPage;
import com.teldatix.nn.ui.adapter.GroupListAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MyGroupActivity extends BaseActivity implements OnItemClickListener ,ScrollMoreListView.OnScrollMoreListener,ResultCallback{

    /**
     * Intent extra with the user id whose groups are requested; it is sent as the request's
     * aimu_id, and a missing extra leaves userId null.
     */
    public static final String KEY_USER_ID = "key_user_id";

    public static final String KEY_WHOSE = "key_whose"; //用于判断是我的界面还是他的界面
    public static final int WHOSE_SELF = 1;//我
    public static final int WHOSE_OTHER = 0;//ta

    ScrollMoreListView listView;

    //下拉刷新
    PtrFrameLayout ptrFrame;
    private PtrRotateHeader headerView;

    private TextView numText;

    /**
     * Accumulated groups across refreshes and pages. It stays null until the first successful list
     * response, and showGroups passes this same list to the adapter.
     */
    private List<GroupInfo> groups;
    private GroupListAdapter adapter;
    /**
     * Page number of the last load-more response. Page-1 refreshes never change it, so the first
     * scroll-to-end asks for page 2.
     */
    private int page = 1;
    /**
     * Guards against a second page-1 request while one is pending. It is cleared when the page-1
     * list response arrives or a request fails or returns no result.
     */
    boolean refreshing; //是否正在刷新

    private String userId;
    public int whose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);

        // Without a whose extra, WHOSE_OTHER is used, so the title falls back to the other-user
        // string.
        if(getIntent() != null){
            userId = getIntent().getStringExtra(KEY_USER_ID);
            whose = getIntent().getIntExtra(KEY_WHOSE,WHOSE_OTHER);
        }

        initViews();

        // Posted to the frame's message queue so the refresh starts after onCreate returns; the
        // refresh calls onRefreshBegin below, which requests page 1.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, so the analytics library can time each
        // visit to this screen.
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

        numText = (TextView) findViewById(R.id.num_txt);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);

        listView = (ScrollMoreListView) findViewById(R.id.list_view);
        if(whose == WHOSE_SELF){
            titleText.setText(R.string.my_group);
        }else{
            titleText.setText(R.string.ta_group);
        }
        listView.setOnItemClickListener(this);
        listView.setScrollMoreListener(this);

        initPullRefresh();
    }

    private void initPullRefresh() {
        headerView = new PtrRotateHeader(this);
        // Pinning the content keeps the list still while only the header is pulled down.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A second pull while a page-1 request is pending is ignored, so two refresh
                // responses cannot both prepend into the list.
                if(!refreshing){
                    refreshing = true;
                    requestGroups(1);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only accepted when the list itself can be pulled down, which is
                // checked against listView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // measure(0, 0) uses unspecified specs, so the header reports its natural height before
        // layout; the frame then stays open by twice that height while loading.
        headerView.measure(0, 0);
        int mPtrHeaderHeight = headerView.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(mPtrHeaderHeight*2);
    }

    //请求小组列表
    private void requestGroups(int page){
        TopicListRequest2 groupRequest = new TopicListRequest2();
        groupRequest.setAimu_id(userId);
        groupRequest.setPage(page);
        // Every request asks for 10 groups per page.
        groupRequest.setNumber(10);
        // The activity is both the context and the callback, so the reply comes back through
        // onResult2 with its request code in which.
        new ApiRequest(this, this).getGroupList(groupRequest);
    }

    //显示数目
    public void showTotalCount(int total) {
        // For example, a total of 12 is shown as "12个".
        numText.setText(total + "个");
    }

    //显示小组列表
    private void showGroups(List<GroupInfo> list){
        // A null list leaves whatever the list view already shows.
        if(list != null){
            if (adapter == null) {
                adapter = new GroupListAdapter(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult2(int which, final boolean success, final Object data) {
        // The loading indicator, the pull header and the load-more footer are all reset first,
        // whatever the request code or outcome.
        hideLoading();
        ptrFrame.refreshComplete();
        listView.onLoadMoreComplete();
        // A failed or empty response clears the guard so a new pull can start; a successful page-1
        // response clears it in the branch below.
        if(!success || data == null){
            refreshing = false;
        }
        if(success){
            if (which == ApiCodes.GROUP_LIST) { //群组列表
                GroupPage result = (GroupPage) data;
                if(result != null){
                    showTotalCount(result.getTotal());
                    if(result.getPage() == 1){ //刷新，加到已有数据的前部
                        if (groups != null && result.getList() != null) {
                            // Walking from the end and inserting each unseen group at index 0
                            // keeps the server order. For example, with groups [C, D] and a result
                            // of [A, B, C]: C is found and skipped, B gives [B, C, D], and A gives
                            // [A, B, C, D]. indexOf matches through GroupInfo.equals.
                            for (int i = result.getList().size() -1;i >= 0; i--) {
                                GroupInfo info = result.getList().get(i);
                                int index = groups.indexOf(info);
                                if (index == -1) {
                                    groups.add(0,info);
                                }
                            }
                        } else {
                            groups = result.getList();
                        }
                        refreshing = false;
                    }else{
                        // Only load-more responses move the page counter, so onLoadMore continues
                        // from the last page appended.
                        page = result.getPage();
                        if (groups == null) {
                            groups = result.getList();
                        } else if (result.getList() != null) {
                            groups.addAll(result.getList());
                        }
                    }

                    // For example, a total of 25 with 20 groups held keeps load-more on; holding
                    // 25 turns it off.
                    if(groups != null && groups.size() < result.getTotal()){
                        listView.setHasMore(true);
                    }else{
                        listView.setHasMore(false);
                    }

                    showGroups(groups);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        requestGroups(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupInfo info = (GroupInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this,GroupDetailActivity.class);
        intent.putExtra("key_group_id", info.getId());
        // Request code 100 is matched in onActivityResult below.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("MyGroupActivity----onActivityResult:"+requestCode+"  "+resultCode);
        // Only result code 10 with a non-null intent removes a group. remove finds the group
        // through GroupInfo.equals, because the object read from the extra is not the one held in
        // the list.
        if(requestCode == 100 && resultCode == 10 && data != null){
            GroupInfo info = (GroupInfo) data.getSerializableExtra("group");
            groups.remove(info);
            adapter.notifyDataSetChanged();
        }
    }
}
