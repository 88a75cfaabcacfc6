/*
 * Shows one group note with its paged comments and lets the user reply, report, or open an
 * operation menu. A single note-detail request returns both the note and a page of comments.
 * onResult2 binds the note into the list header and merges the comments, either at the front
 * during a refresh or at the end for load-more. Tapping a comment prefills the input with an
 * @-prefix and remembers the comment id. sendComment later detects that prefix to send a reply
 * instead of a plain comment, and a successful send triggers autoRefresh so the new comment is
 * merged at the top.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.DropDownMenuView;
import com.base.android.common.widget.ScrollMoreListView;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.CommentListRequest;
import com.teldatix.nn.model.request.NoteMessage;
import com.teldatix.nn.model.request.ReportNoteRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.model.vo.NoteComment;
import com.teldatix.nn.model.vo.NoteCommentList;
import com.teldatix.nn.ui.adapter.NoteCommentAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.NoteDetailHeadView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupNoteDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScrollMoreListView.OnScrollMoreListener, ResultCallback  {
    /**
     * Extra holding a whole Note; when it is present, its id overrides KEY_NOTE_ID.
     */
    public static final String KEY_NOTE = "key_note";
    public static final String KEY_NOTE_ID = "key_note_id";
    private NoteDetailHeadView headerView;
    private TextView setTopTv, reportTv, shareTv;
    private View setTopLine;
    PtrFrameLayout ptrFrame;
    ScrollMoreListView listView;
    /**
     * replyToId and replyPrefix are set together when a comment is tapped and are read by
     * sendComment.
     */
    private String groupId, noteId, replyToId, replyPrefix;
    private EditText commentEdt;
    private Button submitBtn;
    private List<NoteComment> comments;
    private Note note;
    boolean isRefreshing;
    private NoteCommentAdapter commentAdapter;
    //浮动menu
    PopupWindow popupWindow;
    private @SuppressWarnings("deprecation")
    DropDownMenuView moreMenuList;
    private View rootView;
    private int page = 1;
    private PtrRotateHeader refreshHeader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_note_detail);
        // The id from a passed Note wins over the plain id extra, because the note's own id is
        // assigned afterwards.
        note = (Note) getIntent().getSerializableExtra(KEY_NOTE);
        noteId  = getIntent().getStringExtra(KEY_NOTE_ID);
        if (note != null) {
            noteId = note.getId();
        }
        initViews();
        ptrFrame.post(new InitNoteLoadRunnable(this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 统计小组帖子详细页
         */
        MobclickAgent.onPageStart("小组帖子详细页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小组帖子详细页");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        
        rootView =  findViewById(R.id.root_view);
        setTopTv = (TextView) findViewById(R.id.set_top_tv);
        setTopLine = findViewById(R.id.set_top_line);
        reportTv = (TextView) findViewById(R.id.report_tv);
        shareTv = (TextView) findViewById(R.id.share_tv);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        listView = (ScrollMoreListView) findViewById(R.id.list_view);
        commentEdt = (EditText)findViewById(R.id.comment_edt);
        submitBtn = (Button)findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        
        headerView = new NoteDetailHeadView(this);
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);
        listView.setScrollMoreListener(this);

        reportTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        initPtr();
    }
    
    private void initPtr() {
        refreshHeader = new PtrRotateHeader(this);
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(refreshHeader);
        ptrFrame.addPtrUIHandler(refreshHeader);
        ptrFrame.setPtrHandler(new NotePtrHandler(this));
        headerView.measure(0, 0);
        int height = headerView.getMeasuredHeight();
        // The keep-while-loading offset is twice the measured height of the note header view added
        // to the list.
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height*2);
    }

    void loadComments(int page) {
        CommentListRequest req = new CommentListRequest();
        req.setPage(page);
        req.setN_id(noteId);
        // Ten comments per page; the same call also returns the note itself, which onResult2
        // rebinds on every load.
        req.setNumber(10);
        new ApiRequest(this, this).getNoteInfo(req);
    }
    
    private void bindNote(Note note) {
        rootView.setVisibility(View.VISIBLE);
        headerView.setData(note);
        // The report action is hidden when the signed-in user created the note.
        if(AccountManager.getInstance().getUserId().equals(note.getCreator().getUserId())) {
            reportTv.setVisibility(View.GONE);
        } else {
            reportTv.setVisibility(View.VISIBLE);
        }
    }
    


    private void updateCommentList() {
        // Always hands the adapter a non-null list, so the header still shows when the note has no
        // comments.
        if(comments==null) {
            comments = new ArrayList<NoteComment>();
        }
        if(commentAdapter==null) {
            commentAdapter = new NoteCommentAdapter(this, comments);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.setList(comments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult2(int apiName, boolean success, Object vo) {
        hideProgress();
        ptrFrame.refreshComplete();
        // A failed send re-enables the submit button that sendComment disabled.
        if(!success && apiName==ApiCodes.SEND_COMMENT) {
            submitBtn.setEnabled(true);
        }
        // A failed detail load still ends the list's load-more state and clears the refresh flag,
        // so neither stays stuck.
        if(!success && apiName==ApiCodes.NOTE_DETAIL) {
            listView.onLoadMoreComplete();
            isRefreshing = false;
        }
        if(success) {
            if(apiName==ApiCodes.NOTE_DETAIL) {
                NoteCommentList resp = (NoteCommentList) vo;
                // A state of 0 means the note could not be shown; the server message is displayed
                // and the screen closes.
                if(resp.getState()==0) {
                    ToastUtils.show(this, resp.getMsg());
                    finish();
                } else if(resp!=null) {
                    note = resp.getNote();
                    bindNote(note);
                    if(isRefreshing) {
                        if(comments!=null && resp.getList()!=null) {
                            // Same front merge as a refresh: the page is walked backwards and each
                            // comment not already present is inserted at index 0, using
                            // NoteComment equality, so new comments stay in server order at the
                            // top.
                            for(int i=resp.getList().size()-1; i>=0; i--) {
                                NoteComment newComment = resp.getList().get(i);
                                if(comments.indexOf(newComment)==-1) {
                                    comments.add(0, newComment);
                                }
                            }
                        } else {
                            comments = resp.getList();
                        }
                        isRefreshing = false;
                    } else {
                        // Only load-more results advance the page counter.
                        page = resp.getPage();
                        if(comments==null) {
                            comments = resp.getList();
                        } else {
                            comments.addAll(resp.getList());
                        }
    
                    }
                    listView.onLoadMoreComplete();
                    // For example, 10 loaded with a total of 25 keeps load-more enabled; 25 of 25
                    // disables it.
                    if(comments!=null && comments.size()<resp.getTotal()) {
                        listView.setHasMore(true);
                        Logger.e("hasMore------");
                    } else {
                        listView.setHasMore(false);
                        Logger.e("not hasMore------");
                    }
                    updateCommentList();

                }
            } else if (apiName==ApiCodes.SEND_COMMENT) {
                submitBtn.setEnabled(true);
                ApiResponse resp = (ApiResponse) vo;
                if(resp!=null && resp!=null) {
                    ToastUtils.show(this, resp.getMsg());
                    if(resp.getState()==1) {
                        // After a successful send, autoRefresh re-requests the detail so the new
                        // comment is merged in, and the input is cleared.
                        ptrFrame.autoRefresh();
                        commentEdt.setText("");
                    }
                }
            } else if(apiName== ApiCodes.REPORT_NOTE) {
                ApiResponse resp = (ApiResponse) vo;
                if(resp!=null && resp!=null) {
                    ToastUtils.show(this, resp.getMsg());
                }
            }
        }
       
    }
    
    
    @Override
    public void onClick(View v) {
        // Routes clicks from the submit button, report, share and the title-bar more button.
        switch (v.getId()) {
        case R.id.submit_btn:
            sendComment();
            break;
        case R.id.report_tv:
            onReport();
            break;
        case R.id.share_tv:
            onShare();
            break;
        case R.id.title_bar_more_btn:
            showMoreMenu();
            break;
        }
    }
    @SuppressWarnings("deprecation")
    public void showMoreMenu() {
        if(moreMenuList==null) {
            String[] menuArray = null;
            // The menu items depend on whether the current user created the note; this choice is
            // made only once, when the menu is first built.
            if(AccountManager.getInstance().getUserId().equals(note.getCreator().getUserId())) {
                menuArray = getResources().getStringArray(R.array.note_info_operation2);
            } else {
                menuArray = getResources().getStringArray(R.array.note_info_operation);
             }

            moreMenuList = new DropDownMenuView(this, menuArray);
            moreMenuList.setBackgroundColor(Color.parseColor("#f1f1f1"));
            moreMenuList.setOnItemSelected(new MenuItemSelectListener(this));
        }
        // The popup is one third of the screen wide; on a 1080-pixel-wide screen w is 360, and the
        // popup is shifted 720 pixels right of the more button's left edge.
        int w = ScreenConfig.getInstance().displayWidth/3;
        
        if(popupWindow==null) {
            popupWindow = new PopupWindow(moreMenuList, w,  LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 设置允许在外点击消失
            popupWindow.update();
            // 设置背景，不设置背景，弹出小窗体不能消失！
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            // Later calls reuse the existing popup and only reattach the cached menu view.
            popupWindow.setContentView(moreMenuList); 
        }
      
        popupWindow.showAsDropDown(titleBarMoreBtn, w*2, 0);
        
        
    }
    
  
    final void onShare() {
        // Sharing only shows a toast.
        ToastUtils.show(this, "分享");
    }
    
    final void onReport() {
        // Signed-out users are sent to the login screen instead of reporting.
        if(!AccountManager.getInstance().isLoggedIn()){
            startActivity(new Intent(this,LoginActivity2.class));
        } else {
            ReportNoteRequest req = new ReportNoteRequest();
            req.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
            req.setN_id(noteId);
            new ApiRequest(this, this).reportNote(req);
            showProgress();
        }
    }
    
    private void sendComment() {
        String comment = commentEdt.getText().toString();
        // Validation order: empty text first, then login, and only then is a request built.
        if(StringUtils.isEmpty(comment)) {
            ToastUtils.show(this, R.string.error_comment_null);
        } else if(!AccountManager.getInstance().isLoggedIn()){
            startActivity(new Intent(this,LoginActivity2.class));
        } else {
            NoteMessage req = new NoteMessage();
            req.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUser().getUserId()));
            req.setN_id(noteId);
            req.setG_id(groupId);
            if (note != null) {
                // The group id comes from the note when one is available.
                req.setG_id(note.getGroupId());
            }
            if(replyPrefix!=null && replyPrefix.length()>0) {
                // If the text still begins with the stored prefix, it is sent as a reply. For
                // example, with prefix "@user：" the text "@user：hi" becomes msg "hi" with mc_id
                // set to the tapped comment's id. If the prefix was edited away, the whole text
                // goes out as an ordinary comment.
                if(comment.startsWith(replyPrefix)) {
                    req.setMc_id(replyToId);
                    req.setMsg(comment.substring(replyPrefix.length()));
                } else {
                    req.setMsg(comment);
                }
            } else {
                req.setMsg(comment);
            }
            new ApiRequest(this, this).noteTalk(req);
            // Disabled until onResult2 handles the send, so repeated taps cannot post the same
            // comment twice.
            submitBtn.setEnabled(false);
            showProgress();
        }
    }

    @Override
    public void onLoadMore() {
        Logger.e("onMore------");
        loadComments(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips positions that map to no comment, such as the list header.
        NoteComment comment = (NoteComment) parent.getAdapter().getItem(position);
        if(comment!=null) {
            // 回复评论
            StringBuffer comBuff = new StringBuffer();
            comBuff.append("@").append(comment.getTalker().getUserName()).append("：");
            replyToId = comment.getId();
            commentEdt.setText(comBuff.toString());
            replyPrefix = comBuff.toString();
            // Puts the cursor after the prefix and opens the keyboard, so the user can type the
            // reply straight away.
            commentEdt.setSelection(comBuff.toString().length());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdt, 0);
        }
        
    }

}
