/*
 * Shows one topic with its paged comment list, and lets the user post, reply to, like and delete
 * comments. Pull-to-refresh and the endless scroll listener both call loadComments, whose response
 * lands in onResult2. That method merges each page into the shared comments list, updates topic,
 * page and hasMore, then calls showComments to swap the footer and notify the header/footer
 * wrapper around CommentAdapter. Row buttons call back into the activity through
 * TopicActionCallback. Likes and deletes use their own callbacks and patch local state, while a
 * successful post triggers a full refresh. needRefresh makes the next successful topic response
 * replace the list instead of appending to it.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ClickableSpanTextView;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.CommentListRequest2;
import com.teldatix.nn.model.request.ForwardRequest;
import com.teldatix.nn.model.request.GroupNoteListRequest;
import com.teldatix.nn.model.request.NoteActionRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.CommentListResponse2;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.TopicActionCallback;
import com.teldatix.nn.ui.view.TopicInfoView;
import com.teldatix.nn.ui.view.TopicSharePopupWindow;
import com.teldatix.nn.util.ColorClickableSpan;
import com.teldatix.nn.util.ImageOptions;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicInfoActivity extends BaseActivity implements View.OnClickListener,
        ResultCallback, TopicActionCallback {
    /**
     * Intent extra holding the topic id as a long; onCreate falls back to 0 when it is absent.
     */
    public static final String KEY_TOPIC_ID = "key_topic_id";

    private View rootView;
    private PtrFrameLayout ptrFrame;
    private RecyclerView commentList;

    private RelativeLayout bottomLayout;
    private EditText commentEdit;
    private Button submitButton;

    private ImageButton moreButton;

    private TopicInfoView topicHeaderView;
    private List<Note> comments;
    private CommentAdapter commentAdapter;
    private HeaderFooterAdapter wrapperAdapter;

    private PtrRotateHeader ptrHeader;
    private long topicId;
    private Topic topic;
    private int commentNum;

    private TopicSharePopupWindow sharePopup;

    private View loadMoreView;
    private View emptyView;
    /**
     * Last page number reported by the server; the scroll listener asks for page + 1.
     */
    private int page = 1;
    /**
     * True while the number of loaded comments is below the server's total, which decides whether
     * more pages are fetched and which footer is shown.
     */
    private boolean hasMore;
    private EndlessScrollListener scrollListener;
    /**
     * Set when a pull-to-refresh starts, so onResult2 clears the old rows before adding page 1
     * instead of appending a duplicate first page.
     */
    private boolean needRefresh;

    /**
     * Set together with replyPrefix by replyTo and read by submitComment to tell whether the typed
     * text is still a reply.
     */
    private String replyToId;  //回复对象ID
    private String replyPrefix; // 以@开头的前缀

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_info);
        topicId = getIntent().getLongExtra(KEY_TOPIC_ID, 0);
        initViews();
        // Posted rather than called directly so the refresh starts after onCreate returns and the
        // frame is attached; autoRefresh ends up in onRefreshBegin, which loads page 1.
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
        // The page name passed here must match the one given to onPageEnd in onPause, so the
        // analytics agent can pair the two calls.
        com.umeng.analytics.MobclickAgent.onPageStart("\u8bdd\u9898\u8be6\u60c5\u9875");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("\u8bdd\u9898\u8be6\u60c5\u9875");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = findViewById(R.id.root_view);
        // The title bar views are inherited and only usable after super.initViews has run.
        titleBarTitleText.setText(R.string.topic_info);
        titleBarMoreBtn.setImageResource(R.drawable.ic_action_share_black);
        titleBarMoreBtn.setVisibility(View.VISIBLE);
        titleBarMoreBtn.setOnClickListener(this);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        commentEdit = (EditText) findViewById(R.id.comment_edt);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        // Created once and reused as the list header for the activity's lifetime; showTopicInfo
        // fills it whenever a topic response arrives.
        topicHeaderView = new TopicInfoView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, R.drawable.divide);
        commentList.addItemDecoration(dividerItemDecoration);

        // Inflated against the list but not attached, so each view gets the list's layout params;
        // showComments adds and removes them as footers.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.ac_scrollmore_progressbar, commentList, false);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_topic_comment, commentList, false);

        // onLoadMore fires as the list nears its end. The hasMore guard stops requests past the
        // last page. For example, with total 25 and page 2 loaded (20 rows), it asks for page 3.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadComments(page + 1);
                }
            }
        };

        commentList.addOnScrollListener(scrollListener);
        initPtrFrame();
    }

    private void initPtrFrame() {
        ptrHeader = new PtrRotateHeader(this);
        // Keeps the content still while the header slides down during a pull.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 is requested and needRefresh is raised so the handler knows to clear the
                // current rows when the reply comes back.
                loadComments(1);
                needRefresh = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the comment list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentList, header);
            }
        });
        // Measuring with zero (unspecified) specs gives the header's natural height before any
        // layout; the frame then keeps twice that height open while loading.
        ptrHeader.measure(0, 0);
        int hedaerHeight = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(hedaerHeight * 2);
    }

    /**
     * A null topic leaves the root view and header untouched. commentNum is taken from the
     * server's note count so later deletes can decrement it locally.
     */
    private void showTopicInfo(Topic topic) {
        Logger.debug("MMM>>>>>>>-----showTopicInfo");
        if (topic != null) {
            rootView.setVisibility(View.VISIBLE);
            topicHeaderView.setData(topic);
            commentNum = topic.getNoteSize();
            topicHeaderView.setCommentNum(commentNum);
        }
    }

    /**
     * The first call builds the adapter chain and attaches it to the list; later calls reuse it.
     * In both paths both footers are removed first, so at most one is ever present: the load-more
     * footer while hasMore is true, the empty view when nothing more remains and the list is
     * empty, and none otherwise.
     */
    private void showComments() {
        Logger.info(">>>>showData----comments");
        if (comments == null) {
            comments = new ArrayList<>();
        }
        Logger.info("?????showData----comments.size" + comments.size());
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(this, comments);
            commentAdapter.setActionListener(this);
            wrapperAdapter = new HeaderFooterAdapter(commentAdapter);
            wrapperAdapter.addHeaderView(topicHeaderView);
            wrapperAdapter.removeFooterView(loadMoreView);
            wrapperAdapter.removeFooterView(emptyView);
            // 底部只显示加载更多或空数据视图之一
            if (hasMore) {
                wrapperAdapter.addFooterView(loadMoreView);
            } else if (comments.size() < 1) {
                wrapperAdapter.addFooterView(emptyView);
            }

            commentList.setAdapter(wrapperAdapter);
        } else {
            wrapperAdapter.removeFooterView(loadMoreView);
            wrapperAdapter.removeFooterView(emptyView);
            if (hasMore) {
                wrapperAdapter.addFooterView(loadMoreView);
            } else if (comments.size() < 1) {
                wrapperAdapter.addFooterView(emptyView);
            }
            // Usually the same list object the adapter already holds, since the activity only
            // clears and appends to it after the first response.
            commentAdapter.setComments(comments);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages are fixed at 10 items; the server's total in the response is what decides hasMore.
     */
    private void loadComments(int page) {
        CommentListRequest2 request = new CommentListRequest2();
        request.setG_id(topicId);
        request.setPage(page);
        request.setNumber(10);
        // The response comes back through this activity's onResult2.
        new ApiRequest(this, this).getTopicInfo(request);
    }

    /**
     * Handles responses for the requests that use this activity as their callback: topic info,
     * posting a comment, and note actions. The refresh header and loading indicator are stopped
     * first, whatever the code or outcome.
     */
    @Override
    public void onResult2(int code, boolean success, Object result) {
        ptrFrame.refreshComplete();
        hideLoading();
        if (code == ApiCodes.TOPIC_INFO) {
            Logger.debug("MMM>>>>>>>-----0");
            if (success) {
                CommentListResponse2 info = (CommentListResponse2) result;
                // State 0 is treated as a rejected topic: the server message is shown and the
                // screen closes before any list state changes.
                if (info.getState() == 0) {
                    ToastUtils.showToast(this, info.getMsg());
                    finish();
                    return;
                }

                // The list is cleared in place because the adapter holds the same reference; the
                // scroll listener is reset so it can trigger load-more again from the top.
                if (needRefresh) {
                    if (comments != null) {
                        comments.clear();
                        scrollListener.resetState();
                    }
                    needRefresh = false;
                }

                topic = info.getTopic();
                page = info.getPage();

                showTopicInfo(topic);

                // On the very first response the server's list becomes the shared list itself. If
                // that list is null, showComments later replaces it with an empty one.
                if (comments == null) {
                    comments = info.getList();
                } else if (info.getList() != null) {
                    comments.addAll(info.getList());
                }
                // Example: total 25 with 20 rows loaded gives hasMore true; after the third page
                // brings 25 it becomes false.
                if (comments != null && comments.size() < info.getTotal()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                showComments();
            } else {
                // Clearing the flag on failure stops a later load-more response from being
                // mistaken for a refresh and wiping the list.
                needRefresh = false;
            }
        } else if (code == ApiCodes.TOPIC_TALK) {
            // Re-enabled here because submitComment disables it until this response arrives,
            // whether it succeeds or not.
            submitButton.setEnabled(true);
            if (success) {
                commentEdit.setText("");
                ApiResponse response = (ApiResponse) result;
                ToastUtils.showToast(this, response.getMsg());
                if (response.getState() == 1) {
                    // State 1 means the comment was accepted; reloading from page 1 shows it
                    // together with the server's updated counts.
                    ptrFrame.autoRefresh();
                }
            }
        } else if (code == ApiCodes.NOTE_ACTION) {
            if (success) {
                ApiResponse response = (ApiResponse) result;
                if (response != null) {
                    ToastUtils.showToast(this, response.getMsg());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // Posting needs a session; without one the login screen opens and the typed text
                // stays in the box.
                if (SessionState.getInstance().isLoggedIn()) {
                    submitComment();
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity2.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.title_bar_more_btn:
                showSharePopup();
                break;
        }
    }

    /**
     * One popup is created lazily and reused. The topic is set on every open, so it reflects the
     * latest response and is null before the first load.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new TopicSharePopupWindow(this);
        }
        sharePopup.setTopic(topic);
        sharePopup.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    private void submitComment() {
        // Nothing is sent until a topic has been loaded.
        if (topic != null) {
            String title = commentEdit.getText().toString();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToast(this, R.string.error_null_topic_talk);
            } else {
                ForwardRequest forwardRequest = new ForwardRequest();
                forwardRequest.setG_id(topic.getTopicId());
                forwardRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                        SessionState.getInstance().getFlags()));

                // The reply prefix counts only if the text still begins with it. For example, with
                // prefix "@Ann：" and text "@Ann：hi" the title sent is "hi" with to_id set. If the
                // prefix was edited, the whole text is sent as a plain comment.
                if (replyPrefix != null && replyPrefix.length() > 0 && replyToId != null) {
                    //有@的情况
                    if (title.startsWith(replyPrefix)) {
                        forwardRequest.setTo_id(Integer.valueOf(replyToId));
                        forwardRequest.setTitle(title.substring(replyPrefix.length()));
                    } else {
                        //"@"可能被修改过
                        forwardRequest.setTitle(title);
                    }
                } else {
                    forwardRequest.setTitle(title);
                }

                ApiRequest apiRequest = new ApiRequest(this, this);
                apiRequest.topicTalk(forwardRequest);
                // Disabled to block duplicate submissions until the TOPIC_TALK branch of onResult2
                // re-enables it.
                submitButton.setEnabled(false);
                showLoading();
            }
        }

    }


    /**
     * Only the confirm button leads to deleteComment; cancel just dismisses the shared current
     * dialog.
     */
    @Override
    public void confirmDelete(final Note note) {
        ConfirmDialogs.showThreeButtonsKeepCurrent(this,
                getString(R.string.alert_delete_topic_note),
                getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmDialogs.currentDialog.dismiss();
                        deleteComment(note);
                    }
                }, getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmDialogs.currentDialog.dismiss();
                    }
                });

    }

    /**
     * Uses its own callback, so onResult2 above does not run for deletes. On success the note is
     * removed from the shared list and showComments re-evaluates the footer, so removing the last
     * loaded comment with no more pages shows the empty view.
     */
    private void deleteComment(final Note note) {
        if (!SessionState.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity2.class));
        } else {
            GroupNoteListRequest request = new GroupNoteListRequest();
            request.setG_id(String.valueOf(topicId));
            request.setN_id(note.getId());
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags()));
            new ApiRequest(this, new ResultCallback() {
                @Override
                public void onResult2(int code, boolean success, Object result) {
                    if (success) {
                        ApiResponse response = (ApiResponse) result;
                        ToastUtils.showToast(TopicInfoActivity.this, response.getMsg());
                        // Removed locally instead of refetching. The header count becomes the
                        // server's total minus one.
                        comments.remove(note);
                        commentNum--;
                        topicHeaderView.setCommentNum(commentNum);
                        showComments();
                    }
                }
            }).deleteNote(request);
        }
    }

    /**
     * action_type 1 is sent when the note is already liked and 0 when it is not. Only when the
     * server answers with state 1 is the like flag flipped and the count moved by one, e.g. a
     * liked note with 5 likes becomes unliked with 4.
     */
    @Override
    public void toggleLike(final Note note) {
        if (!SessionState.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity2.class));
        } else {
            NoteActionRequest request = new NoteActionRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags()));
            request.setN_id(note.getId());
            if (note.getIsGood() == 1) {
                request.setAction_type(1);
            } else {
                request.setAction_type(0);
            }

            new ApiRequest(this, new ResultCallback() {
                @Override
                public void onResult2(int code, boolean success, Object result) {
                    hideLoading();
                    if (success) {
                        ApiResponse response = (ApiResponse) result;
                        if (response != null) {
                            ToastUtils.showToast(TopicInfoActivity.this, response.getMsg());
                            if (response.getState() == 1) {
                                if (note.getIsGood() == 1) {
                                    note.setGoodSize(note.getGoodSize() - 1);
                                    note.setIsGood(0);
                                } else {
                                    note.setGoodSize(note.getGoodSize() + 1);
                                    note.setIsGood(1);
                                }
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }).topicGood(request);
            // Shown after the request is issued; the like callback hides it on every response.
            showLoading();
        }
    }

    /**
     * Builds a prefix of "@", the author name and a full-width colon, and stores it with the note
     * id so submitComment can recognise the reply. The cursor goes to the end of the prefix before
     * focus and the keyboard are requested.
     */
    @Override
    public void replyTo(final Note note) {
        if (!SessionState.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity2.class));
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append("@");
            buffer.append(note.getCreator().getUserName());
            buffer.append("：");
            replyToId = note.getId();
            commentEdit.setText(buffer.toString());
            replyPrefix = buffer.toString();
            commentEdit.setSelection(buffer.toString().length());
            commentEdit.requestFocus();
            //call the soft keyboard to slide up
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEdit, 0);
        }
    }

    /**
     * Binds the activity's comment list to rows. The list reference is shared with the activity,
     * so in-place changes there appear after a notify. Header and footer rows come from the
     * wrapping HeaderFooterAdapter, not from here.
     */
    static class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

        private List<Note> comments;
        private Context context;
        private TopicActionCallback actionListener;

        public CommentAdapter(Context context, List<Note> comments) {
            this.context = context;
            this.comments = comments;
        }

        public void setActionListener(TopicActionCallback actionListener) {
            this.actionListener = actionListener;
        }

        public void setComments(List<Note> comments) {
            this.comments = comments;
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
            return new CommentViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_topic_comment_list, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            final Note note = comments.get(position);
            if (note != null) {
                if (note.getCreator() != null) {
                    // The avatar view's tag caches the last URL loaded into it, so rebinding a row
                    // with the same author skips a new image request.
                    if (holder.avatarImg.getTag() == null ||
                            !holder.avatarImg.getTag().equals(note.getCreator().getAvatarUrl())) {
                        ImageLoader.getInstance().displayImage(note.getCreator().getAvatarUrl(),
                                holder.avatarImg, ImageOptions.defaultCoverOptions, null);
                        holder.avatarImg.setTag(note.getCreator().getAvatarUrl());
                    }

                    holder.authorTxt.setText(note.getCreator().getUserName());
                    holder.authorLayout.setTag(note.getCreator());

                    // The delete control is shown only when the session's flags value equals the
                    // comment creator's user id.
                    if (SessionState.getInstance().getFlags().equals(note.getCreator().getUserId())) {
                        holder.deleteTv.setVisibility(View.VISIBLE);
                        holder.deleteTv.setTag(note);
                    } else {
                        holder.deleteTv.setVisibility(View.GONE);
                    }

                    if (note.getCreator().getIsSign() == 1) {
                        holder.signFlagImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.signFlagImg.setVisibility(View.GONE);
                    }
                }

                holder.publishTimeTxt.setText(note.getCreateTime());
                holder.commentContentTv.setText(note.getTitle());
                holder.likeTv.setText("" + note.getGoodSize());
                holder.likeTv.setTag(note);
                holder.replyTv.setTag(note);
                if (note.getIsGood() == 1) {
                    holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
                } else {
                    holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart, 0, 0, 0);
                }
                // The topic-author badge appears when the comment's creator is also the topic's
                // creator.
                if (note.getCreator() != null
                        && note.getCreator().getUserId().equals(note.getTopic().getCreater().getUserId())) {
                    holder.topicAuthorFlagTv.setVisibility(View.VISIBLE);
                } else {
                    holder.topicAuthorFlagTv.setVisibility(View.GONE);
                }


                // For a reply, the text is the note title, then "@name：", then the quoted
                // comment's title. Example: title "ok", name "Bo", quote "hi" gives "ok@Bo：hi".
                // The search starts after the title, giving start 2 and end 6, and grey covers 6
                // to 8. Starting after the title stops an "@Bo：" inside the title itself from
                // being picked.
                if (note.getTopicComment() != null && note.getTopicComment().getCreator() != null) {
                    StringBuffer originTxt = new StringBuffer();
                    StringBuffer displayTxt = new StringBuffer();
                    displayTxt.append("@");
                    displayTxt.append(note.getTopicComment().getCreator().getUserName());
                    displayTxt.append("：");

                    originTxt.append(note.getTitle());
                    originTxt.append(displayTxt.toString());
                    originTxt.append(note.getTopicComment().getTitle());
                    SpannableStringBuilder style = new SpannableStringBuilder(originTxt.toString());
                    int start = originTxt.toString().indexOf(
                            displayTxt.toString(), note.getTitle().length());
                    int end = start + displayTxt.toString().length();

                    final ColorClickableSpan span = new ColorClickableSpan();
                    span.setListener(new ColorClickableSpan.ClickListener() {
                        @Override
                        public void onClick2(View v) {
                            Intent intent = new Intent(context, AuthorHomeActivity.class);
                            intent.putExtra("key_user_id", note.getTopicComment().getCreator().getUserId());
                            context.startActivity(intent);
                        }
                    });
                    span.setTextColor(context.getResources().getColor(R.color.default_text_color));
                    style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 被回复内容显示为灰色
                    int quoteEnd = note.getTopicComment().getTitle().length() + end;
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            Color.GRAY);
                    style.setSpan(colorSpan, end, quoteEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // A link movement method is needed for the clickable span to receive taps.
                    holder.commentContentTv
                            .setMovementMethod(ClickableSpanTextView.ClickableLinkMovementMethod.getInstance());
                    holder.commentContentTv.setText(style);
                }
            }

        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        /**
         * Listeners are attached once per holder and read their Note or UserInfo from the view
         * tags set during binding, so a recycled holder always acts on the item currently bound to
         * it.
         */
        class CommentViewHolder extends RecyclerView.ViewHolder {
            LinearLayout authorLayout;
            CircleImageView avatarImg;
            ImageView signFlagImg;
            TextView authorTxt;
            TextView topicAuthorFlagTv;
            TextView publishTimeTxt;
            TextView commentContentTv;
            TextView deleteTv;
            TextView likeTv;
            TextView replyTv;

            public CommentViewHolder(View convertView) {
                super(convertView);
                authorLayout = (LinearLayout) convertView.findViewById(R.id.author_layout);
                avatarImg = (CircleImageView) convertView.findViewById(R.id.avatar_img);
                signFlagImg = (ImageView) convertView.findViewById(R.id.sign_flag_img);
                authorTxt = (TextView) convertView.findViewById(R.id.author_txt);
                topicAuthorFlagTv = (TextView) convertView.findViewById(R.id.topic_author_flag_tv);
                publishTimeTxt = (TextView) convertView.findViewById(R.id.publish_time_txt);
                commentContentTv = (TextView) convertView.findViewById(R.id.comment_conent_tv);
                deleteTv = (TextView) convertView.findViewById(R.id.delete_tv);
                likeTv = (TextView) convertView.findViewById(R.id.like_tv);
                replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
                authorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfo uinfo = (UserInfo) view.getTag();
                        if (uinfo != null) {
                            Intent intent = new Intent(view.getContext(), AuthorHomeActivity.class);
                            intent.putExtra("key_user_id", uinfo.getUserId());
                            view.getContext().startActivity(intent);
                        }
                    }
                });

                deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Note note = (Note) view.getTag();
                        if (note != null && actionListener != null) {
                            actionListener.confirmDelete(note);
                        }
                    }
                });

                likeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Note note = (Note) view.getTag();
                        if (note != null && actionListener != null) {
                            actionListener.toggleLike(note);
                        }
                    }
                });

                replyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Note note = (Note) view.getTag();
                        if (note != null && actionListener != null) {
                            actionListener.replyTo(note);
                        }
                    }
                });


            }
        }
    }


}
