/*
 * Edits an existing group's name, description and, optionally, its cover image, using the
 * create-group layout. The GroupInfo passed in the intent under KEY_GROUP_INFO fills the fields,
 * and tapping the image area opens a picture picker. Save checks both text fields and sends a
 * signed modify request that carries the group id, and also the image when selectedBitmap is set.
 * onResult2 hides the loading indicator and finishes only after a successful modify reply.
 */
package com.teldatix.nn.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.umeng.analytics.MobclickAgent;

public class ModifyGroupActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private RelativeLayout addImgLayout;
    private EditText nameEdt, descEdt;
    CircleImageView groupImg;
    private DisplayImageOptions imageOptions;

    /**
     * When non-null at save time it is Base64-encoded and sent as the new cover; while null, no
     * image fields go into the request.
     */
    Bitmap selectedBitmap;
    private TextView titleBarRightTv;

    private GroupInfo groupInfo;
    public static final String KEY_GROUP_INFO = "key_group_info";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null) {
            // Read before initViews runs, because initViews fills the name, description and image
            // from it.
            groupInfo = (GroupInfo)getIntent().getSerializableExtra(KEY_GROUP_INFO);
        }
        setContentView(R.layout.activity_create_group);

        initViews();
        // A default avatar is shown while loading, for an empty URI and on failure; images are
        // cached in memory and on disk, decoded as RGB_565 and faded in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("小组信息修改页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小组信息修改页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarRightTv = (TextView) findViewById(R.id.title_bar_right_tv);
        titleBarRightTv.setText(R.string.save);
        titleBarRightTv.setOnClickListener(this);
        addImgLayout = (RelativeLayout) findViewById(R.id.add_img_layout);
        groupImg = (CircleImageView) findViewById(R.id.group_img);
        nameEdt = (EditText) findViewById(R.id.group_name_edt);
        descEdt = (EditText) findViewById(R.id.group_desc_edt);
        titleBarRightTv.setOnClickListener(this);
        addImgLayout.setOnClickListener(this);

        if(groupInfo !=null){
            nameEdt.setText(groupInfo.getTitle());
            descEdt.setText(groupInfo.getInfo());
            // The load listener receives this activity.
            ImageLoader.getInstance().displayImage(groupInfo.getImageUrl(), groupImg, imageOptions, new ImageLoadListener(this));
        }


    }

    private void pickImage() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PictureSelectDialogFragment pickerFragment = PictureSelectDialogFragment.newInstance(true);
        pickerFragment.setOnPicSelectedListener(new ImagePickedListener(this));
        pickerFragment.show(transaction, "selectPic");
    }

    /**
     * Both fields are trimmed and required, and the name is checked first, so only one error toast
     * shows; a name of only spaces trims to empty and is rejected.
     */
    private void submitGroup() {
        String title = nameEdt.getText().toString().trim();
        String desc = descEdt.getText().toString().trim();

        if (StringUtils.isEmpty(title)) {
            ToastUtils.showToast(this, R.string.error_null_group_name_);
            nameEdt.requestFocus();
            return;
        }

        if (StringUtils.isEmpty(desc)) {
            descEdt.requestFocus();
            ToastUtils.showToast(this, R.string.error_null_group_desc);
            return;
        }

        // Fully qualified because the GroupInfo imported here is the view-model class of the same
        // name.
        com.teldatix.nn.model.request.GroupInfo request = new com.teldatix.nn.model.request.GroupInfo();
        // The id comes from the GroupInfo passed in the intent.
        request.setG_id(groupInfo.getId());
        request.setTitle(title);
        request.setDesc(desc);
        if (selectedBitmap != null) {
            request.setG_jpg(Base64Utils.encode(selectedBitmap));
            request.setJpgname("group_cover.jpg");
        }
        // The signature is built from the account token and user id, the same as the group
        // settings requests.
        request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
        new ApiRequest(this, this).saveGroup(request);

        showLoading();
    }

    private void showGroupImage(Bitmap bitmap) {
        groupImg.setVisibility(View.VISIBLE);
        groupImg.setImageBitmap(bitmap);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_img_layout:
                pickImage();
                break;
            case R.id.title_bar_right_tv:
                submitGroup();
                break;
        }

    }

    @Override
    public void onResult2(int requestCode, boolean isSuccess, Object response) {
        hideLoading();
        // A failed reply only hides the loading indicator, so the form stays open with its input
        // for another try.
        if(isSuccess){
            if(requestCode == ApiCodes.MODIFY_GROUP){
                ToastUtils.showToast(this, R.string.modify_group_success);
                finish();
            }
        }
    }
}
