/*
 * Shows one group's header (icon, title, description) above a paged list of its notes, and lets
 * the user join the group, open its settings, post, and pin or delete notes. Each load sends one
 * request through loadNotes. onResult2 reads the group-detail reply as a GroupNotePage that
 * carries both the group and one page of notes, so the header and the list are refreshed together.
 * A pull-to-refresh loads page 1 and merges it in front, and scrolling to the end loads
 * currentPage + 1 and appends it. isLoading, isRefresh and selectedNote are shared between the
 * methods that send requests and the reply handler, and tell it how to apply each reply.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.GroupNoteListRequest;
import com.teldatix.nn.model.request.GroupNotesRequest;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.request.ActionRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.GroupNotePage;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.ui.adapter.NoteListAdapter;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ObservableScrollViewCallbacks, ResultCallback {

    /**
     * Its first row is a blank parallax spacer and its last row is the paging footer, so adapter
     * positions include these two extra rows.
     */
    ObservableListView listView;//显示note列表

    private NoteListAdapter noteAdapter;
    /**
     * Shared by the refresh and paging branches of onResult2: refresh inserts at index 0, paging
     * appends.
     */
    private List<Note> noteList;
    private View footerProgress;//底部加载动画
    private DisplayImageOptions displayOptions;

    private Toolbar toolbar;
    private LinearLayout groupDescLayout;//群简介布局
    private LinearLayout groupDescDivider;//群简介分割线
    private FrameLayout contentRoot;//内容根布局
    private TextView groupDescText;//群简介内容
    private CircleImageView groupIcon;//群头像
    private TextView groupTitle;//群标题
    private View titleBarLine;//标题栏底部线条
    private ImageButton addPostButton;//添加笔记按钮

    /**
     * Null until the first successful detail reply. getKey() 2 means not joined, 1 means the user
     * manages the group, and 0 is set after a successful join.
     */
    private GroupInfo group;

    /**
     * Set by deleteNote or toggleNoteTop just before the request, so the later DELETE_NOTE or
     * TOP_NOTE reply knows which note to update.
     */
    private Note selectedNote;//当前选中的note
    public static final int PAGE_SIZE = 10;//每页数量
    /**
     * Taken from the server's page number after each paging reply; the next page requested is
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * True while the list holds fewer notes than the server's total; onScroll needs it before
     * asking for more.
     */
    private boolean hasMore;
    /**
     * Set right after a request is sent and cleared by any group-detail reply. While true, both
     * the pull-to-refresh and end-of-list paging are blocked.
     */
    private boolean isLoading;
    private String groupId;
    public static final String KEY_GROUP_ID = "key_group_id";
    /**
     * Tells onResult2 whether the next detail reply is a page-1 refresh, which is merged in front,
     * or a later page, which is appended.
     */
    boolean isRefresh;
    PtrFrameLayout ptrFrame;
    private PtrRotateHeader ptrHeader;

    private float titleMoveY;//标题需要向上移动的距离
    /**
     * Scroll distance at which the parallax header has slid fully under the toolbar; set in
     * updateTitleLayout.
     */
    private int scrollRange;
    private int parallaxHeadHeight;//列表顶部视差头部高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_album_cover)
                .showImageForEmptyUri(R.drawable.default_album_cover)
                .showImageOnFail(R.drawable.default_album_cover)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        setContentView(R.layout.activity_group_detail);
        initViews();
        // Posted so that the automatic refresh, which calls onRefreshBegin and then loadNotes(1),
        // runs after the view hierarchy is attached.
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
        ptrFrame= (PtrFrameLayout) findViewById(R.id.ptr_frame);
        groupIcon = (CircleImageView) findViewById(R.id.group_icon_img);
        contentRoot = (FrameLayout) findViewById(R.id.content_root);
        groupTitle = (TextView) findViewById(R.id.user_name_tv);
        groupDescLayout = (LinearLayout) findViewById(R.id.group_desc_layout);
        groupDescDivider = (LinearLayout) findViewById(R.id.group_desc_divide_line);
        groupDescText = (TextView) findViewById(R.id.group_desc_text);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ObservableListView) findViewById(R.id.list);
        listView.setScrollViewCallbacks(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(this);

        titleBarLine = findViewById(R.id.title_bar_line);
        addPostButton = (ImageButton) findViewById(R.id.add_post_btn);
        addPostButton.setOnClickListener(this);
        titleBarRightText.setOnClickListener(this);

        // measure(0,0) uses an UNSPECIFIED spec, so the measured sizes here and below are the
        // views' natural sizes, not their laid-out sizes.
        toolbar.measure(0,0);

        groupTitle.measure(0,0);
        Logger.e(" mToolbarView getMeasuredHeight:" + toolbar.getMeasuredHeight());
        Logger.e(" groupTitleTv getMeasuredHeight:" + groupTitle.getMeasuredHeight());

        parallaxHeadHeight=getResources().getDimensionPixelSize(R.dimen.parallax_head_height);
        Logger.e("onCreate-- mParallaxImageHeight:" + parallaxHeadHeight);
        // A blank header row of the parallax height pushes the first note below the group header
        // drawn behind the list, and lets the list's scrollY drive the header motion.
        View parallaxHeadView = new View(this);
        parallaxHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parallaxHeadHeight));
        parallaxHeadView.setClickable(true);
        listView.addHeaderView(parallaxHeadView);
        // Deferred until layout, because updateTitleLayout reads groupTitle.getY(), which is only
        // meaningful once the title has been placed.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                updateTitleLayout();
            }
        });
        // The footer is added before any adapter is set and hidden until a next-page load starts.
        footerProgress= LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar,null);
        listView.addFooterView(footerProgress);
        footerProgress.setVisibility(View.GONE);

        //实例化下拉刷新框架
        setupPullToRefresh();
    }

    /**
     * 根据标题栏和标题的测量高度计算滚动距离，并把简介布局放到标题下方
     */
    final void updateTitleLayout() {
        toolbar.measure(0,0);
        groupTitle.measure(0,0);
        Logger.e(" mToolbarView getMeasuredHeight:" + toolbar.getMeasuredHeight());
        Logger.e(" groupTitleTv getMeasuredHeight:" + groupTitle.getMeasuredHeight());
        int toolbarHeight=toolbar.getMeasuredHeight();
        int titleH=groupTitle.getMeasuredHeight();
        // For example, a 200px parallax head under a 56px toolbar gives scrollRange 144.
        scrollRange=parallaxHeadHeight-toolbarHeight;

        // Distance that puts the title centred in the toolbar: with title Y 120, toolbar 56 and
        // title height 24, the result is 120 - (56 - 24) / 2 = 104.
        titleMoveY=(groupTitle.getY()-(toolbarHeight-titleH)/2.0f);
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) groupDescLayout.getLayoutParams();
        // Puts the description directly below the title: the same title gives a top margin of 24 +
        // 120 = 144.
        params.topMargin= (int) (titleH+groupTitle.getY());
        groupDescLayout.setLayoutParams(params);
        Logger.e("titleNeedMoveY:"+titleMoveY);
    }

    private void setupPullToRefresh() {
        ptrHeader = new PtrRotateHeader(this);
        // Pinning keeps the list in place while only the header is pulled, which keeps the list's
        // scroll offsets, and so the parallax header, unchanged during a pull.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A load is already in flight, so the pull is ended at once instead of sending a
                // second overlapping request.
                if (isLoading) {
                    frame.refreshComplete();
                    return;
                }
                isRefresh=true;
                loadNotes(1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only while the list is scrolled to its very top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,listView,header);
            }
        });
        ptrHeader.measure(0,0);
        int headerHeight=ptrHeader.getMeasuredHeight();
        // Keeps the header shown at twice its measured height while the refresh runs.
        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }


    private void loadNotes(int page) {
        GroupNotesRequest request=new GroupNotesRequest();
        request.setG_id(groupId);
        request.setPage(page);
        request.setNumber(PAGE_SIZE);
        ApiRequest apiRequest = new ApiRequest(this, this);
        // Page, page size and group id travel in one request, and the reply also carries the group
        // itself.
        apiRequest.getGroupInfo(request);
        // Marked only after the request is handed off; onResult2 clears it for group-detail
        // replies.
        isLoading=true;
    }

    /**
     * 绑定笔记本信息
     */
    public void bindGroupInfo() {
        // Does nothing until a detail reply has supplied the group; contentRoot stays hidden until
        // then.
        if (group != null) {
            groupTitle.setText(group.getTitle());
            groupDescText.setText(group.getInfo());
            groupTitle.measure(0, 0);
            groupDescText.measure(0, 0);
            int width=groupTitle.getMeasuredWidth();
            LinearLayout.LayoutParams dividerParams= (LinearLayout.LayoutParams) groupDescDivider.getLayoutParams();
            // The divider under the description matches the title's natural width plus 16dp, for
            // example 180px plus the pixel value of 16dp.
            dividerParams.width=width+DensityUtil.dip2px(this, 16.0f);
            groupDescDivider.setLayoutParams(dividerParams);
            ImageLoader.getInstance().displayImage(group.getImageUrl(), groupIcon, displayOptions, null);
            contentRoot.setVisibility(View.VISIBLE);
            //根据是否加群改变右上角文字
            if (group.getKey() != 2) {//已加入的群
                titleBarRightText.setText(R.string.set);
            } else {//没有加入的群
                titleBarRightText.setText(R.string.join);
            }
        }
    }

    /**
     * 刷新笔记列表
     */
    private void refreshNoteList() {
        if (noteList != null) {
            // The adapter is created once, on the first non-null list, and later calls only push
            // the same list and notify it.
            if (noteAdapter == null) {
                noteAdapter = new NoteListAdapter(this, noteList);
                listView.setAdapter(noteAdapter);
            } else {
                noteAdapter.setData(noteList);
                noteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加入笔记本
     */
    private void joinGroup() {
        // Users who are not logged in are sent to login instead of joining.
        if (!AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity2.class));
        } else {
            GroupRequest request = new GroupRequest();
            request.setG_id(groupId);
            // The signature is built from the current token and user id, and the same signing is
            // used by deleteNote and toggleNoteTop.
            request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
            ApiRequest apiRequest = new ApiRequest(this, this);
            apiRequest.joinGroup(request);
            showLoading();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        float per;
        // per is computed here but not read by the rest of this method.
        per=scrollRange/titleMoveY*scrollY;
        //设置头像、简介和标题的移动
        com.nineoldandroids.view.ViewHelper.setTranslationY(groupIcon, (float) (-scrollY*1.2));//头像向上移动的比标题的速度快，所以有错层
        com.nineoldandroids.view.ViewHelper.setTranslationY(groupDescLayout,-scrollY);
        //标题最多移动titleMoveY的距离
        float titleNeedMoveY=Math.min(titleMoveY,scrollY);
        if (titleNeedMoveY<=titleMoveY){
            com.nineoldandroids.view.ViewHelper.setTranslationY(groupTitle, -titleNeedMoveY);
        }
        // The toolbar's bottom line appears once the header is fully under the toolbar, for
        // example at scrollY 144 or more with the values above.
        if (scrollY>=scrollRange){
            //显示标题栏底部线条
            titleBarLine.setVisibility(View.VISIBLE);
        }else{
            titleBarLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // The post button is shown when a gesture ends in the DOWN state and hidden when it ends
        // in UP; STOP leaves it as it is.
        if (scrollState==ScrollState.DOWN) {
            Logger.e("onUpOrCancelMotionEvent:DOWN");
            addPostButton.setVisibility(View.VISIBLE);
        } else if (scrollState==ScrollState.UP) {
            Logger.e("onUpOrCancelMotionEvent :UP");
            addPostButton.setVisibility(View.GONE);
        }else if (scrollState==ScrollState.STOP){
            Logger.e("onUpOrCancelMotionEvent :STOP");
        }
    }

    @Override
    public void onResult2(int apiCode, boolean state, Object result) {
        // Every reply, whatever its code or success, ends the pull animation and the loading
        // dialog.
        ptrFrame.refreshComplete();
        hideLoading();
        if (apiCode == ApiCodes.GROUP_DETAIL) {
            isLoading = false;
            // A failed detail load drops the refresh flag so the next reply is not wrongly merged
            // as a refresh.
            if (!state) isRefresh = false;
        }
        if (state) {
            if (apiCode == ApiCodes.GROUP_DETAIL) {
                // isLoading is cleared by any group detail response, so paging can resume.
                isLoading = false;
                GroupNotePage notePage = (GroupNotePage) result;
                if (notePage != null) {
                    // A reply state of 0 means the group cannot be shown; its message is toasted
                    // and the screen closes.
                    if (notePage.getState() == 0) {
                        ToastUtils.show(this, notePage.getMsg());
                        finish();
                    } else {
                        group = notePage.getGroup();
                        bindGroupInfo();
                        if (isRefresh) {
                            if (noteList == null) {
                                noteList = notePage.getList();
                            } else {
                                // Walking the page from its end and inserting each new note at 0
                                // keeps the page order. With page [A,B,C] and list [B,D]: C gives
                                // [C,B,D], B is skipped because indexOf (Note.equals) finds it,
                                // and A gives [A,C,B,D].
                                for (int i = notePage.getList().size() - 1; i >= 0; i--) {
                                    Note note = notePage.getList().get(i);
                                    if (noteList.indexOf(note) == -1) {
                                        noteList.add(0, note);
                                    }
                                }
                            }
                            isRefresh = false;
                        } else {
                            // Paging takes the page number from the server rather than
                            // incrementing locally.
                            currentPage = notePage.getPage();
                            if (notePage.getList() != null) {
                                if (noteList == null) {
                                    noteList = notePage.getList();
                                } else {
                                    noteList.addAll(notePage.getList());
                                }
                            }
                        }
                        // For example, 20 loaded notes against a total of 35 keeps paging on. When
                        // none remain, the footer is taken out of the list rather than hidden.
                        if (noteList != null && noteList.size() < notePage.getTotal()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                            listView.removeFooterView(footerProgress);
                        }
                        refreshNoteList();
                    }
                }
            } else if (apiCode == ApiCodes.JOIN_GROUP) {
                ApiResponse response = (ApiResponse) result;
                // State 1 marks the user as joined (key 0), so the title button now opens
                // settings.
                if (response.getState() == 1) {
                    group.setKey(0);
                    titleBarRightText.setText(R.string.set);
                    ToastUtils.show(this, R.string.join_group_success);
                } else {
                    ToastUtils.show(this, response.getMsg());
                }
            } else if (apiCode == ApiCodes.DELETE_NOTE) {
                ApiResponse response = (ApiResponse) result;
                ToastUtils.show(this, response.getMsg());
                if (response.getState() == 1) {
                    noteList.remove(selectedNote);
                    if (group != null) {
                        // Keeps the local pinned count in step, since toggleNoteTop checks it
                        // against the limit of three.
                        if (selectedNote.getIsTop() == 1) {//如果是置顶的笔记则置顶的笔记的数量也要-1
                            group.setTotalTopSize(group.getTotalTopSize() - 1);
                        }
                        //删除一篇笔记，笔记本中的笔记数量也要-1
                        if (!StringUtils.isEmpty(group.getNoteNum())) {
                            // The note count is stored as text, so "12" becomes "11"; an empty
                            // count is left as it is.
                            int noteNum = Integer.valueOf(group.getNoteNum());
                            noteNum--;
                            group.setNoteNum(noteNum + "");
                        }
                    }
                    noteAdapter.notifyDataSetChanged();
                }
            } else if (apiCode == ApiCodes.TOP_NOTE) {
                ApiResponse response = (ApiResponse) result;
                ToastUtils.show(this, response.getMsg());
                if (response.getState() == 1) {
                    // The reply does not return the new state, so the local pin flag and the
                    // pinned count are flipped here to match the request that was sent.
                    if (selectedNote.getIsTop() == 1) {
                        selectedNote.setIsTop(0);
                        group.setTotalTopSize(group.getTotalTopSize() - 1);
                        noteAdapter.notifyDataSetChanged();
                    } else {
                        selectedNote.setIsTop(1);
                        group.setTotalTopSize(group.getTotalTopSize() + 1);
                        noteAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row, which includes the footer, is visible. For example, 12 rows
        // with the first visible at 5 and 7 visible gives 5 + 7 = 12, so the next page loads if
        // more exist and no load is running.
        if (firstVisibleItem+visibleItemCount == totalItemCount && hasMore&&!isLoading) {
            loadNotes(currentPage + 1);
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AccountManager.getInstance().isLogin()) {
            // Through the wrapping header/footer adapter, the spacer and footer rows return null
            // data, so taps on them stop at the null check.
            Note note = (Note) parent.getAdapter().getItem(position);
            if (note == null) {
                return;
            }
            Intent intent = new Intent(this, GroupNoteDetailActivity.class);
            intent.putExtra("key_note",note);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity2.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_tv:
                if (AccountManager.getInstance().isLogin()) {
                    // Joined users open settings with request code 101; for them the owner flag
                    // compares the user id with the group creator's id. Users who have not joined
                    // are asked to join instead.
                    if (group.getKey() != 2) {
                        Intent intent = new Intent(this, GroupSetActivity.class);
                        intent.putExtra("key_group_id", groupId);
                        if (AccountManager.getInstance().getUserId().equals(group.getCreator().getId())) {
                            intent.putExtra("key_is_owner", true);
                        } else {
                            intent.putExtra("key_is_owner", false);
                        }
                        startActivityForResult(intent, 101);
                    } else {
                        joinGroup();
                    }
                } else {
                    startActivityForResult(new Intent(this, LoginActivity2.class), 102);
                }
                break;
            case R.id.add_post_btn:
                if (AccountManager.getInstance().isLogin()) {
                    // Only members may post. A successful post returns to request 100, which
                    // triggers a refresh.
                    if (group.getKey() != 2) {
                        Intent intent = new Intent(this, GroupPostActivity.class);
                        intent.putExtra(KEY_GROUP_ID, groupId);
                        startActivityForResult(intent, 100);
                    } else {
                        ToastUtils.show(this, R.string.error_not_join_group);
                    }
                } else {
                    startActivityForResult(new Intent(this, LoginActivity2.class), 102);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful post (100) or login (102), the list reloads through the same
        // auto-refresh path as at start-up.
        if (requestCode == 100&&resultCode==RESULT_OK) {
            ptrFrame.autoRefresh();
        } else if (requestCode == 101) {
            // A dissolved group closes this screen and hands the group back to the caller with
            // result code 10.
            if (resultCode == GroupSetActivity.RESULT_DISSOLVE_GROUP) {
                addPostButton.setVisibility(View.GONE);
                titleBarRightText.setVisibility(View.GONE);
                Intent intent=new Intent();
                intent.putExtra("group",group);
                setResult(10,intent);
                finish();
            } else if (resultCode==GroupSetActivity.RESULT_EXIT_GROUP) {
                //退出了笔记本改变当前的按钮状态
                group.setKey(2);
                titleBarRightText.setText(R.string.join);
            }
        }else if (requestCode==102&&resultCode==RESULT_OK){
            ptrFrame.autoRefresh();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The long press is reported as handled only when the dialog is shown; otherwise the event
        // is not consumed.
        boolean isHandled = false;
        final Note note = (Note) parent.getAdapter().getItem(position);
        if (note != null && group != null) {
            //笔记本自己管理的key为1，只有这时才显示弹窗
            if (group.getKey() == 1) {
                View v = LayoutInflater.from(this).inflate(R.layout.dialog_operation_note, null, false);
                TextView topTv = (TextView) v.findViewById(R.id.top_set_tv);
                TextView deleteTv = (TextView) v.findViewById(R.id.delete_tv);
                // The first action is labelled from the note's current pin state, so the same
                // entry either pins or unpins.
                if (note.getIsTop() == 1) {
                    topTv.setText(R.string.cancel_top);
                } else {
                    topTv.setText(R.string.set_top);
                }
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setCancelable(true);
                dialog.setContent(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                topTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // The dialog is dismissed before the request starts, so the loading
                        // indicator is not shown under it.
                        dialog.dismiss();
                        toggleNoteTop(note);
                    }
                });
                deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        dialog.dismiss();
                        deleteNote(note);
                    }
                });

                dialog.show();
                isHandled = true;
            }
        }
        return isHandled;
    }

    /**
     * 删除笔记
     */
    private void deleteNote(Note note) {
        if (note != null) {
            // Remembered for the DELETE_NOTE reply, which removes this exact object from noteList.
            selectedNote = note;
            GroupNoteListRequest request = new GroupNoteListRequest();
            request.setN_id(note.getId());
            request.setG_id(groupId);
            request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
            ApiRequest apiRequest = new ApiRequest(this, this);
            apiRequest.deleteNote(request);
            showLoading();
        }
    }

    /**
     * 切换笔记置顶状态
     */
    private void toggleNoteTop(Note note) {
        if (note != null) {
            selectedNote = note;
            // No more than three notes may be pinned: with 3 already pinned, pinning another only
            // shows an error and sends nothing. Unpinning is always allowed.
            if (selectedNote.getIsTop() == 0 && (group != null && group.getTotalTopSize() >= 3)) {
                ToastUtils.show(this, R.string.error_top_note_more_three);
            } else {
                ActionRequest request = new ActionRequest();
                request.setG_id(groupId);
                request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
                if (note.getIsTop() == 0)//如果是未置顶的则进行置顶操作
                {
                    // Action type "0" pins and "1" unpins; the TOP_NOTE reply flips the local flag
                    // to match.
                    request.setAction_type("0");
                } else {
                    request.setAction_type("1");
                }
                request.setN_id(note.getId());
                ApiRequest apiRequest = new ApiRequest(this, this);
                apiRequest.topMsg(request);
                showLoading();
            }
        }
    }
}
