/*
 * Collects the extra details of an article whose title and body come from the previous screen,
 * then saves it to the server as a draft or publishes it. onCreate reads the intent extras, and
 * initViews then either shows an existing cover or asks the server for a random one; that reply
 * arrives in onResult2 and its bitmap in onImageLoaded. Tag and corpus pickers answer through
 * onActivityResult, and a picked local picture replaces the cover through onPictureSelected.
 * saveDraft and publish read the shared cover, tag, corpus and album state into one request, and
 * onResult2 uses savedAsDraft and finishAfterSave to decide whether the page closes.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.image.AsyncImageLoader;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.ContentItem;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.model.vo.ContentResult;
import com.teldatix.nn.model.vo.PictureResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves as its own click listener, image-load callback, API result callback and picture-selection
 * listener, so every asynchronous answer lands back on this activity's fields.
 */
public class WriteContentPublishActivity extends BaseActivity implements View.OnClickListener,
        AsyncImageLoader.ImageCallback, ResultCallback, PictureSelectDialogFragment.OnPictureSelectListener {

    /**
     * Intent extra keys read in onCreate; EXTRA_CATEGORY_ID is also forwarded to the tag picker.
     * The source type and join type are read under the literal keys "key_from" and "key_join"
     * instead.
     */
    public static final String EXTRA_TITLE = "key_title";
    public static final String EXTRA_CONTENT = "key_content";
    public static final String EXTRA_CONTENT_INFO = "key_content_info";
    public static final String EXTRA_CONTENT_ID = "key_content_Id";
    public static final String EXTRA_ALBUM = "key_album";

    public static final String EXTRA_CATEGORY_ID = "key_category_id";
    private LinearLayout titleBarRightLayout;
    private TextView saveDraftBtn;
    private TextView publishBtn;
    private TextView previewBtn;

    //封面显示imageview
    private ImageView coverImg;

    //添加封面按钮
    private ImageButton addCoverBtn;

    //刷新封面按钮
    private ImageButton refreshCoverBtn;
    //文章导语edittext
    private EditText articleGuideEdt;

    //标签textView
    private TextView tagView;

    //选择文集的textView
    private TextView collectedWorksTagView;

    //是否参与合辑
    private LinearLayout checkLayout;
    private CheckBox joinAlbumCheck;
    private TextView joinAlbumView;
    //选择的合辑信息
    private Album album;

    private String title; //文章标题
    private String content; //文章内容
    private ContentDetail contentInfo; //从编辑页面传递的，包含服务器的信息
    private String contentId; //新建文章的时候此文章ID为null
    private Album2 corpus; //文集
    private int  fromType  ;   //来源类型
    private int joinType  ;   //投递类型
    private long categoryId;      //类别id
    /**
     * Holds a remote URL for an existing or random cover, or a local uri path after picking.
     * openPreview passes it on, while the save request uses coverImageUrl or coverBitmap instead.
     */
    private String coverUrl; //封面图片路径
    private boolean finishAfterSave; //提交到服务器之后，是否finish本activity

    /**
     * saveDraft sets this and publish clears it. While it is set, a SAVE_CONTENT result takes
     * the else branch in onResult2.
     */
    private boolean savedAsDraft;

    private Bitmap coverBitmap; //选择不同的封面图片时会替换

    private String  coverImageUrl; //服务器返回的图片名，有值时不用再上传本地图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_content_publish);
        //获取传递过来的title和content
        if (getIntent() != null) {
            title = getIntent().getExtras().getString(EXTRA_TITLE);
            content = getIntent().getExtras().getString(EXTRA_CONTENT);
            // contentInfo is present only when an existing article is edited. Its id later
            // overrides contentId in the save request, and its cover, lead, label, corpus and
            // albums fill the views in initViews.
            contentInfo = (ContentDetail) getIntent().getSerializableExtra(EXTRA_CONTENT_INFO);
            contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
            album = (com.teldatix.nn.model.vo.Album) getIntent().getSerializableExtra(EXTRA_ALBUM);
            // With the defaults FROM_DEFAULT and join type 0, the album check row appears only
            // when the caller marks the page as coming from an album, or through the edited
            // article's albums.
            fromType = getIntent().getIntExtra("key_from",WriteContentActivity.FROM_DEFAULT);
            // Defaults to 0 when missing; the value is sent as cateid and forwarded to the tag
            // picker.
            categoryId = getIntent().getLongExtra(EXTRA_CATEGORY_ID, 0);
            joinType = getIntent().getIntExtra("key_join", 0);
        }

        Logger.debug("WriteContentPublishActivity---onCreate--categoryId："+categoryId);
        //初始化view
        initViews();

        //刚进入的时候，发表文章按钮可以延时1S后再可以点击
        publishBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                publishBtn.setEnabled(true);
                saveDraftBtn.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("新写文章页面2");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新写文章页面2");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //右侧添加布局
        View rightLayout = LayoutInflater.from(this).inflate(R.layout.view_title_write_content_publish, null);
        titleBarRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        // Removes whatever the title bar's right area held, so only the inflated buttons remain.
        titleBarRightLayout.removeAllViews();
        titleBarRightLayout.addView(rightLayout);

        titleBarBackBtn = (ImageButton) findViewById(R.id.title_bar_back_btn);
        saveDraftBtn = (TextView) rightLayout.findViewById(R.id.title_bar_save_draft_btn);
        publishBtn = (TextView) rightLayout.findViewById(R.id.title_bar_publish_btn);
        previewBtn = (TextView) rightLayout.findViewById(R.id.title_bar_preview_btn);
        //初始状态不可以点击
        saveDraftBtn.setEnabled(false);
        publishBtn.setEnabled(false);
        //添加监听
        saveDraftBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        previewBtn.setOnClickListener(this);

        coverImg = (ImageView) findViewById(R.id.cover_img);
        addCoverBtn = (ImageButton) findViewById(R.id.add_cover_btn);
        refreshCoverBtn = (ImageButton) findViewById(R.id.refresh_cover_btn);
        articleGuideEdt = (EditText) findViewById(R.id.article_guide_edt);
        tagView = (TextView) findViewById(R.id.tag_tv);
        collectedWorksTagView = (TextView) findViewById(R.id.collected_works_tag_tv);
        checkLayout = (LinearLayout) findViewById(R.id.check_layout);
        joinAlbumCheck = (CheckBox) findViewById(R.id.join_album_ck);
        joinAlbumView = (TextView) findViewById(R.id.join_album_tv);

        // An album-sourced page always shows the join row with the passed album's title. joinType
        // 2 picks the first pair of join texts, and any other value picks the second pair.
        if(fromType == WriteContentActivity.FROM_ALBUM && album != null )  {

            checkLayout.setVisibility(View.VISIBLE);
            joinAlbumView.setText(album.getTitle());
            Logger.debug("--------------->>>---------------joinType:"+joinType);
            TextView joinLeftView = (TextView)findViewById(R.id.join_left_tv);
            TextView joinRightView = (TextView)findViewById(R.id.join_right_tv);
            if(joinType == 2){
                joinLeftView.setText(R.string.join_left1);
                joinRightView.setText(R.string.join_right1);

            }else{
                joinLeftView.setText(R.string.join_left2);
                joinRightView.setText(R.string.join_right2);
            }

        }else{
            //如果非推荐的话，需要将已有的合辑信息作为参数加上
            if (contentInfo != null && contentInfo.getRecommendState() != 1) {
                if (contentInfo.getAlbums() != null && contentInfo.getAlbums().size() > 0) {
                    album = contentInfo.getAlbums().get(0);
                    checkLayout.setVisibility(View.VISIBLE);
                    joinAlbumView.setText(album.getTitle());
                }
            }
        }

        //如果是合辑推荐过来的信息，封面不能再更换了
        if (contentInfo != null && contentInfo.getRecommendState() == 1) {
            addCoverBtn.setVisibility(View.GONE);
            refreshCoverBtn.setVisibility(View.GONE);
        }

        titleBarBackBtn.setOnClickListener(this);
        saveDraftBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        addCoverBtn.setOnClickListener(this);
        refreshCoverBtn.setOnClickListener(this);
        tagView.setOnClickListener(this);
        collectedWorksTagView.setOnClickListener(this);
        checkLayout.setOnClickListener(this);

        //直接显示的（编辑状态）和下载的图片,如果之前有则直接显示，否则随机去取
        if (contentInfo != null && contentInfo.getUrl() != null && contentInfo.getUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(contentInfo.getUrl(), coverImg, ImageOptions.albumCoverOptions, null);
            coverUrl = contentInfo.getUrl();
            tagView.setText(contentInfo.getLabel());
        } else {
            requestPicture();
        }

        if (contentInfo != null && contentInfo.getDesc() != null) {
            articleGuideEdt.setText(contentInfo.getDesc());
        }
        // Restoring corpus here means a save without opening the corpus picker keeps the article's
        // current corpus id.
        if (contentInfo != null && contentInfo.getCorpus() != null) {
            corpus = contentInfo.getCorpus();
            collectedWorksTagView.setText(corpus.getName());
        }
    }

    /**
     * Also used by the refresh button. Once the reply arrives, it replaces whatever cover is
     * shown, including one the user picked.
     */
    private void requestPicture() {
        //随机取封面
        ApiRequest requestImg = new ApiRequest(this, this);
        requestImg.getRandomPicV4();
    }

    /**
     * 结果返回
     */
    @Override
    public void onResult2(int requestCode, boolean success, Object data) {
        // Handles both the random cover request and the save request; the loading indicator is
        // hidden in either case.
        hideLoading();
        if (requestCode == ApiCodes.RANDOM_PICTURE) {
            if (success) {
                PictureResult result = (PictureResult) data;
                if (result.getPicture() != null) {
                    String url = result.getPicture().getUrl();
                    // coverImageUrl keeps the server's image name so saves send only that name,
                    // while coverUrl keeps the display URL for the preview. The bitmap arrives
                    // later in onImageLoaded.
                    coverImageUrl = result.getPicture().getImageUrl();
                    coverUrl = url;
                    AsyncImageLoader imageLoader = new AsyncImageLoader(this);
                    imageLoader.loadImage(url, this);
                }

            }
        } else if (requestCode == ApiCodes.SAVE_CONTENT) {
            // Buttons are re-enabled before the success check, so a failed request leaves the page
            // usable for another try.
            saveDraftBtn.setEnabled(true);
            publishBtn.setEnabled(true);
            if (success) {
                ContentResult result = (ContentResult) data;
                if (result != null) {
                    // A state of 1 counts as published only when the last request was not a draft
                    // save. Otherwise the exit flow closes the page, or the server message is
                    // shown.
                    if (!savedAsDraft && result.getState() == 1) {
                        ToastUtils.showToast(this, R.string.tip_success_publish_article);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        // Example: the exit dialog's yes sets finishAfterSave and saves a draft,
                        // and a successful reply with any state then closes the page without a
                        // toast.
                        if(finishAfterSave){
                            finish();
                        }else {
                            ToastUtils.showToast(this, result.getMsg());
                        }
                    }
                }

            }
        }

    }

    public void showCover(Bitmap bitmap) {
        coverImg.setImageBitmap(bitmap);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        // A null bitmap leaves the previously shown cover and coverBitmap untouched.
        if (bitmap != null) {
            coverBitmap = bitmap;
            showCover(coverBitmap);
            //调用下载之前，在上一次的Request中有了此Image的imageUrl

        }
    }

    @Override
    public void onClick(View v) {
        // Request codes 100 and 101 pair the tag and corpus pickers with the matching branches in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                showExitDialog();
                break;
            case R.id.add_cover_btn:
                pickCover();
                break;
            case R.id.refresh_cover_btn:
                requestPicture();
                break;
            case R.id.tag_tv:
                Intent intent = new Intent(this, WriteTagSelectActivity.class);
                intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
                intent.putExtra("key_label", tagView.getText().toString());
                startActivityForResult(intent, 100);
                break;
            case R.id.collected_works_tag_tv:
                Intent intentCollected = new Intent(this, WriteCollectedWorksSelectActivity.class);
                // The current corpus id and the article id are sent only when a corpus is already
                // chosen. A new choice comes back under "collected_works".
                if (corpus != null) {
                    intentCollected.putExtra("key_check_id", corpus.getId());
                    intentCollected.putExtra("key_article_id", contentId);
                }
                startActivityForResult(intentCollected, 101);
                break;
            case R.id.check_layout:

                // Tapping anywhere on the row flips the check box.
                joinAlbumCheck.setChecked(!joinAlbumCheck.isChecked());
                break;
            case R.id.title_bar_save_draft_btn:
                saveDraft();
                break;
            case R.id.title_bar_preview_btn:
                openPreview();
                break;
            case R.id.title_bar_publish_btn:
                publish();
                break;
        }
    }

    /**
     * 右上角预览
     */
    private void openPreview() {
        // coverUrl may be a remote URL or a local uri path, depending on where the cover came
        // from.
        Intent intent = new Intent(this, ArticlePreviewActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_content", content);
        intent.putExtra("key_url", coverUrl);
        startActivity(intent);

    }

    /**
     * Saves as a draft (isSumbit 0) and disables both buttons until onResult2 runs. It also sets
     * savedAsDraft, which changes how every later result is handled.
     */
    public void saveDraft() {
        String desc = articleGuideEdt.getText().toString();
        ContentItem request = new ContentItem();
        Logger.debug("publish--- contentId："+contentId);
        // Example for c_id: contentId "42" gives 42, while a non-numeric value such as "abc"
        // throws, is caught and gives 0. An empty contentId leaves c_id unset at this step.
        if (!StringUtils.isEmpty(contentId)) {
            try {
                request.setC_id(Long.valueOf(contentId));
                Logger.debug("publish--- 111111："+contentId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("publish--- 22222222："+contentId);
                request.setC_id(0L);

            }
        }
        // The signature combines the session key with the user id. getUser() is dereferenced
        // directly, so this needs a logged-in session.
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getUser().getUserId()));
        request.setC_title(title);
        request.setC_info(content);
        request.setC_desc(desc);
        request.setIsSumbit(0);
        request.setCateid(categoryId);
        request.setLable(tagView.getText().toString());
        // When an article is edited, the server content id replaces whatever the contentId step
        // produced.
        if (contentInfo != null) {
            Logger.debug("publish--- 33333："+contentInfo.getId());
            request.setC_id(Long.valueOf(contentInfo.getId()));

        }

        // s_id is set only when an album came from the intent or from the edited article's first
        // album.
        if (album != null)
            request.setS_id(album.getId());

        // co_id is always sent, as 0 when no corpus is chosen or the corpus picker was cancelled.
        if (corpus != null) {
            request.setCo_id(corpus.getId());
        } else {
            request.setCo_id(0L);
        }
        // A non-empty coverImageUrl means the cover is a server image, so only its name is sent.
        // Otherwise the current bitmap is Base64-encoded and uploaded under a fixed file name.
        if (coverImageUrl != null && coverImageUrl.length() > 0) {
            request.setJpgname(coverImageUrl);
        } else {
            request.setC_jpg(Base64Utils.encodeBitmap(coverBitmap));
            request.setJpgname("article_img.jpg");
        }
        Logger.debug("publish--- 444："+request.getC_id());
        // The flag is set before the request goes out, so onResult2 sees it when handling this
        // save's reply.
        savedAsDraft = true;
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.saveV4Content(request);
        saveDraftBtn.setEnabled(false);
        publishBtn.setEnabled(false);
        showLoading();
    }

    /**
     * Same request as saveDraft except isSumbit is 1. It clears savedAsDraft and disables
     * only the publish button.
     */
    private void publish() {
        String desc = articleGuideEdt.getText().toString();
        ContentItem request = new ContentItem();
        Logger.debug("publish--- contentId："+contentId);
        if (!StringUtils.isEmpty(contentId)) {
            try {
                request.setC_id(Long.valueOf(contentId));
                Logger.debug("publish--- 111111："+contentId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("publish--- 22222222："+contentId);
                request.setC_id(0L);

            }
        }
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getUser().getUserId()));
        request.setC_title(title);
        request.setC_info(content);
        request.setC_desc(desc);
        request.setCateid(categoryId);
        request.setLable(tagView.getText().toString());
        request.setIsSumbit(1);

        // When an article is edited, its server id wins over the id parsed from contentId, the
        // same as in saveDraft.
        if (contentInfo != null) {
            Logger.debug("publish--- 33333："+contentInfo.getId());
            request.setC_id(Long.valueOf(contentInfo.getId()));
        }

        if (album != null)
            request.setS_id(album.getId());
        if (corpus != null) {
            request.setCo_id(corpus.getId());
        } else {
            request.setCo_id(0L);
        }
        if (coverImageUrl != null && coverImageUrl.length() > 0) {
            request.setJpgname(coverImageUrl);
        } else {
            request.setC_jpg(Base64Utils.encodeBitmap(coverBitmap));
            request.setJpgname("article_img.jpg");
        }
        // Clearing the flag before sending is what lets a state-1 reply close the page with
        // RESULT_OK.
        savedAsDraft = false;
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.saveV4Content(request);
        publishBtn.setEnabled(false);
        showLoading();
    }

    /**
     * 弹出对话框选择图片
     */
    public void pickCover() {
        // The dialog is asked for a 3:2 crop with a 900 by 500 output, and it reports back through
        // onPictureSelected.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PictureSelectDialogFragment pd = PictureSelectDialogFragment.newInstance(true);
        pd.setAspectX(3);
        pd.setAspectY(2);
        pd.setOutputX(900);
        pd.setOutputY(500);
        pd.setOnPictureSelectListener(this);
        pd.show(ft, "selectPic");
    }

    @Override
    public void onPictureSelected(Bitmap bitmap, Uri photoUri) {

        try {
            // The view is cleared before the old bitmap is recycled, so it never draws a recycled
            // bitmap.
            if (coverBitmap != null) {
                coverImg.setImageDrawable(null);
                coverBitmap.recycle();
                coverBitmap = null;
            }
            // coverUrl takes the local path so the preview shows the picked picture.
            coverUrl = photoUri.getPath();
            // The bitmap argument is not used; the cover is decoded again from photoUri.
            InputStream in = getContentResolver().openInputStream(photoUri);
            try {
                coverBitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            showCover(coverBitmap);
            //换过图片后马上变成null
            coverImageUrl = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.error("FileNotFoundException," + e.getMessage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the tag picker. A null result intent or a missing "tag" extra keeps
        // the current tag.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data == null)
                return;
            String tag = (String) data.getSerializableExtra("tag");
            if (tag != null) {
                tagView.setText(tag);
            }

        }
        // Cancelling the corpus picker clears the choice, so the next save sends co_id 0.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 101) {
            corpus = null;
            collectedWorksTagView.setText(null);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (data == null)
                return;
            Album2 tempCorpus = (Album2) data.getSerializableExtra("collected_works");
            if (tempCorpus != null) {
                corpus = tempCorpus;
                collectedWorksTagView.setText(corpus.getName());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same save-or-leave dialog as the title bar back
        // button.
        showExitDialog();
    }

    /**
     * 退出弹出框
     *
     */
    private void showExitDialog(){
        // Yes saves a draft and the page closes only when onResult2 gets a successful reply. No
        // closes at once without saving.
        ConfirmDialogs.showThreeButtons(this, getString(R.string.alert_save_article_change), getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialogs.currentDialog.dismiss();
                        // Must be set before saveDraft, so the reply handler finishes the page
                        // instead of showing the server message.
                        finishAfterSave = true;
                        saveDraft();
                }
                }, getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialogs.currentDialog.dismiss();
                        finish();
                    }
                });


    }
}
