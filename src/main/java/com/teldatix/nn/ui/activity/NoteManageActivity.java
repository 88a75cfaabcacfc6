/*
 * Lists the posts of the group whose id arrives in the intent, and lets a manager delete, pin or
 * unpin posts through the adapter's action listener. A pull-to-refresh, started automatically on
 * creation, requests page 1, and scrolling to the end requests the next page. onResult2 handles
 * both list responses and also the delete and pin responses. Deleting or pinning first stores the
 * post in currentNote; when the response's state is 1, the handler applies the change to that
 * stored post, topCount and totalCount. A later action overwrites currentNote, so only the latest
 * delete or pin is tracked. topCount is passed to the adapter whenever the list is shown or
 * changed.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.ScrollMoreListView;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.GroupNoteListRequest;
import com.teldatix.nn.model.request.GroupNotesRequest;
import com.teldatix.nn.model.request.ActionRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.GroupNotePage;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.ui.adapter.NoteManageAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 帖子管理页
 */
public class NoteManageActivity extends BaseActivity implements OnItemClickListener,ScrollMoreListView.OnScrollMoreListener, ResultCallback {

    public static final String KEY_GROUP_ID = "key_group_id";

    //下拉刷新
    PtrFrameLayout ptrFrame;
    private PtrRotateHeader headerView;

    private TextView noteNumText; //贴子数量

    ScrollMoreListView listView;
    private NoteManageAdapter adapter;

    private List<Note> notes;
    private int page = 1;
    /**
     * Set by the pull handler before a page-1 request. onResult2 checks this flag, not the page
     * number, to decide whether a list response is prepended or appended.
     */
    boolean refreshing; //是否正在刷新

    private String groupId;

    /**
     * Number of pinned posts in the group. It is taken from each list response, then adjusted
     * locally after pin, unpin and delete; pinning is refused once it reaches 3.
     */
    private int topCount;
    /**
     * Server total from the last list response, decremented locally after each successful delete.
     */
    private int totalCount;
    /**
     * Post targeted by the latest delete or pin request; the response handler applies its change
     * to this object.
     */
    private Note currentNote;

    private NoteManageAdapter.OnNoteActionListener itemListener = new NoteManageAdapter.OnNoteActionListener(){

        @Override
        public void onDelete(Note note) {
            deleteNote(note);
        }

        @Override
        public void onTop(Note note) {
            // setNoteTop decides between pin and unpin from the note's own isTop value.
            setNoteTop(note,true); //置顶或者取消置顶
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_manage);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);

        initViews();

