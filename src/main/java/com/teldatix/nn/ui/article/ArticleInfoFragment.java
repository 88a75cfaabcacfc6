/*
 * Shows one article in a scrollable, pull-to-refresh screen and handles the reader's actions on
 * it. The fragment arguments give the content id, type and source. A refresh, started
 * automatically on first display, calls loadData; the server reply arrives in onResult2, which
 * stores article and articleDetail and calls showData to fill the views. Collect, follow and share
 * requests return through the same onResult2, which switches on the request code and toggles local
 * state on success. Reader settings (theme, text size, window brightness) are read in onCreate,
 * applied in onResume and saved in onPause, while scrolling fades the top bar and a finished
 * download is recorded through the DownloadCallback methods.
 */
package com.teldatix.nn.ui.article;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.http.DownloadCallback;
import com.base.android.common.http.DownloadManager;
import com.base.android.common.image.AsyncImageLoader;
import com.base.android.common.widget.DropDownMenuView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.config.ThemeManager;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.helper.ShareHelper;
import com.teldatix.nn.model.request.AimuActionRequest;
import com.teldatix.nn.model.request.ArticleQueryRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.request.CommentTypeRequest;
import com.teldatix.nn.model.request.InfoRequest;
import com.teldatix.nn.model.request.ReaderSettings;
import com.teldatix.nn.model.request.TokenRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Comment;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.ArticleCommentActivity;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.PersonalRecommendActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.RelatedArticleView;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves as the listener for its own views, the text-size radio group, downloads,
 * scroll events and API replies, so all of these callbacks read and write the same article, theme
 * and popup fields declared below.
 */
