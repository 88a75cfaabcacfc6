/*
 * Screen for composing a new topic with a title, body text, a chosen category and up to six
 * attached pictures. On start it applies any category passed in the intent and requests the
 * category list, which fills the drop-down popup shown when the category text is tapped. Picked
 * pictures are decoded into downscaled previews inside a grid whose last cell is always the add
 * button, and their Uris are kept in a list. Saving sends the text fields to the server first;
 * only after a successful reply are the kept Uris and the returned topic id handed to an upload
 * service, after which the screen closes.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.account.UserSession;
import com.teldatix.nn.model.param.TopicCategoryListParam;
import com.teldatix.nn.model.request.AlbumInfo;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.model.vo.CategoryListResponse;
import com.teldatix.nn.model.vo.TopicResult;
import com.teldatix.nn.net.ApiClient;
import com.teldatix.nn.net.RequestCallback;
import com.teldatix.nn.net.RequestCode;
import com.teldatix.nn.service.UploadImageService;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.teldatix.nn.ui.view.CategorySpinnerView;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发话题(发主题帖)
 */
public class WriteTopicActivity extends BaseActivity implements OnClickListener, RequestCallback, PictureSelectDialogFragment.OnPictureSelectListener {

    /**
     * Intent extra key for a serializable TopicCategory used to preselect the category.
     */
    public static final String KEY_CATEGORY = "key_category";

    private View rootView;
    private LinearLayout titleBarRightLayout;
    private TextView saveButton;

    private EditText titleEdit;// 标题编辑框
    private TextView categoryText;// 选择版块
    private EditText contentEdit;// 内容编辑框
    private GridLayout imageGrid;
    private TextView numTipText;

