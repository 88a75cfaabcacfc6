/*
 * Shows the members of one group in a paged grid with pull-to-refresh, and lets the user toggle
 * member selection and remove a member. onCreate reads the group id, builds the views and posts
 * the first load. loadMembers and removeMember send requests whose results come back through
 * onResult2. That callback merges each page into the shared members list, updates the total and
 * the more-pages state, and rebuilds the adapter. The flags isLoading, hasMore and isRefreshing
 * are shared between onScroll, the refresh path and onResult2, and they keep paging requests from
 * overlapping.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.MemberListRequest;
import com.teldatix.nn.model.request.AimuGroupRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.model.vo.GroupMemberPage;
import com.teldatix.nn.ui.adapter.GroupMemberAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class GroupMemberManageActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback {
    /**
     * Result code set after a removal succeeds, so the calling screen can tell that the membership
     * changed.
     */
    public static final int RESULT_CHANGED = 20;
    public static final String KEY_GROUP_ID = "key_group_id";
    /**
     * Backing list for the grid; it stays null until the first successful page arrives and is then
     * grown in place by refreshes and appended pages.
     */
    List<UserInfo> members;
    private GroupMemberAdapter memberAdapter;
    PtrFrameLayout ptrFrame;
    /**
     * When true, the next member-list result is merged at the front instead of appended; onResult2
     * clears it after merging or on a failed list request.
     */
    boolean isRefreshing;
    private PtrRotateHeader headerView;
    GridViewWithHeaderAndFooter memberGrid;
    private TextView memberNumberTxt;
    private View footerView;
    /**
     * Last page number reported by the server; onScroll requests page + 1.
     */
    private int page = 1;
    private boolean hasMore;
    private boolean isLoading;
    private View.OnClickListener moveClickListener = new MoveMemberClickListener(this);
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_manage);
        // Read before initViews and the posted load so that every request built later carries this
        // group id.
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        initViews();
        ptrFrame.post(new LoadMembersRunnable(this));
    }

    @Override
    protected void initViews() {
        super.initViews();
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        memberNumberTxt = (TextView) findViewById(R.id.member_number_txt);
        memberGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.member_grid_view);
        footerView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, null);
        memberGrid.addFooterView(footerView);
        // The paging footer stays hidden until onScroll asks for another page, and onResult2
        // removes it once every member is loaded.
        footerView.setVisibility(View.GONE);
        memberGrid.setOnItemClickListener(this);
        memberGrid.setOnScrollListener(this);
        titleBarRightText.setText(R.string.move_member);
        titleBarRightText.setOnClickListener(moveClickListener);
        initPtr();
    }


    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 统计小组成员管理页面
         */
        MobclickAgent.onPageStart("小组成员管理页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小组成员管理页");
        MobclickAgent.onPause(this);
    }
    private void initPtr() {
        headerView = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new MemberPtrHandler(this));
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the header reports its
        // natural height even though it has not been laid out yet.
        headerView.measure(0, 0);
        int height = headerView.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height*2);
    }
    
    void removeMember(String memberId) {
        // A null id sends nothing and shows no progress.
        if(memberId!=null) {
            AimuGroupRequest req = new AimuGroupRequest();
            // Requests that change membership carry a signature built from the account token and
            // user id.
            req.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
            req.setG_id(groupId);
            req.setAimu_id(memberId);
            new ApiRequest(this, this).deleteGroupUser(req);
            showProgress();
        }
    }
    
    void loadMembers(int page) {
        MemberListRequest getMembers = new MemberListRequest();
        getMembers.setG_id(groupId);
        getMembers.setPage(page);
        // Page size is 16; hasMore in onResult2 compares the loaded count against the server
        // total, not against this size.
        getMembers.setNumber(16);
        new ApiRequest(this, this).getGroupUserList(getMembers);
        // Set only after the request is sent; onResult2 clears it for member-list results, and
        // until then onScroll will not start another page.
        isLoading = true;
    }

    public void showTotal(int number) {
        String countTxt = String.format(getString(R.string.total_person_str), number);
        memberNumberTxt.setText(countTxt);
    }
    
    private void updateAdapter() {
        // With a null list nothing is bound, so a failed first load leaves the grid empty.
        if(members!=null) {
            if(memberAdapter==null) {
                memberAdapter = new GroupMemberAdapter(this, members);
                memberGrid.setAdapter(memberAdapter);
            } else {
                memberAdapter.setList(members);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResult2(int apiName, boolean success, Object vo) {
        // Runs for every API result, success or not, so the pull header and the progress dialog
        // never stay up after any reply.
        ptrFrame.refreshComplete();
        hideProgress();
        if(apiName==ApiCodes.GROUP_MEMBERS) {
            isLoading = false;
            if(!success) isRefreshing = false;
        }
        if(success) {
            if(apiName==ApiCodes.GROUP_MEMBERS) {
                isLoading = false;
                // Clears the busy flag again on success; only a failure resets isRefreshing here.
                GroupMemberPage memResp  = (GroupMemberPage) vo;
                if(memResp!=null) {
                    showTotal(memResp.getTotal());
                    if (isRefreshing) {
                        if (members != null && memResp.getList() != null) {
                            // Walks the new page backwards and inserts each unseen member at index
                            // 0, so new members keep their server order at the top. With members
                            // [C,D] and a response [A,B,C], C is skipped, then B and then A are
                            // inserted, giving [A,B,C,D]. Duplicates are detected through UserInfo
                            // equality in indexOf.
                            for (int i = memResp.getList().size() - 1; i >= 0; i--) {
                                UserInfo member = memResp.getList().get(i);
                                if (members.indexOf(member) == -1) {
                                    members.add(0, member);
                                }
                            }
                        } else {
                            members = memResp.getList();
                        }
                        isRefreshing = false;
                    } else {
                        // Only appended pages move the page counter; a refresh leaves it
                        // unchanged.
                        page = memResp.getPage();
                        if (memResp.getList() != null) {
                            if (members == null) {
                                members = memResp.getList();
                            } else {
                                members.addAll(memResp.getList());
                            }
                        }
                    }

                    // For example, 16 loaded out of a total of 20 keeps paging on; 20 of 20 turns
                    // it off and detaches the footer.
                    if (members != null && members.size() < memResp.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                        memberGrid.removeFooterView(footerView);
                    }
                    updateAdapter();
                }
            } else if(apiName==ApiCodes.REMOVE_MEMBER) {
                ApiResponse resp =(ApiResponse) vo;
                if(resp!=null) {
                    ToastUtils.show(this, resp.getMsg());
                    if(resp.getState()==1) {
                        setResult(RESULT_CHANGED);
                        if(members!=null) {
                            // Emptying the list before autoRefresh means the refresh merge inserts
                            // every returned member into an empty list, so removed members
                            // disappear.
                            members.clear();
                        }
                        ptrFrame.autoRefresh();
                    }
                }
            }
         }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo member = (UserInfo) parent.getAdapter().getItem(position);
        // Only flips the member's selection flag and redraws; nothing is sent to the server here.
        member.setIsSelect(!member.isSelect());
        memberAdapter.notifyDataSetChanged();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Fires once the last adapter item is visible. For example, first 8, visible 9 and total
        // 17 gives 8 + 9 = 17, so the next page is requested if one exists and none is in flight.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore && !isLoading) {
                footerView.setVisibility(View.VISIBLE);
                loadMembers(page + 1);
            }
        }
    }
}