public class ArticleInfoFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DownloadCallback, ObservableScrollViewCallbacks,
        ResultCallback {

    /**
     * Argument keys, read in onCreate and again in refreshArguments; ARG_CONTENT_FROM is only put
     * by the three-argument factory, and Bundle.getInt returns 0 when it is absent.
     */
    public static final String ARG_CONTENT_ID = "content_id";
    public static final String ARG_CONTENT_TYPE = "content_type";
    public static final String ARG_CONTENT_FROM = "content_from";
    private PtrFrameLayout ptrFrame;
    private LinearLayout contentLayout;
    private PtrRotateHeader ptrHeader;
    private View rootView;
    private LinearLayout topLayout;
    private ObservableScrollView scrollView;
    private Toolbar toolbar;
    private ImageButton backButton;
    private ImageView audioFlagImage;
    private ImageButton moreButton;
    private RelativeLayout bottomToolBar;
    private ImageButton shareButton;
    private RelativeLayout commentLayout;
    private ImageView commentImage;
    private TextView commentNumText;
    private RelativeLayout collectedLayout;
    private TextView collectedNumText;
    private ImageView collectImage;
    private RelativeLayout authorLayout;
    private TextView authorNameText;
    private ImageView coverImage;
    private TextView titleText;
    private TextView timeText;
    private TextView readNumText;
    private TextView contentText;

    private View dividerLine1;
    private View dividerLine2;
    private View dividerLine3;
    private TextView albumOwn1Text;
    private TextView albumOwn2Text;
    private TextView albumOwn3Text;
    private TextView endFlagText;

    private LinearLayout relatedContentLayout;

    private ImageView authorAvatarImage;
    private ImageView authorSignImage;
    private TextView articleNumText;
    private TextView followStateText;

    private TextView guessLikeText;
    private TextView relateTipText;
    private TextView saySomethingText;

    /**
     * Article being shown; null until the first successful content reply, and onClick ignores
     * every view but the back button while it is null.
     */
    private ContentDetail article;
    /**
     * Whole content reply; besides the article it holds the related-content list that showData
     * passes to setRelatedArticles.
     */
    private ContentResponse articleDetail;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions avatarOptions;

    private PopupWindow popupWindow;
    private DropDownMenuView dropDownMenu;
    private ReaderSettingsPopup morePopup;
    /**
     * Built on the first showMorePopup call with the article held at that moment, then reused for
     * the popup on later calls.
     */
    private ReaderSettingsPopup.ArticleParams morePopupConfig;

    /**
     * Picked from the night-mode preference in onCreate and replaced by switchTheme; showData
     * reads its icons, so it must be set before data arrives.
     */
    private ThemeManager.ThemeStyle theme;
    /**
     * Pixel size, either from saved reader settings or the default dimension; setTextSize hands it
     * to the TextView with COMPLEX_UNIT_PX so the value round-trips through getTextSize.
     */
    private float textSize;
    /**
     * Window brightness on the 0..1 scale of WindowManager.LayoutParams.screenBrightness; 0 means
     * no manual value was read, and onResume then leaves the window untouched.
     */
    private float brightness = 0;

    /**
     * Scroll distance in pixels over which the top bar fades from opaque to invisible.
     */
    private int screenHeightThreshold;
    /**
     * Previous scrollY, compared with the new one in onScrollChanged to tell scroll direction.
     */
    private int lastScrollY;
    private int extraIndex;
    private CommentPopup commentPopup;

    private String contentId;
    private int contentType;
    private int contentFrom;

    public ArticleInfoFragment() {
    }

    /**
     * No source argument is stored, so contentFrom reads as 0 and loadData takes the plain query
     * path.
     */
    public static ArticleInfoFragment newInstance(String id, int type) {
        ArticleInfoFragment fragment = new ArticleInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_ID, id);
        args.putInt(ARG_CONTENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A source of 1 or 2 makes loadData send the signed edit request when the user is logged in.
     */
    public static ArticleInfoFragment newInstance(String id, int type, int from) {
        ArticleInfoFragment fragment = new ArticleInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_ID, id);
        args.putInt(ARG_CONTENT_TYPE, type);
        args.putInt(ARG_CONTENT_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments contentId stays null, so onActivityCreated calls showData, which does
     * nothing while article is null.
     */
    public static ArticleInfoFragment newInstance() {
        return new ArticleInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentId = getArguments().getString(ARG_CONTENT_ID);
            contentType = getArguments().getInt(ARG_CONTENT_TYPE);
            contentFrom = getArguments().getInt(ARG_CONTENT_FROM);
        }

        // 150dp in pixels; at density 2.0 this is 300 px, the scroll offset where onScrollChanged
        // reaches full fade.
        screenHeightThreshold = DensityUtil.dip2px(getActivity(), 150);
        // Cover and avatar options differ only in their placeholder; RGB_565 uses two bytes per
        // pixel instead of four, EXACTLY scales to the target view size, and each display fades in
        // over 300 ms.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_article_cover)
                .showImageOnFail(R.drawable.default_article_cover)
                .showImageOnLoading(R.drawable.default_article_cover)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // Null when nothing was saved yet; the else branch below then uses the default text size.
        ReaderSettings readerSettings = AppPreferences.getReadSetting(getActivity());

        // The theme follows the night-mode preference in both branches, independent of the saved
        // reader settings.
        if (AppPreferences.isNightModel(getActivity())) {
            theme = ThemeManager.getInstance(getActivity()).selectTheme("theme_night");
        } else {
            theme = ThemeManager.getInstance(getActivity()).selectTheme("theme_day");
        }
        if (readerSettings != null) {
            try {
                // Brightness is copied from the system only in manual mode; in automatic mode it
                // stays 0. The system value is 0..255, so 128 becomes 128 / 255 ≈ 0.50.
                if (Settings.System.getInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    brightness = Settings.System.getInt(getActivity().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) / 255f;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // A saved text size takes precedence over the default dimension.
            textSize = readerSettings.getTextSize();
        } else {
            ContentResolver resolver = getActivity().getContentResolver();
            // brightness
            try {
                if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) { // manual
                    try {
                        brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS) / 255f;
                    } catch (Exception e) {
                        Logger.info(e.getMessage());
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            // getDimension returns pixels, matching the unit setTextSize applies.
            textSize = getResources().getDimension(R.dimen.widget_TextSizePW_default_size);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view and sets listeners here; the data itself is filled in later by
        // showData.
        View v = inflater.inflate(R.layout.fragment_article_info, container, false);
        ptrFrame = (PtrFrameLayout) v.findViewById(R.id.article_info_ptr_frame);
        contentLayout = (LinearLayout) v.findViewById(R.id.article_content_layout);
        scrollView = (ObservableScrollView) v.findViewById(R.id.scrollView);
        rootView = v.findViewById(R.id.article_info_root);
        topLayout = (LinearLayout) v.findViewById(R.id.top_layout);
        toolbar = (Toolbar)  v.findViewById(R.id.article_info_toolbar);
        backButton = (ImageButton) v.findViewById(R.id.article_info_back_img);
        audioFlagImage = (ImageView) v.findViewById(R.id.audio_flag_img);
        commentLayout = (RelativeLayout) v.findViewById(R.id.comment_layout);
        commentImage = (ImageView) v.findViewById(R.id.title_bar_comment_img);
        commentNumText = (TextView) v.findViewById(R.id.comment_num_tv);
        collectedLayout = (RelativeLayout) v.findViewById(R.id.collected_layout);
        collectedNumText = (TextView) v.findViewById(R.id.collected_num_tv);
        collectImage = (ImageView) v.findViewById(R.id.article_collect_img);
        moreButton = (ImageButton) v.findViewById(R.id.more_btn);
        coverImage = (ImageView) v.findViewById(R.id.article_cover_img);

        // set width; the cover keeps a 34:21 aspect ratio
        int imageWidth = ScreenConfig.getInstance().displayWidth - DensityUtil.dip2px(coverImage.getContext(), 20);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = imageWidth;
        // For a 1080 px display at density 3.0, 20dp is 60 px, giving width 1020 and height 1020 ×
        // 0.61764705 = 630.
        layoutParams.height = (int) (imageWidth * 0.61764705f);
        coverImage.setLayoutParams(layoutParams);

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the article has loaded are ignored; afterwards the cover URL opens
                // in a full-screen image dialog.
                if (article != null) {
                    ImageShowFragment fragment = ImageShowFragment.newInstance(article.getUrl());
                    fragment.show(getFragmentManager().beginTransaction(), "ImageShowFragment");
                }
            }
        });

        titleText = (TextView) v.findViewById(R.id.article_title_txt);
        timeText = (TextView) v.findViewById(R.id.article_time_txt);
        readNumText = (TextView) v.findViewById(R.id.read_num_tv);
        authorLayout = (RelativeLayout) v.findViewById(R.id.article_author_layout);
        authorNameText = (TextView) v.findViewById(R.id.author_name_tv);
        authorAvatarImage = (ImageView) v.findViewById(R.id.author_avatar_img);
        authorSignImage = (ImageView) v.findViewById(R.id.author_sign_flag_img);
        articleNumText = (TextView) v.findViewById(R.id.article_num_tv);
        followStateText = (TextView) v.findViewById(R.id.follow_state_tv);
        contentText = (TextView) v.findViewById(R.id.article_content_txt);

        dividerLine1 = v.findViewById(R.id.divide_line1);
        dividerLine2 = v.findViewById(R.id.divide_line2);
        dividerLine3 = v.findViewById(R.id.divide_line3);

        albumOwn1Text = (TextView) v.findViewById(R.id.album_own1_txt);
        albumOwn2Text = (TextView) v.findViewById(R.id.album_own2_txt);
        albumOwn3Text = (TextView) v.findViewById(R.id.album_own3_txt);
        endFlagText = (TextView) v.findViewById(R.id.end_flag);

        relatedContentLayout = (LinearLayout) v.findViewById(R.id.related_content_layout);

        bottomToolBar = (RelativeLayout) v.findViewById(R.id.bottom_tool_bar);
        shareButton = (ImageButton) v.findViewById(R.id.share_btn);
        guessLikeText = (TextView) v.findViewById(R.id.guess_you_like_tv);
        relateTipText = (TextView) v.findViewById(R.id.relate_tip_txt);
        saySomethingText = (TextView) v.findViewById(R.id.say_sth_tv);

        // All of these go to onClick, which dispatches on the view id.
        commentLayout.setOnClickListener(this);
        audioFlagImage.setOnClickListener(this);
        collectedLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        followStateText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        guessLikeText.setOnClickListener(this);
        saySomethingText.setOnClickListener(this);
        // Scroll positions go to onScrollChanged, which drives the top-bar fade.
        scrollView.setScrollViewCallbacks(this);

        // Must run after ptrFrame has been bound above.
        initPtrFrame();
        return v;
    }

    /**
     * Sets up pull-to-refresh: a pull starts onRefreshBegin, which reloads the article, and
     * onResult2 calls refreshComplete to end the spinner.
     */
    private void initPtrFrame() {
        ptrHeader = new PtrRotateHeader(getActivity());
        // Pinned content stays in place while the header slides in over it.
        ptrFrame.setPinContent(true);
        ptrFrame.setHeaderView(ptrHeader);
        ptrFrame.addPtrUIHandler(ptrHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                Logger.debug("ArticleInfoFragment---onRefreshBegin---id:" + contentId + "   type:" + contentType);
                // The reply comes back through onResult2, which ends the refresh.
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the scroll view cannot scroll further up, so
                // pulling down in the middle of the article scrolls normally.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }
        });
        // measure(0, 0) passes UNSPECIFIED specs in both directions, yielding the header's natural
        // height before layout; while loading the content is held at twice that height.
        ptrHeader.measure(0, 0);
        int height = ptrHeader.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With an article already in memory or no id to load, the views are filled directly;
        // otherwise the article is fetched and the comment list attached.
        if (article != null || contentId == null) {
            Logger.warn("onActivityCreated----showData:");
            showData();
        } else {
            // Posting defers autoRefresh until the frame has been attached and measured;
            // autoRefresh fires onRefreshBegin, which calls loadData.
            ptrFrame.post(new Runnable() {
                @Override
                public void run() {

                    ptrFrame.autoRefresh();
                }
            });

            loadComments();
        }
    }

    /**
     * Tapping a comment opens a reply dialog addressed to that comment; a posted reply is appended
     * to the list, raises the comment count and scrolls the page down.
     */
    private void loadComments() {
        // A recreated screen restores its comment list, which gets the listener again.
        ArticleCommentFragment restored = (ArticleCommentFragment) getFragmentManager().findFragmentByTag("ArticleCommentFragment");
        ArticleCommentFragment fragment = restored != null ? restored : ArticleCommentFragment.newInstance(contentId);
        fragment.setListener(new ArticleCommentFragment.OnCommentSelectedListener() {
            @Override
            public void onCommentSelected(Comment comment) {
                // Null selections open nothing.
                if (comment != null) {
                    StringBuffer sb = new StringBuffer();
                    // Builds "@" plus the commenter's name and a full-width colon, passed with the
                    // parent comment id as the dialog's starting text.
                    sb.append("@").append(comment.getAuthor().getUserName()).append("：");
                    CommentDialogFragment replyFragment = CommentDialogFragment.newInstance(contentId, comment.getCommentId(), sb.toString());
                    replyFragment.setListener(new CommentDialogFragment.OnCommentPostedListener() {
                        @Override
                        public void onCommentPosted(Comment comment) {

                            // The list is looked up by tag when the reply arrives; the count and
                            // prompt are updated only if it is found.
                            ArticleCommentFragment commentFragment = (ArticleCommentFragment) getFragmentManager().findFragmentByTag("ArticleCommentFragment");
                            if (commentFragment != null) {
                                commentFragment.addComment(comment);
                                article.setCommentNum(article.getCommentNum() + 1);
                                String saySomethingStr = getString(R.string.say_sth_comment_str, "" + article.getCommentNum());
                                saySomethingText.setText(saySomethingStr);
                            }
                            // Scrolls to the bottom edge of the related-articles block, measured
                            // in that block's parent.
                            int bottom = relatedContentLayout.getBottom();
                            scrollView.scrollVerticallyTo(bottom);
                        }
                    });
                    replyFragment.show(getFragmentManager().beginTransaction(), "CommentArticleDialogFragment");
                }
            }
        });

        // A restored list is already attached, so adding it again would put a second list under
        // the same tag.
        if (restored == null) {
            getFragmentManager().beginTransaction().add(R.id.related_comment_layout, fragment, "ArticleCommentFragment").commit();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start, paired with the end call in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart("文章详情页");
        // Only a brightness captured from manual mode is pushed to the window.
        if (brightness != 0) {
            setBrightness(brightness);
        }
        // Theme and text size are reapplied on every resume, since views from onCreateView start
        // with layout defaults.
        applyTheme(theme);
        setTextSize(textSize);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("文章详情页");
        // Saves the current settings for the next onCreate: text size read back from the TextView
        // in pixels, the brightness field and the ThemeManager's current theme name.
        ReaderSettings settings = new ReaderSettings();
        settings.setTextSize(getTextSize());
        settings.setBrightness(brightness);
        Logger.trace("onPause---setReadTheme :" + ThemeManager.getInstance(getActivity()).getCurrentTheme());
        settings.setReadTheme(ThemeManager.getInstance(getActivity()).getCurrentTheme());
        Logger.trace("save f:" + brightness);
        AppPreferences.setReadSetting(getActivity(), settings);
    }

    /**
     * Points the fragment at another content without recreating it; the type is always updated,
     * but a reload is requested only when the id changes.
     */
    public void refreshArguments(Bundle bundle) {
        if (bundle != null) {
            String id = bundle.getString(ARG_CONTENT_ID);
            contentType = bundle.getInt(ARG_CONTENT_TYPE);
            Logger.debug("ArticleInfoFragment---refresh--id:" + id + "   type:" + contentType);

            // Same id: nothing is fetched. New id: the spinner is shown and the article requested.
            if (!id.equals(contentId)) {
                contentId = id;
                ptrFrame.autoRefresh();
                loadData();
            }
        }
    }

    /**
     * Chooses between two requests depending on login state and source; both report back to
     * onResult2.
     */
    private void loadData() {
        Logger.debug("ArticleInfoFragment---getData---id:" + contentId + "   type:" + contentType + "  from:" + contentFrom);
        // Null or empty ids send no request.
        if(contentId != null && contentId.length() >= 1) {
            // Logged-in users arriving from source 1 or 2 get the edit variant signed with a token
            // built from the session key and flags; everyone else gets the plain query with the
            // content type.
            if (SessionState.getInstance().isLoggedIn() && (contentFrom == 1 ||
                    contentFrom == 2)) {
                TokenRequest request = new TokenRequest();
                request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
                new ApiRequest(getActivity(), this).editContentInfo(contentId, request);
            } else {
                ArticleQueryRequest request = new ArticleQueryRequest();
                request.setType(contentType);
                new ApiRequest(getActivity(), this).getContentInfo(contentId, "null", request);
            }
        }
    }

    /**
     * Fills all views from article and returns without effect while it is null.
     */
    private void showData() {
        if (article != null) {
            contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(article.getUrl(), coverImage, coverOptions, null);
            articleNumText.setText(getString(R.string.author_article_number_str, article.getAuthor().getWords()));

            // An attention flag of 1 shows the already-followed label; any other value shows the
            // follow label.
            if (article.getAuthor().getIsAttention() == 1) { //已关注
                followStateText.setText(R.string.had_follow);
            } else {
                followStateText.setText(R.string.add_follow);
            }

            StringBuffer buffer = new StringBuffer();
            // A missing author or name shows fixed placeholder text; the sign badge is shown only
            // when isSign is 1.
            if (article.getAuthor() != null && article.getAuthor().getUserName() != null) {
                buffer.append(article.getAuthor().getUserName());
                if (article.getAuthor().getIsSign() == 1) {
                    authorSignImage.setVisibility(View.VISIBLE);
                } else {
                    authorSignImage.setVisibility(View.GONE);
                }
            } else {
                buffer.append("未知");
            }
            authorNameText.setText(buffer.toString());

            if (article.getAuthor() != null) {
                ImageLoader.getInstance().displayImage(article.getAuthor().getAvatarUrl(), authorAvatarImage, avatarOptions, null);
            }

            titleText.setText(article.getTitle());
            timeText.setText(article.getTimeDay());
            readNumText.setText(article.getReadNum());
            // Zero counts show empty text rather than "0".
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
            Logger.info("mThemeMode is null ?" + (theme == null));
            // Icons come from the current theme, which onCreate always sets.
            if (article.getIsArticleCollect() == 1) {
                collectImage.setImageResource(theme.collectYesIcon);
            } else {
                collectImage.setImageResource(theme.collectNoIcon);
            }
            // Three cases: null or empty info shows a tip string; fewer than three characters
            // after trimming shows the text as is; anything longer gets the enlarged first letter.
            // Only the last case also fills related articles, albums and the comment prompt.
            if(article.getInfo() == null || article.getInfo().length() < 1) {
                contentText.setText(R.string.tip_no_article_content);
            }
            else if(article.getInfo().trim().length() < 3) {
                contentText.setText(article.getInfo());
            }
            else {
                StringBuffer infoBuffer = new StringBuffer();
                infoBuffer.append(article.getInfo().trim());
                infoBuffer.toString().trim();
                SpannableString span = new SpannableString(infoBuffer.toString());
                // enlarge the first word character found among the first three characters
                Pattern pattern = Pattern.compile("\\w");
                Logger.trace("sub3:" + infoBuffer.toString().substring(0,3));
                // With info "“Rain falls", the first three characters are "“Ra"; \w first matches
                // "R", indexOf finds it at index 1 (an earlier copy would have matched first), and
                // the span covers [1, 2). Length is at least 3 after trimming here, so
                // substring(0, 3) stays in range.
                Matcher matcher = pattern.matcher(infoBuffer.toString().substring(0, 3));
                if (matcher.find()) {
                    String firstChar = matcher.group(0);
                    int index = infoBuffer.toString().indexOf(firstChar);
                    // AbsoluteSizeSpan takes pixels by default, so a 48 px body size gives a 68 px
                    // first letter.
                    span.setSpan(new AbsoluteSizeSpan((int) (getTextSize() + 20)), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                contentText.setText(span);
                // articleDetail is set together with article in onResult2, so its content list is
                // available here.
                setRelatedArticles(articleDetail.getContents());
                showAlbums();
                String saySomethingStr = getString(R.string.say_sth_comment_str, "" + article.getCommentNum());
                saySomethingText.setText(saySomethingStr);
            }

        }
    }

    /**
     * Shows up to three album links; each view carries its Album as tag, and a tap opens that
     * album's detail screen by id. Albums past the third are not shown, and views for absent
     * albums keep their layout visibility.
     */
    private void showAlbums() {
        if (article != null && article.getAlbums() != null) {
            if (article.getAlbums().size() > 0) {
                albumOwn1Text.setVisibility(View.VISIBLE);
                albumOwn1Text.setTag(article.getAlbums().get(0));
                albumOwn1Text.setText(article.getAlbums().get(0).getTitle());
                albumOwn1Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Album album = (Album) view.getTag();
                        Intent intent = new Intent(getActivity(), ReadAlbumDetailActivity.class);
                        intent.putExtra("key_album_id", album.getId());
                        startActivity(intent);
                    }
                });
            }
            if (article.getAlbums().size() > 1) {
                albumOwn2Text.setVisibility(View.VISIBLE);
                albumOwn2Text.setTag(article.getAlbums().get(1));
                albumOwn2Text.setText(article.getAlbums().get(1).getTitle());
                albumOwn2Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Album album = (Album) view.getTag();
                        Intent intent = new Intent(getActivity(), ReadAlbumDetailActivity.class);
                        intent.putExtra("key_album_id", album.getId());
                        startActivity(intent);
                    }
                });
            }
            if (article.getAlbums().size() > 2) {
                albumOwn3Text.setVisibility(View.VISIBLE);
                albumOwn3Text.setTag(article.getAlbums().get(2));
                albumOwn3Text.setText(article.getAlbums().get(2).getTitle());
                albumOwn3Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Album album = (Album) view.getTag();
                        Intent intent = new Intent(getActivity(), ReadAlbumDetailActivity.class);
                        intent.putExtra("key_album_id", album.getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }


    private void setRelatedArticles(List<Content> related) {
        Logger.info("setRelatedArticles-------");
        if (related != null) {
            // Cleared first so a reload replaces the rows instead of appending a second set.
            relatedContentLayout.removeAllViews();
            Logger.info("setRelatedArticles-------" + related.size());
            for (int i = 0; i < related.size(); i++) {
                RelatedArticleView view = new RelatedArticleView(getActivity());
                view.setData(related.get(i));
                // New rows get the current theme; applyTheme re-themes existing rows later.
                view.setTheme(theme);
                relatedContentLayout.addView(view);
            }
        }
    }

    /**
     * Single entry point for every API reply, dispatched on the request code; replies with isOk
     * false only stop the loading indicators.
     */
    @Override
    public void onResult2(int code, boolean isOk, Object result) {
        // A reply arriving after the fragment has left its activity is dropped before any view is
        // touched.
        if(getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideLoading();
        // Ends any pull-to-refresh; for other request codes this is called too.
        ptrFrame.refreshComplete();

        if (isOk) {
            // Both content codes deliver a ContentResponse holding the article and its related
            // list.
            if (code == ApiCodes.GET_CONTENT_INFO || code == ApiCodes.GET_V3_CONTENT_INFO) {
                articleDetail = (ContentResponse) result;
                if (articleDetail != null) {
                    article = articleDetail.getContent();
                    // Each successful load writes a local read record for the article.
                    LocalRecordDao.getInstance(getActivity()).saveReadRecord(article);
                }
                Logger.warn("callback----showData:");
                showData();
            } else if (code == ApiCodes.COLLECT_CONTENT) {
                ApiResponse response = (ApiResponse) result;
                ToastUtils.showToast(getActivity(), response.getMsg());
                // State 1 means success; the collected flag and count are flipped locally without
                // reloading, e.g. uncollected with 4 becomes collected with 5.
                if (response.getState() == 1) {
                    if (article.getIsArticleCollect() == 1) {
                        article.setIsArticleCollect(0);
                        article.setWordCollectNum(article.getWordCollectNum() - 1);
                        collectImage.setImageResource(theme.collectNoIcon);
                    } else {
                        article.setIsArticleCollect(1);
                        article.setWordCollectNum(article.getWordCollectNum() + 1);
                        collectImage.setImageResource(theme.collectYesIcon);
                    }
                    collectedNumText.setText("" + article.getWordCollectNum());
                }
            } else if (code == ApiCodes.SHARE_CONTENT) {
                ApiResponse response = (ApiResponse) result;
                ToastUtils.showToast(getActivity(), response.getMsg());
            } else if (code == ApiCodes.ATTENT_USER) {
                ((BaseActivity) getActivity()).hideLoading();
                // Re-enables the follow label, then flips the local attention flag and label when
                // state is 1.
                followStateText.setEnabled(true);
                ApiResponse response = (ApiResponse) result;
                ToastUtils.showToast(getActivity(), response.getMsg());
                if (response.getState() == 1) {
                    if (article.getAuthor().getIsAttention() == 1) {
                        article.getAuthor().setIsAttention(0);
                        followStateText.setText(R.string.add_follow);
                    } else {
                        article.getAuthor().setIsAttention(1);
                        followStateText.setText(R.string.had_follow);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Before the article has loaded, only the back button responds.
        if (article == null && view.getId() != R.id.article_info_back_img) {
            return;
        }
        switch (view.getId()) {
            case R.id.comment_layout:
                // Logged-out users are sent to login instead of the comment screen.
                if (!SessionState.getInstance().isLoggedIn()) {
                    Intent i = new Intent(getActivity(), LoginActivity2.class);
                    startActivity(i);
                } else {
                    Intent intent = new Intent(getActivity(), ArticleCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_article_id", contentId);
                    bundle.putString("key_article_title", article.getTitle());
                    intent.putExtras(bundle);
                    // Request code 1 is read back in onActivityResult together with result code
                    // 10.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.say_sth_tv: {
                if (!SessionState.getInstance().isLoggedIn()) {
                    Intent i = new Intent(getActivity(), LoginActivity2.class);
                    startActivity(i);
                } else {
                    // A posted comment is appended to the list under the article and raises the
                    // comment count shown in the prompt.
                    CommentDialogFragment commentFragment = CommentDialogFragment.newInstance(contentId);
                    commentFragment.setListener(new CommentDialogFragment.OnCommentPostedListener() {
                        @Override
                        public void onCommentPosted(Comment comment) {
                            ArticleCommentFragment commentFragment = (ArticleCommentFragment) getFragmentManager().findFragmentByTag("ArticleCommentFragment");
                            if (commentFragment != null) {
                                commentFragment.addComment(comment);
                                article.setCommentNum(article.getCommentNum() + 1);
                                String saySomethingStr = getString(R.string.say_sth_comment_str, "" + article.getCommentNum());
                                saySomethingText.setText(saySomethingStr);
                            }
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 10);
                        }
                    });

                    commentFragment.show(getFragmentManager().beginTransaction(), "CommentArticleDialogFragment");
                }
                break;
            }
            case R.id.collected_layout:
                // The current collected flag picks the action: collected means remove, otherwise
                // add.
                if (article.getIsArticleCollect() == 1) {
                    collectArticle(false);
                } else {
                    collectArticle(true);
                }
                break;
            case R.id.share_btn:
                shareArticle();
                break;
            case R.id.more_btn:
                showMorePopup();
                break;
            case R.id.guess_you_like_tv: {
                Intent intent = new Intent(getActivity(), PersonalRecommendActivity.class);
                startActivity(intent);
            }

            break;
            case R.id.article_info_back_img:
                getActivity().finish();
                break;
            case R.id.article_author_layout: {
                Intent intent = new Intent(getActivity(), AuthorHomeActivity.class);
                intent.putExtra("key_user_id", article.getAuthor().getUserId());
                startActivity(intent);
            }
            break;
            case R.id.follow_state_tv: {

                // Unfollowing asks for confirmation first; following is sent right away.
                if (article.getAuthor().getIsAttention() == 1) {
                    ConfirmDialogs.showThreeButtonsKeepCurrent(getActivity(),
                            getString(R.string.alert_cancel_attention),
                            getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConfirmDialogs.currentDialog.dismiss();
                                    followAuthor(article.getAuthor());
                                }
                            }, getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConfirmDialogs.currentDialog.dismiss();
                                }
                            });
                } else {
                    followAuthor(article.getAuthor());
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sends a follow or unfollow for the author after a login check; action_type 1 when currently
     * followed, 0 otherwise. The reply flips the label in onResult2.
     */
    private void followAuthor(UserInfo author) {
        if (author != null) {
            if (!SessionState.getInstance().isLoggedIn()) {
                Intent i = new Intent(getActivity(), LoginActivity2.class);
                startActivity(i);
            } else {
                AimuActionRequest request = new AimuActionRequest();
                request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
                request.setAimu_id(author.getUserId());
                if (author.getIsAttention() == 1) {
                    request.setAction_type(1);
                } else {
                    request.setAction_type(0);
                }

                new ApiRequest(getActivity(), this).attentUser(request);
                ((BaseActivity) getActivity()).showLoading();
            }

        }
    }

    /**
     * Builds the menu once; it lists ops2 when the logged-in user's flags equal the author id,
     * else ops1. Item 0 opens the settings popup and item 1 sends an empty report.
     */
    private void showDropDownMenu() {  //not used
        if (dropDownMenu == null) {
            String[] ops;
            String[] ops1 = getResources().getStringArray(R.array.article_info_operation);
            String[] ops2 = getResources().getStringArray(R.array.article_info_operation2);
            if (SessionState.getInstance().isLoggedIn() && article.getAuthor().getUserId().equals(SessionState.getInstance().getFlags())) {
                ops = ops2;
            } else {
                ops = ops1;
            }
            dropDownMenu = new DropDownMenuView(getActivity(), ops);
            dropDownMenu.setBackgroundColor(getResources().getColor(R.color.top_more_popview_bg));
            dropDownMenu.setOnItemSelected(new DropDownMenuView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View v, View item, int position) {
                    popupWindow.dismiss();
                    switch (position) {
                        case 0:
                            showMorePopup();
                            break;
                        case 1:
                            updateArticleInfo("");
                            break;
                    }
                }
            });
        }
        // The popup is one third of the screen wide and offset by two thirds, so it sits at the
        // right end below the toolbar; at 1080 px it is 360 wide at x 720.
        int contentWidth = ScreenConfig.getInstance().displayWidth / 3;
        if (popupWindow == null) {

            popupWindow = new PopupWindow(dropDownMenu, contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            // A transparent background drawable lets outside touches dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        } else {
            popupWindow.setContentView(dropDownMenu);
        }
        popupWindow.showAsDropDown(toolbar, contentWidth * 2, 0);
    }

    /**
     * Sends a collect (action_type 0) or uncollect (action_type 1) for this content with c_type 0;
     * the reply arrives as COLLECT_CONTENT.
     */
    public void collectArticle(boolean add) {
        if (!SessionState.getInstance().isLoggedIn()) {
            Intent i = new Intent(getActivity(), LoginActivity2.class);
            startActivity(i);
        } else {

            CommentActionRequest request = new CommentActionRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
            if (add) {
                request.setAction_type(0);
            } else {
                request.setAction_type(1);
            }
            request.setC_type(0);
            request.setC_id(contentId);
            new ApiRequest(getActivity(), this).collectContent(request);
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void showMorePopup() {
        if (morePopupConfig == null) {
            // Popup size is 70% of screen width by 40% of height; 1080 × 1920 gives 756 × 768.
            int configWidth = (int) (ScreenConfig.getInstance().displayWidth * 0.7);
            int configHeight = (int) (ScreenConfig.getInstance().displayHeight * 0.4);
            morePopupConfig = new ReaderSettingsPopup.ArticleParams(configWidth, configHeight, article);
        }
        if (morePopup == null) {
            morePopup = new ReaderSettingsPopup(morePopupConfig, this, getActivity());
            Logger.debug("set---id:" + contentId);
        }
        // The content id is refreshed on every show, since the popup object is reused.
        morePopup.setContentId(contentId);

        // When the stored offline URL differs from the article's current infoUrl, the popup is
        // marked not downloaded.
        String existingUrl = LocalRecordDao.getInstance(getContext()).getOfflineArticleInfoUrl(article.getId());
        // if article is updated
        if (!existingUrl.equals(article.getInfoUrl())) {
            morePopup.setOfflineState(ReaderSettingsPopup.NOT_DOWNLOADED);
        }
        morePopup.showPopupWindow(getActivity().findViewById(R.id.article_info_root), brightness);
    }


    /**
     * Reports the article with the given text after a login check; the drop-down menu passes an
     * empty string.
     */
    public void updateArticleInfo(String info) {
        if (!SessionState.getInstance().isLoggedIn()) {
            Intent i = new Intent(getActivity(), LoginActivity2.class);
            startActivity(i);
        } else {
            InfoRequest request = new InfoRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
            request.setC_id(article.getId());
            request.setInfo(info);
            new ApiRequest(getActivity(), this).reportContent(request);
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    /**
     * Fetches the article body from infoUrl using the session token; progress and errors are
     * ignored by the empty callbacks below.
     */
    public void downloadArticle() {


        String accessToken = SessionState.getInstance().getToken();
        // This fragment is the listener. onComplete records the article and saved path.
        DownloadManager.getInstance().download(accessToken, article.getInfoUrl(), this);
    }


    private void shareArticle() {
        // Sent as c_type in the share report.
        int shareType = 0;

        String subDesc = article.getDesc();
        // An empty description falls back to the info text, cut to its first 20 characters when
        // longer; a 50-character info gives its first 20.
        if ((article.getDesc() == null || article.getDesc().length() < 1) && article.getInfo() != null) {
            if (article.getInfo().length() > 20) {
                subDesc = article.getInfo().substring(0, 20);
            } else {
                subDesc = article.getInfo();
            }
        }

        // Share link carries the article id as c_id.
        String targetUrl = "http://share.example/read/reader.html?c_id=" + article.getId();
        new ShareHelper(getActivity()).share(getActivity(), article.getTitle(), subDesc, targetUrl,
                article.getUrl());

        // The share is reported to the server even without login, then with an empty token.
        CommentTypeRequest request = new CommentTypeRequest();
        if (SessionState.getInstance().isLoggedIn()) {
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
        } else {
            request.setMd5_token("");
        }
        request.setC_id(article.getId());
        request.setC_type(shareType);
        new ApiRequest(getActivity(), this).shareContent(request);

    }


    /**
     * Changes only this activity window's brightness, not the system setting, and stores the value
     * for onPause to save.
     */
    public void setBrightness(float brightness) {
        Logger.warn("setBrightness----brightness:" + brightness);
        this.brightness = brightness;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.screenBrightness = this.brightness;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Read from the TextView in pixels, so it reflects the last setTextSize.
     */
    public float getTextSize() {
        return contentText.getTextSize();
    }

    /**
     * Toggles between the two themes by the current theme name, applies it here, flips the
     * night-mode preference and then lets the activity apply its own theme.
     */
    public void switchTheme() {
        ThemeManager.ThemeStyle nextTheme = null;
        if (ThemeManager.getInstance(getActivity()).getCurrentTheme().equals("theme_day")) {
            nextTheme = ThemeManager.getInstance(getActivity()).selectTheme("theme_night");
        } else {
            nextTheme = ThemeManager.getInstance(getActivity()).selectTheme("theme_day");
        }
        if (nextTheme != null) {
            theme = nextTheme;
            applyTheme(theme);
            AppPreferences.setNightModel(getContext(), !AppPreferences.isNightModel(getContext()));
            ((BaseActivity)getActivity()).applyTheme();
        }
    }

    /**
     * apply the theme colors
     *
     * @param theme
     */
    private void applyTheme(ThemeManager.ThemeStyle theme) {
        // A null theme leaves every view unchanged.
        if (theme != null) {
            rootView.setBackgroundColor(theme.backColor);
            authorLayout.setBackgroundColor(theme.backColor);
            titleText.setTextColor(theme.textColor);
            contentText.setTextColor(theme.textColor);
            dividerLine1.setBackgroundColor(theme.divideColor);
            dividerLine2.setBackgroundColor(theme.divideColor);
            dividerLine3.setBackgroundColor(theme.divideColor);
            authorNameText.setTextColor(theme.defaultTextColor);
            articleNumText.setTextColor(theme.subTextColor);
            followStateText.setTextColor(theme.highlightColor);

            timeText.setTextColor(theme.subTextColor);
            readNumText.setTextColor(theme.subTextColor);
            readNumText.setCompoundDrawablesWithIntrinsicBounds(theme.readIcon, 0, 0, 0);

            albumOwn1Text.setTextColor(theme.textColor);
            albumOwn2Text.setTextColor(theme.textColor);
            albumOwn3Text.setTextColor(theme.textColor);
            endFlagText.setTextColor(theme.endFlagColor);

            backButton.setImageResource(theme.backIcon);
            audioFlagImage.setImageResource(theme.audioFlagIcon);
            // The collect icon follows the loaded article's state; with no article it shows the
            // uncollected icon.
            if (article != null && article.getIsArticleCollect() == 1) {
                collectImage.setImageResource(theme.collectYesIcon);
            } else {
                collectImage.setImageResource(theme.collectNoIcon);
            }
            commentImage.setImageResource(theme.commentIcon);
            moreButton.setImageResource(theme.fontIcon);

            toolbar.setBackgroundColor(theme.backColor);
            bottomToolBar.setBackgroundColor(theme.backColor);
            shareButton.setImageResource(theme.shareIcon);
            relateTipText.setTextColor(theme.defaultTextColor);

            // Rebinds album titles and click handlers after recoloring.
            showAlbums();
            collectedNumText.setTextColor(theme.defaultTextColor);
            commentNumText.setTextColor(theme.defaultTextColor);

            // Re-themes related rows already added by setRelatedArticles.
            if (relatedContentLayout != null) {
                for (int i = 0; i < relatedContentLayout.getChildCount(); i++) {
                    View view = relatedContentLayout.getChildAt(i);
                    if (view instanceof RelatedArticleView) {
                        ((RelatedArticleView) view).setTheme(theme);
                    }
                }
            }
        }
    }


    /**
     * Stored and applied in pixels, the same unit getDimension returns.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the small, middle and big radio ids to the min, default and max text dimensions;
        // other groups are ignored.
        if (group.getId() == R.id.small_middle_big) {
            if (checkedId == R.id.middle) {
                setTextSize(getResources().getDimension(R.dimen.widget_TextSizePW_default_size));
            } else if (checkedId == R.id.big) {
                setTextSize(getResources().getDimension(R.dimen.widget_TextSizePW_max_size));
            } else if (checkedId == R.id.small) {
                setTextSize(getResources().getDimension(R.dimen.widget_TextSizePW_min_size));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10 carries the new count; without the extra the current article count, or 0 with
        // no article, is shown.
        if (requestCode == 1) {
            if (resultCode == 10) {
                if (data != null) {
                    int commentNum = data.getIntExtra("new_comment_num", article != null ? article.getCommentNum() : 0);
                    commentNumText.setText("" + commentNum);
                }
            }

        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // With a 300 px threshold, scrolling down to 150 hides the bottom bar and sets the top bar
        // to alpha 0.5; at 300 or more alpha is 1 and the top bar turns invisible. Past the
        // threshold, scrolling back up by more than 5 px shows both bars fully; within the
        // threshold, scrolling back up restores the fade only when the bar is partly faded.
        float alpha = Math.min(1, (float) scrollY / screenHeightThreshold);
        if (scrollY > screenHeightThreshold && lastScrollY - scrollY > 5) {  // over 150dp
            topLayout.setAlpha(1);
            topLayout.setVisibility(View.VISIBLE);
            bottomToolBar.setVisibility(View.VISIBLE);
        } else if (scrollY > lastScrollY) { //scroll up, more content
            bottomToolBar.setVisibility(View.GONE);
            topLayout.setAlpha(1 - alpha);
            if (alpha == 1) {
                topLayout.setVisibility(View.INVISIBLE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
        } else if (scrollY < screenHeightThreshold && scrollY < lastScrollY) { //scroll down
            if (topLayout.getAlpha() < 1) {
                topLayout.setAlpha(1 - alpha);
                topLayout.setVisibility(View.VISIBLE);
            }
        }
        lastScrollY = scrollY;
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onProgress(String name, int progress) {

    }

    @Override
    public void onError(String name, Object result) {

    }

    @Override
    public void onComplete(String name, String path, Object result) {
        // Caches the cover and avatar images, inserts or updates the offline record with the saved
        // path, then marks the popup downloaded, which expects showMorePopup to have created it.
        ToastUtils.showToast(getContext(), "文章下载成功");
        new AsyncImageLoader(getContext()).loadImage(article.getUrl(), null);
        new AsyncImageLoader(getContext()).loadImage(article.getAuthor().getAvatarUrl(), null);

        if (LocalRecordDao.getInstance(getContext()).isOfflineArticleExists(article.getId())) {
            LocalRecordDao.getInstance(getContext()).updateOfflineArticle(article, path);
        } else {
            LocalRecordDao.getInstance(getContext()).saveOfflineArticle(article, path);
        }
        morePopup.setOfflineState(ReaderSettingsPopup.DOWNLOADED);
    }
}