    private PopupWindow categoryPopup;
    private CategorySpinnerView categorySpinner;
    private TopicCategory selectedCategory;// 选择的帖子版块
    /**
     * Null until the category request succeeds; showCategoryPopup uses null as the signal to
     * request the list again.
     */
    private List<TopicCategory> categories;
    /**
     * Always the last child of imageGrid; previews are inserted before it and it is hidden once
     * six pictures are attached.
     */
    private ImageView addImageView;
    private int imageWidth;// 添加图片的宽
    private int imageHeight;// 添加图片的长方形的高
    /**
     * Uris of attached pictures in grid order; created in initViews and sent to the upload service
     * after a successful save.
     */
    private ArrayList<Uri> imageUris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_topic);
        initViews();
        // The preselected category is applied after initViews so that categoryText already exists.
        if (getIntent() != null) {
            selectedCategory = (TopicCategory) getIntent().getSerializableExtra(KEY_CATEGORY);
            if (selectedCategory != null) {
                categoryText.setText(selectedCategory.getName());
            }
        }
        // The list is requested on every create, even with a preselected category, so the popup
        // can offer the others.
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end analytics calls are paired across onResume and onPause.
        MobclickAgent.onPageStart("话题发表页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("话题发表页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageUris = new ArrayList<Uri>();
        titleBarTitleText.setText(R.string.create_topic);
        rootView = findViewById(R.id.root_view);
        // The inflated save button replaces any views already in the title bar's right area.
        View view = LayoutInflater.from(this).inflate(R.layout.view_title_bar_button, null);
        titleBarRightLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        titleBarRightLayout.removeAllViews();
        titleBarRightLayout.addView(view);
        saveButton = (TextView) view.findViewById(R.id.title_bar_right_btn);
        categoryText = (TextView) findViewById(R.id.category_select_tv);
        titleEdit = (EditText) findViewById(R.id.topic_title_edt);
        contentEdit = (EditText) findViewById(R.id.topic_content_edt);
        imageGrid = (GridLayout) findViewById(R.id.grid_layout);
        numTipText = (TextView) findViewById(R.id.num_tip_tv);

        saveButton.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        // Three cells share the screen width after 44dp of spacing; at 1080px wide and density 3
        // that is (1080 - 132) / 3 = 316px, and the height is 316 * 0.86 = 271px after truncation.
        imageWidth = (ScreenConfig.getInstance().displayWidth - DensityUtil.dip2px(this, 44f)) / 3;
        imageHeight = (int) (imageWidth * 0.86);
        // Must run after imageWidth and imageHeight are set, since the add button's size is taken
        // from them.
        addAddImageButton();
    }

    /**
     * 读取帖子分类标签列表
     */
    public void loadCategories() {
        TopicCategoryListParam param = new TopicCategoryListParam();
        // Requests the first page with up to 100 entries; any categories beyond that never reach
        // the popup.
        param.setNumber(100);
        param.setPage(1);
        new ApiClient(this, this).getTopicCategories(param);
        showWaitDialog();
    }

    /**
     * 显示所有的帖子分类标签
     */
    private void showCategoryPopup() {
        // If the earlier request failed or is still pending, a tap starts a new request instead of
        // opening the popup.
        if (categories == null) {
            loadCategories();
        } else {
            // The spinner is built once from the first loaded list, so positions passed to
            // onItemClick index into that same list.
            if (categorySpinner == null) {
                String[] names = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    names[i] = categories.get(i).getName();
                }
                categorySpinner = new CategorySpinnerView(this, names);
                categorySpinner.setBackgroundResource(R.drawable.category_drop_down_bg);
                categorySpinner.setOnItemSelected(new CategorySpinnerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        categoryPopup.dismiss();
                        selectedCategory = categories.get(position);
                        categoryText.setText(selectedCategory.getName());
                    }
                });
            }
            // Measuring with zero specs (unspecified) gives the text view's natural width, which
            // becomes the popup width.
            categoryText.measure(0, 0);
            int width = categoryText.getMeasuredWidth();
            // The popup is created once; focusable plus outside-touchable with a background lets a
            // tap outside dismiss it.
            if (categoryPopup == null) {
                categoryPopup = new PopupWindow(categorySpinner, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                categoryPopup.setFocusable(true);
                categoryPopup.setOutsideTouchable(true);
                categoryPopup.update();
                categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                categoryPopup.setContentView(categorySpinner);
            }
            categoryPopup.showAsDropDown(categoryText, 0, 0);
        }
    }

    @Override
    public void onResult(int what, boolean isSuccess, Object result) {
        // Results for both requests come through this one callback and are told apart by the
        // request code.
        if (what == RequestCode.TOPIC_CATEGORIES) {
            dismissWaitDialog();
            if (isSuccess) {
                CategoryListResponse vo = (CategoryListResponse) result;
                if (vo != null) {
                    // On failure categories stays as it was, so a later tap on the category text
                    // retries loading.
                    categories = vo.getList();
                }
            }
        } else if (what == RequestCode.WRITE_TOPIC) {
            // Re-enables the save button that saveTopic disabled, whether the save succeeded or
            // not.
            saveButton.setEnabled(true);
            if (isSuccess) {
                TopicResult vo = (TopicResult) result;
                Logger.d("发话题--保存文字成功");
                if (vo.getTopic() != null) {
                    Logger.d("发话题--保存文字成功---123");
                    // Pictures are uploaded only when the server returned a topic, because the
                    // upload needs its topic id.
                    if (imageUris != null && imageUris.size() > 0) {
                        Logger.d("发话题--保存文字成功---准备保存图片");
                        // 话题保存成功后，上传该话题的图片
                        Intent intent = new Intent(this, UploadImageService.class);
                        intent.putParcelableArrayListExtra("key_url_list", imageUris);
                        intent.putExtra("key_topic_id", vo.getTopic().getTopicId());
                        startService(intent);
                        Logger.d("发话题--保存文字成功---startService");
                    }
                }
                // State 1 clears the inputs; the screen then closes with RESULT_OK on any
                // successful reply, whatever the state.
                if (vo.getState() == 1L) {
                    titleEdit.setText("");
                    contentEdit.setText("");
                }
                Logger.d("发话题--保存文字成功---dismissWaitDialog");
                dismissWaitDialog();
                ToastUtils.show(this, vo.getMsg());
                Logger.d("发话题--保存文字成功---finish");
                setResult(RESULT_OK);
                finish();
            } else {
                dismissWaitDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the category text and the save button use this listener; other views have their own
        // handlers.
        switch (view.getId()) {
            case R.id.category_select_tv:// 选择版块
                showCategoryPopup();
                break;
            case R.id.title_bar_right_btn:// 保存按钮
                saveTopic();
                break;
        }
    }

    /**
     * 保存帖子
     */
    private void saveTopic() {
        AlbumInfo param = new AlbumInfo();
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Checks run in order title, content, category, and only the first failure is shown as a
        // toast.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, R.string.error_null_topic_title);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.error_null_topic_content);
        } else if (selectedCategory == null) {
            ToastUtils.show(this, R.string.error_write_article_no_category);
        } else {
            String signature = ArticleUtils.buildSignature(UserSession.getInstance().getUserKey(), UserSession.getInstance().getUserId());
            param.setMd5_token(signature);// 用户md5验证
            // The community id is always sent as 0 and the image count tells the server how many
            // pictures will follow.
            param.setG_id(0L);// 社区ID
            param.setTitle(title);// 话题标题
            param.setDesc(content);// 话题描述
            param.setGc_id(selectedCategory.getId());// 类型id
            if (imageUris != null) {
                param.setImagesize(imageUris.size());
            }
            new ApiClient(this, this).writeTopic(param);
            // Disabled until onResult so repeated taps cannot submit the same topic twice.
            saveButton.setEnabled(false);
            showWaitDialog();
        }
    }

    /**
     * 选择相册图片
     */
    private void selectPicture() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PictureSelectDialogFragment dialog = PictureSelectDialogFragment.newInstance(false);
        dialog.setOutputX(ScreenConfig.getInstance().displayWidth);
        // Asks for an output of screen width by five ninths of it, for example 1080 by 600 pixels.
        dialog.setOutputY(ScreenConfig.getInstance().displayWidth * 5 / 9);
        dialog.setOnPictureSelectListener(this);
        dialog.show(transaction, "selectPic");
    }

    private void addAddImageButton() {
        addImageView = new ImageView(this);
        addImageView.setImageResource(R.drawable.topic_add_img);
        imageGrid.addView(addImageView);
        // Layout params are read back only after addView, since the grid creates them while adding
        // the view.
        GridLayout.LayoutParams lp = (GridLayout.LayoutParams) addImageView.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        // The same margins and size as preview cells keep the add button aligned with them in the
        // grid.
        lp.leftMargin = DensityUtil.dip2px(this, 3f);
        lp.rightMargin = DensityUtil.dip2px(this, 3f);
        lp.bottomMargin = DensityUtil.dip2px(this, 5f);
        addImageView.setLayoutParams(lp);
        addImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture();
            }
        });
    }

    /**
     * 显示预览图片的Image
     */
    private void addPreviewImage(Uri uri) {
        if (uri != null) {
            ImageView iv;
            try {
                // Decoding happens first, so an IOException leaves both the grid and imageUris
                // unchanged.
                Bitmap bitmap = decodeBitmap(uri, imageWidth);
                final View itemView = LayoutInflater.from(this).inflate(R.layout.topic_preview_image, null, false);
                iv = (ImageView) itemView.findViewById(R.id.image);
                ImageButton btn = (ImageButton) itemView.findViewById(R.id.delete_btn);
                btn.setTag(uri);
                // Inserting at childCount - 1 places the preview just before the add button, which
                // stays last.
                imageGrid.addView(itemView, imageGrid.getChildCount() - 1);
                imageUris.add(uri);
                iv.setImageBitmap(bitmap);
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Uri is read from the tag; ArrayList.remove drops only its first
                        // equal entry if the same picture was added twice.
                        Uri uri = (Uri) v.getTag();
                        imageGrid.removeView(itemView);
                        imageUris.remove(uri);
                        // Removing a preview always leaves fewer than six, so this shows the add
                        // button again.
                        if (imageUris.size() >= 6) {
                            addImageView.setVisibility(View.GONE);
                        } else {
                            addImageView.setVisibility(View.VISIBLE);
                        }
                        updateNumTip();
                    }
                });
                GridLayout.LayoutParams lp = (GridLayout.LayoutParams) itemView.getLayoutParams();
                lp.width = imageWidth;
                lp.height = imageHeight;
                lp.leftMargin = DensityUtil.dip2px(this, 3f);
                lp.rightMargin = DensityUtil.dip2px(this, 3f);
                lp.bottomMargin = DensityUtil.dip2px(this, 5f);
                itemView.setLayoutParams(lp);
                // The sixth picture hides the add button, capping attachments at six through the
                // UI.
                if (imageUris.size() >= 6) {
                    addImageView.setVisibility(View.GONE);
                } else {
                    addImageView.setVisibility(View.VISIBLE);
                }
                updateNumTip();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新图片还可以添加的张数
     */
    private void updateNumTip() {
        // Shows how many more pictures may be added, six minus the current count.
        String numTip = getString(R.string.add_topic_num_tip, 6 - imageUris.size());
        numTipText.setText(numTip);
    }

    @Override
    public void onPictureSelected(Bitmap bitmap, Uri uri) {
        // Only the Uri is kept; the bitmap passed in is ignored and the preview is decoded again
        // from the Uri.
        addPreviewImage(uri);
    }

    /**
     * 读取指定路径的指定大小的图片
     * 
     * @param uri
     * @param size 需要达到的大小
     * @return Bitmap
     * @throws IOException
     */
    public Bitmap decodeBitmap(Uri uri, int size) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size without allocating pixels, and it consumes the
        // stream, so it is reopened below.
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        Bitmap pic_bm = null;
        // A size of -1 means the bounds pass could not decode the image, and the method then
        // returns null.
        if (options.outWidth != -1 && options.outHeight != -1) {
            int border = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
            // The division is on ints, so a 3000px longest side with size 316 gives 9, which
            // getSampleSize turns into 8.
            double ratio = border > size ? border / size : 1;
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = getSampleSize(ratio);
            decodeOptions.inDither = true;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = getContentResolver().openInputStream(uri);
            pic_bm = BitmapFactory.decodeStream(in, null, decodeOptions);
            in.close();
        }
        return pic_bm;
    }

    private static int getSampleSize(double ratio) {
        // Rounds down to a power of two, as BitmapFactory expects for inSampleSize: 9 becomes 8
        // and 5 becomes 4.
        int r = Integer.highestOneBit((int) Math.floor(ratio));

        // A ratio below 1 gives 0 here, which is mapped to 1 so the image is decoded at full size.
        return r == 0 ? 1 : r;
    }
}