        // Posted so the refresh starts after onCreate returns; it calls onRefreshBegin, which
        // requests page 1.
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
        // Page start pairs with page end in onPause, so the analytics library can time the visit.
        MobclickAgent.onPageStart("小组帖子管理页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小组帖子管理页");
        MobclickAgent.onPause(this);
    }


    /**
     * Binds the title bar views here directly without calling super.initViews; the back button
     * simply finishes the screen.
     */
    protected void initViews(){
        backButton = (ImageButton) findViewById(R.id.title_bar_back_btn);
        titleText = (TextView) findViewById(R.id.title_bar_title_tv);


        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);

        noteNumText = (TextView) findViewById(R.id.note_num_tv);
        listView = (ScrollMoreListView) findViewById(R.id.list_view);
        listView.setScrollMoreListener(this);
        listView.setOnItemClickListener(this);

        titleText.setText(R.string.group_note);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initPullRefresh();
    }

    private void initPullRefresh() {
        headerView = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A second pull while a page-1 request is pending is ignored, so only one response
                // is prepended.
                if(!refreshing){
                    refreshing = true;
                    requestNotes(1);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // Unspecified measure specs give the header's natural height; the frame stays open by
        // twice that height while loading.
        headerView.measure(0, 0);
        int mPtrHeaderHeight = headerView.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(mPtrHeaderHeight*2);
    }

    /**
     * Asks for 10 posts of the given page of this group, and the reply comes back through
     * onResult2.
     */
    private void requestNotes(int page){
        GroupNotesRequest request = new GroupNotesRequest();
        request.setG_id(groupId);
        request.setNumber(10);
        request.setPage(page);
        new ApiRequest(this, this).getGroupInfo(request);
    }

    private void showNotes(){
        if(notes != null){
            // The adapter is built once with the action listener attached; later calls only swap
            // the data and the pinned count, then refresh the list.
            if(adapter == null){
                adapter = new NoteManageAdapter(this, notes);
                adapter.setOnNoteActionListener(itemListener);
                adapter.setTopCount(topCount);
                listView.setAdapter(adapter);
            }else{
                adapter.setData(notes);
                adapter.setTopCount(topCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    //显示数目
    public void showNoteCount(int total) {
        // For example, a total of 7 is shown as "7个".
        noteNumText.setText(total + "个");
    }

    //置顶
    private void setNoteTop(Note note,boolean isTop){
        if(note != null){
            currentNote = note;
            // Pinning is refused with a toast when the post is unpinned and 3 or more are already
            // pinned; unpinning is always sent. For example, topCount 3 and isTop 0 give a toast
            // and no request.
            if(currentNote.getIsTop() == 0 && topCount >=3){
                ToastUtils.show(this, R.string.error_top_note_more_three);
            }else{
                ActionRequest request = new ActionRequest();

                request.setG_id(groupId);
                // The token is signed from the stored token and user id, as for the delete
                // request.
                request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(),
                        AccountManager.getInstance().getUserId()));
                // Action type "0" is sent for an unpinned post and "1" for a pinned one; on
                // success, onResult2 flips isTop to match.
                if(note.getIsTop() == 0){
                    request.setAction_type("0");
                }else{
                    request.setAction_type("1");
                }
                request.setN_id(note.getId());
                new ApiRequest(this,this).topMsg(request);
                // The loading indicator is hidden again at the top of onResult2.
                showLoading();
            }
        }
    }

    //删除帖子
    private void deleteNote(Note note){
        // Stored before the request, because the delete response carries no post and the handler
        // removes this object.
        currentNote = note;
        GroupNoteListRequest request = new GroupNoteListRequest();
        request.setN_id(note.getId());
        request.setG_id(groupId);
        request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(),
                AccountManager.getInstance().getUserId()));
        new ApiRequest(this,this).deleteNote(request);
        showLoading();
    }

    @Override
    public void onResult2(int which, boolean success, Object data) {
        hideLoading();
        ptrFrame.refreshComplete();
        // Only list failures clear the refresh flag; a failed delete or pin leaves it as it was.
        if(which == ApiCodes.GROUP_NOTE_LIST && (!success || data == null)){
            refreshing = false;
        }
        if(success){
            if(which == ApiCodes.GROUP_NOTE_LIST){ //取得帖子列表
                GroupNotePage result = (GroupNotePage) data;
                if(result != null){
                    totalCount = result.getTotal();
                    // The pinned count is replaced by the server's figure on every list response,
                    // discarding any local adjustments.
                    topCount = result.getGroup().getTotalTopSize();
                    showNoteCount(totalCount);
                    if(refreshing){ //刷新，加到已有数据的前部
                        if (notes != null && result.getList() != null) {
                            // Iterating backwards and inserting at index 0 keeps the server order.
                            // For example, notes [C, D] and a result of [A, B, C] become [A, B, C,
                            // D], with C skipped because indexOf matches it through Note.equals.
                            for (int i = result.getList().size() -1;i >= 0; i--) {
                                Note note = result.getList().get(i);
                                int index = notes.indexOf(note);
                                if (index == -1) {
                                    notes.add(0,note);
                                }
                            }
                        } else {
                            notes = result.getList();
                        }
                        refreshing = false;
                    }else{
                        // Only appended pages move the page counter, so the next load-more asks
                        // for page + 1.
                        page = result.getPage();
                        if (notes == null) {
                            notes = result.getList();
                        } else {
                            notes.addAll(result.getList());
                        }
                    }
                    // The load-more footer is reset only after a successful, non-null list
                    // response.
                    listView.onLoadMoreComplete();

                    // For example, a total of 30 with 20 posts held keeps load-more on; holding 30
                    // turns it off.
                    if(notes != null && notes.size() < result.getTotal()){
                        Logger.log("has more");
                        listView.setHasMore(true);
                    }else{
                        Logger.log("not has more");
                        listView.setHasMore(false);
                    }
                    showNotes();
                }
            }else if(which == ApiCodes.DELETE_NOTE){ //删除帖子
                ApiResponse result = (ApiResponse) data;
                ToastUtils.show(this, result.getMsg());
                // A state of 1 applies the change locally; any other state only shows the server
                // message.
                if(result.getState()==1){
                    // Checked before removal, so deleting a pinned post also lowers the pinned
                    // count passed to the adapter.
                    if(currentNote.getIsTop() == 1){
                        topCount--;
                    }
                    // The post is removed through Note.equals, and the shown count drops by one,
                    // for example from 7 to 6.
                    notes.remove(currentNote); //本地删除
                    totalCount--;
                    showNoteCount(totalCount);
                    adapter.setTopCount(topCount);
                    adapter.notifyDataSetChanged();
                }

            }else if(which == ApiCodes.TOP_NOTE){ //置顶帖子
                ApiResponse result = (ApiResponse) data;
                ToastUtils.show(this, result.getMsg());
                if(result.getState()==1){
                    // A successful toggle flips the stored post's flag and moves topCount by one
                    // in the matching direction, so a later pin check sees the new count.
                    if(currentNote.getIsTop() == 1){
                        currentNote.setIsTop(0);
                        topCount--;
                        adapter.setTopCount(topCount);
                        adapter.notifyDataSetChanged();
                    }else{
                        currentNote.setIsTop(1);
                        topCount ++;
                        adapter.setTopCount(topCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        requestNotes(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Note note = (Note) parent.getAdapter().getItem(position);
        Logger.log("帖子管理－－noteId：" + note.getId() + "   ");
        Intent intent = new Intent(this,GroupNoteDetailActivity.class);
        // The whole Note is passed as the extra, so the detail screen gets this post's data.
        intent.putExtra("key_note", note);
        startActivity(intent);
    }
}
