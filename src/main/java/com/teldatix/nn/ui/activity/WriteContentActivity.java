/*
 * Lets the user write an article title and body, pick a category from a dropdown popup, and either
 * save a draft or save and continue to WriteContentPublishActivity. onCreate reads the article id,
 * album, source and join values from the intent, builds the views, then requests the length limits
 * and, if an article id is present, the stored draft. Every server reply except the category list
 * comes back through onResult2 and is told apart by request code. Before each save the code sets
 * saveType and, on some paths, the saveThenExit or publishAfterSave flag; the SAVE_CONTENT reply
 * reads these to decide whether to finish, open the publish screen or stay. A QR code scanned in
 * QrScanActivity starts a separate save that finishes this screen on success.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.ContentItem;
import com.teldatix.nn.model.request.TextSizeInfo;
import com.teldatix.nn.model.request.TokenRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.Category;
import com.teldatix.nn.model.vo.CategoryList;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.model.vo.ContentResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.view.CategorySpinnerView;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 发表---写文章页面
 */
public class WriteContentActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener, View.OnLayoutChangeListener, ResultCallback {

    /**
     * Intent extra keys read in onCreate; the publish bundle later repeats the same string values
     * as literals, so those keys must stay in step with these constants.
     */
    public static final String KEY_ALBUM = "key_album";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_JOIN = "key_join";
    /**
     * FROM_DEFAULT is used when the intent has no KEY_FROM extra; FROM_ALBUM is also forced when a
     * loaded draft carries a match set.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_ALBUM = 1;
    /**
     * saveType values; the SAVE_CONTENT reply uses them to choose between the normal draft flow
     * and the QR flow that just finishes.
     */
    private static final int SAVE_TYPE_DRAFT = 0;
    private static final int SAVE_TYPE_QR = 1;
    private static final int STATE_DEFAULT = 0;
    public static final String KEY_ARTICLE_ID = "key_article_id";

    /**
     * Source and join values taken from the intent and passed on unchanged to the publish screen;
     * join defaults to 0.
     */
    private int from;
    private int join;
    private View rootView;
    private LinearLayout titleBarRightLayout;
    private TextView nextBtn;
    private TextView saveDraftBtn;
    private TextView pcWriteTv;
    private TextView categorySelectTv; //分类选择
    private EditText titleEdt;
    private EditText contentEdt;
    private TextView wordNumberTv;
    private ImageButton keyboardBtn;
    /**
     * Id of the draft or article being edited; when it is null or empty, loadDraftContent sends no
     * request and the page starts blank.
     */
    private String articleId;

    /**
     * Set in initViews; the threshold is a third of the screen height, so a 1920 pixel display
     * gives 640, and onLayoutChange treats only larger jumps as the keyboard opening or closing.
     */
    private int screenHeight = 0;
    private int keyboardThreshold = 0;
    
    /**
     * Set immediately before each save request, so it always describes the save whose reply
     * arrives next.
     */
    public int saveType;

    /**
     * Snapshots of the fields taken in goToPublish or exitWithConfirm; the publish screen receives
     * these snapshots, not the live field text.
     */
    private String title;
    private String content;
    /**
     * Server id of the saved draft, taken from the loaded draft or from a save reply; later saves
     * send it as C_id so they update that draft instead of creating a new one with id 0.
     */
    private String contentId;
    /**
     * Details of the loaded draft, forwarded to the publish screen; stays null for a new article.
     */
    private ContentDetail contentInfo;
    private Album album;
    private Category selectedCategory;
    /**
     * One-shot flags read by the SAVE_CONTENT reply; they are cleared after use or on failure so
     * that a later plain draft save neither exits nor publishes.
     */
    private boolean saveThenExit;
    private boolean publishAfterSave; // 保存成功后跳转发表            
    /** 标题字数限制 */
    private int titleLimit = 20;
    /** 内容字数限制 */
    private int contentLimit = 5000;
    
