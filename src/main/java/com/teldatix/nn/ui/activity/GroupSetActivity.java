/*
 * Shows a group's members in a grid with pull-to-refresh and paging on scroll. It lets the user
 * leave the group, or lets an owner dissolve it and open the edit, member-management and
 * note-management screens. The group id and owner flag come from the launching intent. Every
 * network reply comes back through onResult2, which branches on the request code. Member pages are
 * merged into the shared `members` list that the adapter shows, while exit and dissolve replies
 * close the screen with a result code. The flags isLoading, isRefreshing and hasMore decide when a
 * refresh or the next page may be requested.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.request.MemberListRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.model.vo.GroupMemberPage;
import com.teldatix.nn.ui.adapter.GroupMemberAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 小组设置页面
 */
public class GroupSetActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback,BaseActivity.ItemSelectListener {

    PtrFrameLayout ptrFrame;
    private PtrRotateHeader headerView;
    private TextView memberNumberTxt;
    GridViewWithHeaderAndFooter memberGrid;
    private TextView bottomTv;

    private GroupMemberAdapter memberAdapter;
    private String groupId;

    /**
     * Null until the first member page arrives; refresh results are prepended to it and paging
     * results appended, and refreshMemberList hands it to the adapter.
     */
    private List<UserInfo> members;

    private View footerView;
    /**
     * True while fewer members are held than the server's total; onScroll asks for another page
     * only while it is true.
     */
    private boolean hasMore;
    /**
     * Set when a member page is requested and cleared by any member-list result. It
     * keeps scrolling from firing duplicate page requests.
     */
    private boolean isLoading;
    /**
     * Page number reported by the last paging result, starting at 1; the next scroll request asks
     * for currentPage + 1, and refresh results leave it unchanged.
     */
    private int currentPage = 1;
    /**
     * When true, the next member result is merged at the front of the list instead of appended; it
     * is cleared after that merge or when a member request fails.
     */
    boolean isRefreshing;
    /**
     * Taken from the latest member page and passed to ModifyGroupActivity by the first menu item,
     * so it stays null until a page has loaded.
     */
    private GroupInfo groupInfo;
    private boolean isOwner;
    public static final String KEY_IS_OWNER = "key_is_owner";
    /**
     * KEY_GROUP_ID is also used to pass the id on to the member and note management screens.
     */
    public static final String KEY_GROUP_ID = "key_group_id";

