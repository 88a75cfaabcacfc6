/*
 * Shows one content item, opened with a content id and an optional AdAction from the intent, and
 * lets the user comment on it, collect it, share it or start writing for its album. onCreate finds
 * the views and then posts an automatic pull-to-refresh, whose handler calls loadArticle. The
 * result comes back through onResult2, which stores the ContentDetail in the article field and
 * binds it to the views. Clicks, the collect toggle, sharing and comment posting all read and
 * update that shared article, so clicks do nothing until it has loaded. A comment list fragment is
 * added under a fixed tag that the comment-posted callbacks look up again, and scrolling fades and
 * hides the title bar and bottom toolbar.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.DensityUtil;
import com.base.android.common.widget.ToastUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.ShareHelper;
import com.teldatix.nn.model.request.ArticleQueryRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Comment;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.article.ArticleCommentFragment;
import com.teldatix.nn.ui.article.CommentDialogFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 活动详情界面
 */
public class BannerInfoActivity extends BaseActivity implements
        View.OnClickListener, ObservableScrollViewCallbacks, ResultCallback {
    /**
     * Intent extra keys for the content id string and the Parcelable AdAction that onCreate reads.
     */
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_ACTION = "action";
    private LinearLayout contentLayout;
    private PtrRotateHeader headerView;
    private ObservableScrollView scrollView;
    private RelativeLayout bottomToolBar;
    private ImageButton shareButton;
    private RelativeLayout commentLayout;
    private ImageView titleBarCommentImg;
    private TextView commentNumText;
    private RelativeLayout collectedLayout;
    private TextView collectedNumText;
    private ImageView collectImg;
    private TextView titleText;
    private TextView timeText;
    private TextView authorText;
    private ImageView coverImg;
    private TextView contentText;
    private TextView goCreateText;
    private TextView sayText;
    /**
     * Null until the first successful detail result. The collect and comment callbacks change it
     * in place and update the affected views by hand rather than calling bindArticle again.
     */
    private ContentDetail article;
    private ContentResponse articleResponse;
    /**
     * collapseThreshold is 150dp in pixels, the scroll distance over which the title bar fades
     * out. lastScrollY is the previous scroll position and is used to tell the scroll direction.
     */
    private int collapseThreshold, lastScrollY;
    protected LinearLayout titleBar;
    private String contentId;
    /**
     * Optional. Its set decides whether the write button is shown and what initViews and the write
     * click pass on.
     */
    private AdAction action;
    private PtrFrameLayout ptrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_info);
        // Both extras may be absent. A missing id makes loadArticle send nothing, and a missing
        // action keeps the write button visible.
        contentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        action = getIntent().getParcelableExtra(KEY_ACTION);
        // initViews must run before the post below, because it assigns ptrFrame and installs the
        // refresh handler.
        initViews();
        // Posting defers autoRefresh until the frame is attached. The refresh handler then calls
        // loadArticle, so this is the first load.
        ptrFrame.post(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        });
        setupCommentFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics. The name passed here must match the one passed to onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("活动详情页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("活动详情页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Example: on a screen with density 2.0 this is 300 px.
        collapseThreshold = DensityUtil.dpToPx(this, 150);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.article_info_ptr_frame);
        contentLayout = (LinearLayout) findViewById(R.id.article_content_layout);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        titleText = (TextView) findViewById(R.id.article_title_txt);
        timeText = (TextView) findViewById(R.id.article_time_txt);
        authorText = (TextView) findViewById(R.id.author_tv);
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        bottomToolBar = (RelativeLayout) findViewById(R.id.bottom_tool_bar);
        shareButton = (ImageButton) findViewById(R.id.share_btn);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        titleBarCommentImg = (ImageView) findViewById(R.id.title_bar_comment_img);
        commentNumText = (TextView) findViewById(R.id.comment_num_tv);
        collectedLayout = (RelativeLayout) findViewById(R.id.collected_layout);
        collectedNumText = (TextView) findViewById(R.id.collected_num_tv);
        collectImg = (ImageView) findViewById(R.id.article_collect_img);
        coverImg = (ImageView) findViewById(R.id.article_cover_img);
        contentText = (TextView) findViewById(R.id.article_content_txt);
        goCreateText = (TextView) findViewById(R.id.go_create_tv);
        sayText = (TextView) findViewById(R.id.say_sth_tv);

        // The write button is hidden only when an action exists without a set. With no action at
        // all it stays visible.
        if(action!=null){
            if(action.getSet()==null){
                goCreateText.setVisibility(View.GONE);
            }
        }

        commentLayout.setOnClickListener(this);
        collectedLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        goCreateText.setOnClickListener(this);
        scrollView.setScrollViewCallbacks(this);
        sayText.setOnClickListener(this);
        // Must come after ptrFrame and scrollView are assigned, because the header setup uses
        // both.
        initPtrHeader();
    }

    private void initPtrHeader() {
        headerView = new PtrRotateHeader(this);
        // Pinned content keeps the scroll view in place while the header is pulled, so only the
        // header moves.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadArticle();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the scroll view itself is at its top, rather than
                // the content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView,
                        header);
            }
        });

        // Measuring with unspecified specs gives the header's natural height before layout. While
        // loading, the frame then keeps twice that height open.
        headerView.measure(0, 0);
        int headerHeight = headerView.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }

    /**
     * The comment list is added under the tag ArticleCommentFragment. Both comment-posted
     * callbacks find it again by that exact tag, so the strings must match.
     */
    private void setupCommentFragment() {
        ArticleCommentFragment fragment = ArticleCommentFragment
                .newInstance(contentId);
        fragment.setListener(new ArticleCommentFragment.OnCommentSelectedListener() {
            @Override
            public void onCommentSelected(Comment comment) {
                if (comment != null) {
                    StringBuffer buffer = new StringBuffer();
                    // A reply prefills the dialog with an @-mention of the comment author's user
                    // name followed by a full-width colon, and passes the parent comment id.
                    buffer.append("@").append(comment.getAuthor().getUserName())
                            .append("：");
                    CommentDialogFragment dialog = CommentDialogFragment
                            .newInstance(contentId, comment.getCommentId(),
                                    buffer.toString());
                    dialog.setListener(new CommentDialogFragment.OnCommentPostedListener() {
                        @Override
                        public void onCommentPosted(Comment comment) {
                            ArticleCommentFragment fragment = (ArticleCommentFragment) getSupportFragmentManager()
                                    .findFragmentByTag("ArticleCommentFragment");
                            // The count and the say-something text change only when the list
                            // fragment is found, so the shown count stays in step with the list.
                            if (fragment != null) {
                                fragment.addComment(comment);
                                article.setCommentNum(article.getCommentNum() + 1);
                                String commentStr = getString(
                                        R.string.say_sth_comment_str,
                                        article.getCommentNum());
                                sayText.setText(commentStr);
                            }
                            // Scrolls to the bottom edge of the body text, whether or not the
                            // fragment was found.
                            int y = contentText.getBottom();
                            scrollView.scrollVerticallyTo(y);
                        }
                    });
                    dialog.show(getSupportFragmentManager().beginTransaction(),
                            "CommentArticleDialogFragment");
                }
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.related_comment_layout, fragment,
                "ArticleCommentFragment").commit();
    }

    /**
     * Copies the loaded article into the views and does nothing while article is null. A count of
     * zero or less shows as empty text rather than 0: a comment count of 0 leaves the badge blank,
     * and 3 shows "3".
     */
    private void bindArticle() {
        if (article != null) {
            contentLayout.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(article.getUrl(), coverImg,
                    ImageOptions.defaultCoverOptions, null);
            if (article.getAuthor() != null) {
                authorText.setText(article.getAuthor().getUserName());
            }
            titleText.setText(article.getTitle());
            timeText.setText(article.getTimeDay());
            if (article.getCommentNum() > 0) {
                commentNumText.setText("" + article.getCommentNum());
            } else {
                commentNumText.setText("");
            }
            if (article.getWordCollectNum() > 0) {
                collectedNumText.setText("" + article.getWordCollectNum());
            } else {
                collectedNumText.setText("");
            }
            // Only the value 1 means collected. Any other value shows the not-collected icon.
            if (article.getIsArticleCollect() == 1) {
                collectImg.setImageResource(R.drawable.title_bar_collect_yes);
            } else {
                collectImg.setImageResource(R.drawable.title_bar_collect_no);
            }
            // A null or empty body shows a placeholder string. Otherwise leading and trailing
            // whitespace is trimmed before display.
            if (article.getInfo() == null || article.getInfo().length() < 1) {
                contentText.setText(R.string.tip_no_article_content);
            } else {
                contentText.setText(article.getInfo().trim());
            }
        }
    }

    /**
     * Sends nothing for a null or empty id. Otherwise it issues the detail request with type 0 and
     * the string "null" as the second argument. The activity is the callback, so the answer
     * arrives in onResult2.
     */
    private void loadArticle() {
        if (contentId != null && contentId.length() >= 1) {
            ArticleQueryRequest request = new ArticleQueryRequest();
            request.setType(0);
            ApiRequest apiRequest = new ApiRequest(this, this);
            apiRequest.getContentInfo(contentId,
                    "null", request);
        }
    }


    @Override
    public void onResult2(int requestCode, boolean success, Object data) {
        // Runs on every result, success or not. It closes the loading dialog and ends the
        // pull-to-refresh before looking at the request code.
        hideLoading();
        ptrFrame.refreshComplete();
        if (success) {
            if (requestCode == ApiCodes.ARTICLE_INFO) {
                articleResponse = (ContentResponse) data;
                // A null response keeps any article loaded earlier, and bindArticle shows that
                // article again.
                if (articleResponse != null) {
                    article = articleResponse.getContent();
                }
                if (article != null) {
                    String commentStr = getString(R.string.say_sth_comment_str,
                            article.getCommentNum());
                    sayText.setText(commentStr);
                }
                bindArticle();
            } else if (requestCode == ApiCodes.ARTICLE_COLLECT) {
                ApiResponse response = (ApiResponse) data;
                ToastUtils.showToast(this, response.getMsg());
                // State 1 means the toggle took effect, and the toast shows the server message in
                // either case. The local flag and count are flipped to match without reloading.
                // Example: collected with a count of 5 becomes not collected with a count of 4.
                if (response.getState() == 1) {
                    if (article.getIsArticleCollect() == 1) {
                        article.setIsArticleCollect(0);
                        article.setWordCollectNum(article.getWordCollectNum() - 1);
                        collectImg.setImageResource(R.drawable.title_bar_collect_no);
                    } else {
                        article.setIsArticleCollect(1);
                        article.setWordCollectNum(article.getWordCollectNum() + 1);
                        collectImg.setImageResource(R.drawable.title_bar_collect_yes);
                    }
                    // Unlike bindArticle, this shows the count even when it falls to 0.
                    collectedNumText.setText("" + article.getWordCollectNum());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Until the article has loaded, every click except the back image is ignored. This lets
        // the cases below use article without null checks.
        if (article == null && v.getId() != R.id.article_info_back_img) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_btn:
                shareArticle();
                break;
            case R.id.collected_layout:
                // A collected state of 1 asks to uncollect; any other value asks to collect.
                if (article.getIsArticleCollect() == 1) {
                    toggleCollect(false);
                } else {
                    toggleCollect(true);
                }
                break;
            case R.id.comment_layout:
                if (SessionState.getInstance().isLogin()) {
                    Intent intent = new Intent(this, ArticleCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_article_id",
                            contentId);
                    bundle.putString("key_article_title",
                            article.getTitle());
                    intent.putExtras(bundle);
                    // Request code 1. BaseActivity's onActivityResult only passes this on to the
                    // superclass.
                    startActivityForResult(intent, 1);

                } else {
                    startActivity(new Intent(this, LoginActivity2.class));
                }
                break;
            case R.id.go_create_tv:
                if (SessionState.getInstance().isLogin()) {
                    Intent intent = new Intent(this, WriteContentActivity.class);
                    /** 如果是专辑 则传递setId给写文页面 **/
                    if (action != null && action.getIsmain() != 0) {
                        intent.putExtra("key_from",
                                WriteContentActivity.FROM_ALBUM);
                        if (action.getSet() != null) {
                            intent.putExtra("key_album",
                                    action.getSet());
                            intent.putExtra("key_join",
                                    action.getIsmain());
                        }
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity2.class));
                }
                break;
            case R.id.say_sth_tv:
                if (SessionState.getInstance().isLogin()) {
                    // A top-level comment. Unlike the reply dialog, it gets no parent comment id
                    // and no prefilled text.
                    CommentDialogFragment dialog = CommentDialogFragment
                            .newInstance(contentId);
                    dialog.setListener(new CommentDialogFragment.OnCommentPostedListener() {
                        @Override
                        public void onCommentPosted(Comment comment) {
                            ArticleCommentFragment fragment = (ArticleCommentFragment) getSupportFragmentManager()
                                    .findFragmentByTag("ArticleCommentFragment");
                            if (fragment != null) {
                                fragment.addComment(comment);
                                article.setCommentNum(article.getCommentNum() + 1);
                                String commentStr = getString(R.string.say_sth_comment_str,
                                        article.getCommentNum());
                                sayText.setText(commentStr);
                            }
                            int y = contentText.getBottom();
                            scrollView.scrollVerticallyTo(y);
                        }
                    });
                    dialog.show(getSupportFragmentManager()
                                    .beginTransaction(),
                            "CommentArticleDialogFragment");
                } else {
                    startActivity(new Intent(this, LoginActivity2.class));
                }
                break;
        }
    }

    /**
     * 收藏/取消收藏
     */
    public void toggleCollect(boolean isCollect) {
        // When the user is not logged in, this opens login and sends no request.
        if (!SessionState.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity2.class));
            return;
        }
        CommentActionRequest request = new CommentActionRequest();
        // Signs the request from the session token and user id.
        request.setMd5_token(ArticleUtils.buildSignature(SessionState
                .getInstance().getToken(), SessionState.getInstance()
                .getUserId()));
        // Action type 0 collects and 1 uncollects. The content type is fixed at 0, and the id is
        // this screen's content id.
        if (isCollect) {
            request.setAction_type(0);
        } else {
            request.setAction_type(1);
        }
        request.setC_type(0);
        request.setC_id(contentId);
        ApiRequest apiRequest = new ApiRequest(this,
                this);
        apiRequest.collectContent(request);
        // Shown after the request is issued. onResult2 hides it.
        showLoading();
    }

    private void shareArticle() {
        // The share description falls back from desc to the first 20 characters of the body, and
        // then to an empty string. Example: with no desc, a 50-character body gives its first 20
        // characters, and a 12-character body is used whole.
        String desc = article.getDesc();
        if (article.getDesc() == null || article.getDesc().length() < 1) {
            if (article.getInfo() == null) {
                desc = "";
            } else if (article.getInfo().length() > 20) {
                desc = article.getInfo().substring(0, 20);
            } else {
                desc = article.getInfo();
            }
        }
        ShareHelper helper = new ShareHelper(this);
        // The link is built from the article's own id, not from contentId.
        String shareUrl = "http://www.app.example/reader.html?c_id=" + article.getId();
        // The cover image URL is passed as the share image.
        helper.share(this, article.getTitle(), desc, shareUrl,
                article.getUrl());
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll,
                                boolean dragging) {
        // alpha is the fraction of the threshold scrolled, capped at 1. With a 300 px threshold,
        // scrollY 150 gives 0.5, and any value from 300 up gives 1.
        float alpha = Math.min(1, (float) scrollY / collapseThreshold);
        // Past the threshold, an upward move of more than 5 px between callbacks brings both bars
        // back, fully opaque.
        if (scrollY > collapseThreshold && lastScrollY - scrollY > 5) {
            titleBar.setAlpha(1);
            titleBar.setVisibility(View.VISIBLE);
            bottomToolBar.setVisibility(View.VISIBLE);
        } else if (scrollY > this.lastScrollY) {
            // Any downward move hides the bottom toolbar and fades the title bar. Once fully
            // faded, the title bar becomes invisible so it no longer takes touches.
            bottomToolBar.setVisibility(View.GONE);
            titleBar.setAlpha(1 - alpha);
            if (alpha == 1) {
                titleBar.setVisibility(View.INVISIBLE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }

        } else if (scrollY < collapseThreshold && scrollY < this.lastScrollY
                && titleBar.getAlpha() < 1) {
            // Moving up inside the threshold while the bar is partly faded restores its alpha in
            // step with the position.
            titleBar.setAlpha(1 - alpha);
            titleBar.setVisibility(View.VISIBLE);
        }
        // Stored last, so each call compares against the previous position.
        this.lastScrollY = scrollY;
    }

    /**
     * Required by the scroll callbacks interface; no touch events need handling here.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