    /**
     * Categories are fetched lazily on the first tap; the spinner and popup are built once and
     * reused on later taps.
     */
    private List<Category> categories;
    private PopupWindow categoryPopup;
    private CategorySpinnerView categorySpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_content);

        if (getIntent() != null) {
            // 草稿或者更新的文章id
            articleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
            album = (Album) getIntent().getSerializableExtra(KEY_ALBUM);
            from = getIntent().getIntExtra(KEY_FROM, FROM_DEFAULT);
            join = getIntent().getIntExtra(KEY_JOIN, 0);
        }
        // Views must exist before the two requests below are sent, because their replies write
        // into the edit texts and the counter.
        initViews();
        // 获取字数限制
        loadArticleLimits();
        // 载入草稿文章信息
        loadDraftContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking pairs this call with onPageEnd in onPause, using the same page name.
        MobclickAgent.onPageStart("新写文章页面1");
        MobclickAgent.onResume(this);
        // 键盘监听
        rootView.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新写文章页面1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The right-hand title bar view is inflated without a parent and replaces whatever the
        // title bar layout held, so its buttons are looked up in rightView rather than in the
        // activity.
        View rightView = LayoutInflater.from(this).inflate(R.layout.view_title_write_content, null);
        titleBarRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        titleBarRightLayout.removeAllViews();
        titleBarRightLayout.addView(rightView);

        rootView = findViewById(R.id.root_view);
        titleBarBackBtn = (ImageButton) findViewById(R.id.title_bar_back_btn);
        nextBtn = (TextView) rightView.findViewById(R.id.title_bar_next_btn);
        saveDraftBtn = (TextView) rightView.findViewById(R.id.title_bar_save_draft_btn);
        this.pcWriteTv = (TextView) rightView.findViewById(R.id.pc_write_tv);
        // 分类选择
        categorySelectTv = (TextView) findViewById(R.id.category_select_tv);
        // 标题
        titleEdt = (EditText) findViewById(R.id.article_title_edt);
        // 内容
        contentEdt = (EditText) findViewById(R.id.article_content_edt);
        // 字数统计
        wordNumberTv = (TextView) findViewById(R.id.word_number_txt);
        // 键盘弹出收起按钮
        keyboardBtn = (ImageButton) findViewById(R.id.keyboard_btn);

        // One watcher serves both fields; afterTextChanged works out which field changed from
        // which one has focus.
        contentEdt.addTextChangedListener(this);
        titleEdt.addTextChangedListener(this);

        titleBarBackBtn.setOnClickListener(this);
        saveDraftBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        pcWriteTv.setOnClickListener(this);
        titleBarBackBtn.setOnClickListener(this);
        keyboardBtn.setOnClickListener(this);
        categorySelectTv.setOnClickListener(this);

        titleEdt.setOnFocusChangeListener(this);
        contentEdt.setOnFocusChangeListener(this);

        // Example: a 1920 pixel tall screen gives a keyboard threshold of 640.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;
    }
    
    private void loadCategories() {
        // Uses its own callback instead of the activity's onResult2. On success it stores the list
        // and calls showCategoryPopup again, which now takes the display branch; on failure or
        // null data categories stays null, so the next tap tries again.
        new ApiRequest(this, new ResultCallback() {

            @Override
            public void onResult2(int method, boolean success, Object object) {
                if (success) {
                    CategoryList data = (CategoryList) object;
                    if (data != null) {
                        categories = data.getCatergorys();
                        showCategoryPopup();
                    }
                }
            }

        }).getCategoryList();
    }
    
    private void showCategoryPopup() {
        // The first tap only starts loading; the popup appears once the list arrives.
        if (categories == null) {
            loadCategories();
        } else {
            if (categorySpinner == null) {
                // The item names array is filled in the same order as categories, so a click
                // position indexes directly into the list.
                String[] items = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    Category category = categories.get(i);
                    Logger.info(i + "----StoryCategoryFragment---category.getName:"
                            + category.getName());
                    items[i] = category.getName();
                }

                categorySpinner = new CategorySpinnerView(this, items);
                categorySpinner.setBackgroundResource(R.drawable.category_drop_down_bg);
                categorySpinner.setOnItemSelected(new CategorySpinnerView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final View view, final int position) {
                        // Dismisses the popup and keeps the chosen category, which both save paths
                        // that check a category require.
                        categoryPopup.dismiss();
                        selectedCategory = categories.get(position);
                        categorySelectTv.setText(selectedCategory.getName());
                    }
                });
            }
            // Measuring with unspecified specs gives the text view's natural width, which becomes
            // the popup width, so the dropdown lines up with the label.
            categorySelectTv.measure(0, 0);
            int width = categorySelectTv.getMeasuredWidth();
            // The popup is created once as focusable and outside-touchable with a transparent
            // background; later taps only reattach the spinner and show it again below the label.
            if (categoryPopup == null) {
                categoryPopup = new PopupWindow(categorySpinner, width, LayoutParams.WRAP_CONTENT);
                categoryPopup.setFocusable(true);
                categoryPopup.setOutsideTouchable(true);
                categoryPopup.update();
                categoryPopup.setBackgroundDrawable(new ColorDrawable(0));
            } else {
                categoryPopup.setContentView(categorySpinner);
            }
            categoryPopup.showAsDropDown(categorySelectTv, 0, 0);
        }
    }
    
    /** 载入当前用户可以发文章的最大字数 */
    private void loadArticleLimits() {
        // The reply arrives in onResult2 under TEXT_SIZE; until then the defaults of 20 title
        // characters and 5000 content characters apply.
        ApiRequest request = new ApiRequest(this, this);
        request.getMaxSize();
    }

    /** 载入草稿信息 */
    private void loadDraftContent() {
        // The token here is signed with the session key and the session flags; the loading
        // indicator shown below is dismissed in the CONTENT_DETAIL branch.
        if (articleId != null && articleId.length() >= 1) {
            TokenRequest payload = new TokenRequest();
            payload.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
                    .getSessionKey(), SessionState.getInstance().getFlags()));
            ApiRequest request = new ApiRequest(this, this);
            request.editContentInfo(articleId, payload);
            showLoading();
        }
    }

    /** 保存草稿信息 */
    private void saveArticle() {
        ContentItem contentItem = new ContentItem();
        // C_id 0 means a new draft; a stored contentId such as "42" becomes 42, while a
        // non-numeric one falls back to 0.
        contentItem.setC_id(0);
        // 如果已经保存过草稿，就使用相同的id
        if (contentId != null) {
            try {
                contentItem.setC_id(Integer.valueOf(contentId));
            } catch (NumberFormatException e) {
                contentItem.setC_id(0);
            }
        }
        Logger.debug("content:" + contentEdt.getText().toString());
        // Unlike loadDraftContent, the save token is signed with the session key and the user id.
        contentItem.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
                .getSessionKey(), SessionState.getInstance().getUser().getUserId()));

        // Content that is only whitespace or a missing category stops the save; saveThenExit is
        // reset so the pending exit from the confirm dialog does not happen later.
        if (StringUtils.isEmpty(contentEdt.getText().toString().trim())) {
            saveThenExit = false;
            ToastUtils.showToast(this, R.string.error_write_article_no_content);
            contentEdt.requestFocus();
        } else if (selectedCategory == null) {
            saveThenExit = false;
            ToastUtils.showToast(this, R.string.error_write_article_no_category);
        } else {
            Logger.debug("文章长度：" + contentEdt.getText().toString().length());
            contentItem.setC_info(contentEdt.getText().toString());

            if (selectedCategory != null) {
                contentItem.setCateid(selectedCategory.getId());
            }
            if (album != null) {
                contentItem.setS_id(album.getId());
            }
            // An empty title is replaced with the placeholder "无标题"; the title is not trimmed, so
            // a title of spaces is sent as typed.
            if (titleEdt.getText().toString().length() < 1) {
                contentItem.setC_title("无标题");
            } else {
                contentItem.setC_title(titleEdt.getText().toString());
            }
            contentItem.setIsSumbit(0);
            // Marks this as a normal draft save so the reply goes to the draft branch, which
            // applies the exit and publish flags.
            saveType = SAVE_TYPE_DRAFT;
            ApiRequest request = new ApiRequest(this, this);
            request.saveV4Content(contentItem);
            showLoading();
        }
    }
    
    /** 扫一扫电脑版写文章保存草稿 */
    private void saveFromQrCode(String qr) {
        // Reuses contentId the same way saveArticle does, but does no validation and sends no
        // category or album; the scanned text goes in C_key.
        ContentItem contentItem = new ContentItem();
        contentItem.setC_id(0);
        if (contentId != null) {
            try {
                contentItem.setC_id(Integer.valueOf(contentId));
            } catch (NumberFormatException e) {
                contentItem.setC_id(0);
            }
        }
        contentItem.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
                .getSessionKey(), SessionState.getInstance().getUser().getUserId()));
        contentItem.setC_info(contentEdt.getText().toString());
        contentItem.setC_title(titleEdt.getText().toString());
        contentItem.setIsSumbit(0);
        //设置saveType为1，成功后结束
        saveType = SAVE_TYPE_QR;
        contentItem.setC_key(qr);
        ApiRequest request = new ApiRequest(this, this);
        request.saveV4Content(contentItem);
        showLoading();
    }

    /** 发布文章前，先保存草稿信息 */
    private void goToPublish() {
        title = titleEdt.getText().toString();
        content = contentEdt.getText().toString();
        // Checks run in order: empty title, blank content, content over contentLimit, then missing
        // category. Each failure shows one message and stops. Title length is not checked here;
        // the LengthFilter installed when the limits arrive keeps typing within titleLimit.
        if (StringUtils.isNullOrEmpty(title)) {
            ToastUtils.showToast(this, R.string.error_write_article_no_title);
            titleEdt.requestFocus();
        } else if (StringUtils.isEmpty(content.trim())) {
            ToastUtils.showToast(this, R.string.error_write_article_no_content);
            contentEdt.requestFocus();
        } else if (content.length() > contentLimit) {
            ToastUtils.showToast(
                    this,
                    String.format(getString(R.string.error_write_article_too_words),
                            contentLimit));
        } else {
            Logger.debug("WriteContentActivity---next---category:" + selectedCategory);
            if (selectedCategory == null) {
                ToastUtils.showToast(this, R.string.error_write_article_no_category);
            } else {
                // 先保存草稿，然后跳转到发表页面
                publishAfterSave = true;
                saveArticle();
            }
        }
    }

    /** 退出页面，需要询问是否保存文章 */
    private void exitWithConfirm() {
        title = titleEdt.getText().toString();
        content = contentEdt.getText().toString();
        // Only the body decides: an empty body finishes at once without asking, even if a title
        // was typed.
        if (StringUtils.isEmpty(content)) {
            finish();
        } else {
            ConfirmDialogs.showThreeButtonsKeepCurrent(this,
                    getString(R.string.alert_save_article),
                    getString(R.string.yes),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ConfirmDialogs.currentDialog.dismiss();
                            // The activity finishes only after a successful save reply; if
                            // validation stops the save, the flag is reset and the user stays on
                            // the page.
                            saveThenExit = true;
                            saveArticle();
                        }
                    },
                    getString(R.string.no),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing no discards the text and finishes without saving.
                            ConfirmDialogs.currentDialog.dismiss();
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onResult2(int requestCode, boolean success, Object result) {
        // Replies are told apart by request code: limits, loaded draft and save result.
        if (requestCode == ApiCodes.TEXT_SIZE) {
            // 文章字数限制
            if (success) {
                TextSizeInfo info = (TextSizeInfo) result;
                if (info != null) {
                    titleLimit = info.getTitleSize();
                    contentLimit = info.getWordSize();
                    // The LengthFilter stops further input beyond titleLimit; the counter is then
                    // refreshed because the focused field still showed the old limit.
                    titleEdt.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(titleLimit)
                    });

                    if (titleEdt.isFocused()) {
                        wordNumberTv.setText(titleEdt.getText().length() + "/" + titleLimit);
                    }
                    if (contentEdt.isFocused()) {
                        wordNumberTv.setText(contentEdt.getText().length() + "/" + contentLimit);
                    }
                }
            }
        } else if (requestCode == ApiCodes.CONTENT_DETAIL) {
            // 加载草稿文章
            dismissLoading();
            if (success) {
                ContentResponse response = (ContentResponse) result;
                if (response != null && response.getContent() != null) {
                    // articleId and contentId both take the loaded id, so later saves overwrite
                    // this draft.
                    contentInfo = response.getContent();
                    articleId = contentInfo.getId();
                    // recommendState 为 1 时禁止修改标题
                    if(contentInfo.getRecommendState()==1){
                        titleEdt.setEnabled(false);
                    }
                    contentId = contentInfo.getId();
                    Logger.info("contentInfo.getInfo():");
                    // setText fires afterTextChanged, but the counter changes only for a field
                    // that has focus at that moment.
                    contentEdt.setText(contentInfo.getInfo());
                    titleEdt.setText(contentInfo.getTitle());
                    if (contentInfo.getCategory() != null) {
                        selectedCategory = contentInfo.getCategory();
                        if (selectedCategory != null) {
                            categorySelectTv.setText(selectedCategory.getName());
                        }
                    }
                    if (contentInfo.getMatchSet() != null) {
                        // A draft with a match set switches to album mode, whatever the intent
                        // said.
                        album = contentInfo.getMatchSet();
                        from = FROM_ALBUM;
                    }
                }
            }
        } else if (requestCode == ApiCodes.SAVE_CONTENT) {
            // 草稿保存完毕
            dismissLoading();
            if (success) {
                ContentResult saveContentResult = (ContentResult) result;
                if (saveContentResult != null) {
                    // A state of 1 means the save was accepted. Any other state shows the server
                    // message and clears both flags.
                    if (saveContentResult.getState() == 1) {
                        if (saveContentResult.getContent() != null) {
                            // Keeps the id the server returned, so a first save of a new article
                            // turns later saves into updates.
                            contentId = saveContentResult.getContent().getId();
                        }
                        //如果是扫一扫电脑，完成，退出
                        if(saveType==SAVE_TYPE_QR){
                            ToastUtils.showToast(this, R.string.success_scan_pc_write);
                            finish();
                        }
                        else if (saveType==SAVE_TYPE_DRAFT) {
                            ToastUtils.showToast(this, R.string.success_save_drafts);
                            // RESULT_OK tells the caller that a draft was saved, even when the
                            // user stays on this page.
                            setResult(RESULT_OK);
                            if (saveThenExit) {
                                saveThenExit = false;
                                finish();
                            } else if (publishAfterSave) {
                                publishAfterSave = false;
                                // The bundle carries the snapshots taken in goToPublish;
                                // selectedCategory is non-null here because goToPublish checked
                                // it. Request code 100 is handled in onActivityResult.
                                Intent intent = new Intent(this, WriteContentPublishActivity.class);
                                Bundle bundle = new Bundle();
                                Logger.debug("album is null?" + (album == null));
                                if (album != null) {
                                    bundle.putSerializable("key_album", album);
                                }
                                bundle.putInt("key_from", from);
                                bundle.putInt("key_join", join);
                                bundle.putString("key_title", title);
                                bundle.putString("key_content", content);
                                bundle.putSerializable("key_content_info", contentInfo);
                                bundle.putString("key_content_Id", contentId);
                                bundle.putLong("key_category_id", selectedCategory.getId());
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 100);
                            }
                        }
                    } else {
                        publishAfterSave = false;
                        saveThenExit = false;
                        ToastUtils.showToast(this, saveContentResult.getMsg());
                    }
                }
            } else {
                // A failed request clears both flags, so a later plain save does not exit or
                // publish unexpectedly.
                publishAfterSave = false;
                saveThenExit = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn:
            exitWithConfirm();
            break;
        case R.id.category_select_tv:
            showCategoryPopup();
            break;
        case R.id.keyboard_btn:
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS the toggle shows the keyboard when it is hidden and hides it
            // when it is shown, unless it was shown with the forced flag.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            break;
        case R.id.pc_write_tv: {
            //跳转到二维码扫描页面
            Intent intent=new Intent(this,QrScanActivity.class);
            // Request code 101 is matched in onActivityResult, which passes the scanned text to
            // saveFromQrCode.
            startActivityForResult(intent, 101);
        }
        break;
        case R.id.title_bar_save_draft_btn: {
            saveArticle();
        }
        break;
        case R.id.title_bar_next_btn: {
            goToPublish();
        }
        break;
        default:
            break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.article_title_edt: {
            if (hasFocus) {
                // Switches the shared counter to the newly focused field, for example 25/20 in red
                // when the text is over the limit and the default color otherwise.
                int length = titleEdt.getText().toString().length();
                wordNumberTv.setText(length + "/" + titleLimit);
                if (length > titleLimit) {
                    wordNumberTv.setTextColor(0xffff0000);
                } else {
                    wordNumberTv.setTextColor(getResources()
                            .getColor(R.color.default_text_color));
                }
            }
        }
            break;
        case R.id.article_content_edt: {
            if (hasFocus) {
                int length = contentEdt.getText().toString().length();
                wordNumberTv.setText(length + "/" + contentLimit);
                if (length > contentLimit) {
                    wordNumberTv.setTextColor(0xffff0000);
                } else {
                    wordNumberTv.setTextColor(getResources()
                            .getColor(R.color.default_text_color));
                }
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on a first layout, are ignored. With a 640 threshold, a bottom that
        // moves from 1800 to 1000 (down 800) shows the close icon, and moving back shows the open
        // icon; smaller changes leave the icon alone.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            keyboardBtn.setImageResource(R.drawable.keyboard_close);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            keyboardBtn.setImageResource(R.drawable.keyboard_open);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable passed in belongs to the changed field, and focus decides which limit it is
        // compared with; text set while neither field has focus leaves the counter unchanged.
        if (titleEdt.isFocused()) {
            int length = s.length();
            wordNumberTv.setText(length + "/" + titleLimit);
            if (length > titleLimit) {
                wordNumberTv.setTextColor(0xffff0000);
            } else {
                wordNumberTv.setTextColor(getResources().getColor(R.color.default_text_color));
            }
        }
        if (contentEdt.isFocused()) {
            int length = s.length();
            wordNumberTv.setText(length + "/" + contentLimit);
            if (length > contentLimit) {
                wordNumberTv.setTextColor(0xffff0000);
            } else {
                wordNumberTv.setTextColor(getResources().getColor(R.color.default_text_color));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Code 100 is the publish screen: when it succeeds, RESULT_OK is passed back and this page
        // closes too.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // The scanner returns its text under the "result" extra; a null or empty result is
            // ignored.
            String result = intent.getStringExtra("result");
            Logger.debug("二维码扫描结果："+result);
            if(!StringUtils.isNullOrEmpty(result)){
                //调用接口保存草稿，后结束当前界面
                //草稿成功，界面提示成功，后自动关闭
                saveFromQrCode(result);
            }
            
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same save prompt as the title bar back button.
        exitWithConfirm();
    }
}