    /**
     * Set as the activity result just before finishing after a successful exit or dissolve, so the
     * caller can tell the two apart.
     */
    public static final int RESULT_EXIT_GROUP = 10;
    public static final int RESULT_DISSOLVE_GROUP = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_set);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        isOwner = getIntent().getBooleanExtra(KEY_IS_OWNER,false);

        initViews();
        // Posting runs the runnable on the UI thread after onCreate has returned and the views are
        // set up.
        ptrFrame.post(new InitLoadRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("小组设置页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小组设置页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        memberNumberTxt = (TextView) findViewById(R.id.member_number_txt);
        memberGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.member_grid_view);

        bottomTv = (TextView) findViewById(R.id.bottom_tv);
        bottomTv.setOnClickListener(this);


        // Inflated without a parent and added to the grid before any adapter is set. It stays
        // hidden except while a page is loading, and it is removed once every member has been
        // loaded.
        footerView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, null);
        memberGrid.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        memberGrid.setOnItemClickListener(this);
        memberGrid.setOnScrollListener(this);

        // Owners get "dissolve" plus the operation menu, whose item order matches the cases in
        // `onItemSelected`.
        if(isOwner){
            bottomTv.setText(R.string.dissolve_group);

            titleBarMoreBtn.setVisibility(View.VISIBLE);

            setupMoreMenu(getResources().getStringArray(R.array.group_operation),this);
        }else{
            bottomTv.setText(R.string.exit_group);
        }

        initPullToRefresh();
    }

    private void initPullToRefresh() {
        headerView = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new PtrRefreshHandler(this));
        // The header is measured without limits to get its natural height; the frame keeps twice
        // that visible while refreshing, so a 60 px header keeps 120 px.
        headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = headerView.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    public void showMemberCount(String numberStr) {
        // total_person_str is a format string with one slot, which is filled with the count text
        // taken from the group info.
        String countText = String.format(getString(R.string.total_person_str),numberStr);
        memberNumberTxt.setText(countText);
    }


    /**
     * Asks for 16 members of the given page, and the reply is handled in onResult2. isLoading is
     * set here so that onScroll sends no second request until that reply arrives.
     */
    void loadMembers(int page) {
        MemberListRequest memberListRequest = new MemberListRequest();
        memberListRequest.setG_id(groupId);
        memberListRequest.setPage(page);
        memberListRequest.setNumber(16);

        ApiRequest request = new ApiRequest(this, this);
        request.getGroupUserList(memberListRequest);
        isLoading = true;
    }

    /**
     * Builds the adapter on the first data and afterwards only swaps the list and notifies it;
     * does nothing while members is null.
     */
    private void refreshMemberList() {
        if (members != null) {
            if (memberAdapter == null) {
                memberAdapter = new GroupMemberAdapter(this, members);
                memberGrid.setAdapter(memberAdapter);
            } else {
                memberAdapter.setList(members);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_tv:
                if(isOwner){
                    // Owners confirm dissolving and other members confirm leaving; each listener
                    // receives this activity.
                    ConfirmDialogs.showThreeButtons(this, getString(R.string.alert_dissolve_group),
                            getString(R.string.confirm),new DissolveConfirmListener(this),
                            getString(R.string.cancel),new DissolveCancelListener(this));

                }else{
                    ConfirmDialogs.showThreeButtons(this, getString(R.string.alert_exit_group),
                            getString(R.string.confirm),new ExitConfirmListener(this),
                            getString(R.string.cancel),new ExitCancelListener(this));
                }
                break;

        }
    }

    public void exitGroup(){
        GroupRequest request = new GroupRequest();
        // The request is signed with the signature built from the account token and user id, the
        // same as the dissolve and modify requests.
        request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
        request.setG_id(groupId);
        new ApiRequest(this, this).exitGroup(request);

        showLoading();
    }

    public void dissolveGroup(){
        GroupRequest request = new GroupRequest();
        request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
        request.setG_id(groupId);
        new ApiRequest(this, this).deleteGroup(request);

        showLoading();

    }

    @Override
    public void onResult2(int requestCode, boolean isSuccess, Object response) {
        // Every reply, whatever its request, hides the loading indicator and ends any
        // pull-to-refresh animation.
        hideLoading();
        ptrFrame.refreshComplete();

        // A member reply, failed or not, clears the loading state and hides the footer, and a
        // failure also drops the refresh flag so both scrolling and refreshing can retry.
        if(requestCode == ApiCodes.GET_MEMBER_LIST){
            isLoading=false;
            footerView.setVisibility(View.GONE);
            if(!isSuccess) isRefreshing=false;
        }

        if(isSuccess){
            if(requestCode == ApiCodes.GET_MEMBER_LIST){
                isLoading=false;
                GroupMemberPage listResponse = (GroupMemberPage)response;
                // A reply without group info is ignored, leaving the list and the count unchanged.
                if(listResponse != null && listResponse.getGroup() != null){

                    groupInfo = listResponse.getGroup();
                    showMemberCount(groupInfo.getMemberNum());

                    if(isRefreshing){

                        if(members != null && listResponse.getList() != null){

                            // Walking backwards and inserting each unseen member at index 0 keeps
                            // server order at the front. For example, members [B,D] and reply
                            // [A,B,C] give [C,B,D] and then [A,C,B,D], because B is found by
                            // indexOf and skipped.
                            for(int i = listResponse.getList().size() - 1; i >=0; i--){
                                UserInfo member = listResponse.getList().get(i);
                                if(members.indexOf(member) == -1){
                                    members.add(0,member);
                                }
                            }
                        }else{
                            members = listResponse.getList();
                        }

                        isRefreshing = false;
                    }else{
                        // Paging replies take the server's page number, and their members are
                        // appended with no duplicate check.
                        currentPage = listResponse.getPage();
                        if(members != null && listResponse.getList() != null){
                            members.addAll(listResponse.getList());
                        }else{
                            members = listResponse.getList();
                        }

                    }
                    // For example, 16 held out of a total of 40 keeps paging on; at 40 of 40
                    // paging stops and the footer is taken out of the grid.
                    if((members != null && members.size() < listResponse.getTotal())){
                        hasMore = true;
                    }else{
                        hasMore = false;
                        memberGrid.removeFooterView(footerView);
                    }

                    refreshMemberList();
                }

            }else if(requestCode == ApiCodes.DISSOLVE_GROUP){
                ApiResponse resp = (ApiResponse) response;
                // A state of 1 counts as success here; any other state shows the server message
                // and keeps the screen open.
                if(resp.getState() == 1){
                    ToastUtils.showToast(this,R.string.dissolve_group_success);
                    setResult(RESULT_DISSOLVE_GROUP);
                    finish();
                }else{
                    ToastUtils.showToast(this,resp.getMsg());
                }
            }else if(requestCode == ApiCodes.EXIT_GROUP){
                ApiResponse resp = (ApiResponse) response;
                if(resp.getState() == 1){
                    ToastUtils.showToast(this,R.string.exit_group_success);
                    setResult(RESULT_EXIT_GROUP);
                    finish();
                }else{
                    ToastUtils.showToast(this,resp.getMsg());
                }
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Positions follow the order of R.array.group_operation passed to setupMoreMenu in
        // initViews.
        switch (position){
            case 0:
                Intent intent = new Intent(this,ModifyGroupActivity.class);
                intent.putExtra(ModifyGroupActivity.KEY_GROUP_INFO,groupInfo);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this,GroupMemberManageActivity.class);
                intent.putExtra(KEY_GROUP_ID,groupId);
                // Request code 100 is the one onActivityResult checks for a changed membership.
                startActivityForResult(intent,100);
                break;
            case 2:
                intent = new Intent(this,NoteManageActivity.class);
                intent.putExtra(KEY_GROUP_ID,groupId);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the member up in the wrapped member adapter, not in the grid's header/footer
        // wrapper.
        UserInfo member = (UserInfo) memberGrid.getOriginalAdapter().getItem(position);
        Intent intent = new Intent(this, AuthorHomeActivity.class);
        intent.putExtra("key_user_id", member.getUserId());
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last item is on screen. For example, first 8 plus visible 8 against a
        // total of 16 requests page currentPage + 1 if more remain and no load is running.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMore && !isLoading) {
            footerView.setVisibility(View.VISIBLE);
            loadMembers(currentPage + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Clearing first means a refresh merge, which adds only members missing from the list,
        // rebuilds it wholly from the returned page.
        if(requestCode == 100 && resultCode == GroupMemberManageActivity.RESULT_CHANGED){
            if(members!=null){
                members.clear();
            }
            ptrFrame.autoRefresh();
        }
    }
}
