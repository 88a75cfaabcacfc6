/*
 * Composes a new group post from text and an optional picture. showPicker opens a picker that
 * crops to 900x500, and the chosen bitmap is expected in selectedBitmap. publishPost validates the
 * text and sends it, Base64-encoding the picture if there is one, and disables the publish button
 * until onResult2 answers. A successful result clears the form and finishes with RESULT_OK; the
 * back button finishes with RESULT_CANCELED, so the caller can tell whether a post was created.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.NoteInfo;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.umeng.analytics.MobclickAgent;

// 小组发帖页
public class GroupPostActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    /**
     * Intent extra naming the group that the post is published to.
     */
    public static final String KEY_GROUP_ID = "key_group_id";
    private ImageView showImgView;
    private TextView uploadPicTv, publishTv;
    private String groupId;
    private EditText postEdt;
    /**
     * Picture to attach; null means the post is sent as text only.
     */
    Bitmap selectedBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId= getIntent().getStringExtra(KEY_GROUP_ID);
        setContentView(R.layout.activity_group_post);
        initPostViews();
   }

    protected void initPostViews() {
        // The back button is bound to this activity's onClick so that leaving through it sets
        // RESULT_CANCELED.
        titleBarBackBtn = (ImageButton) findViewById(R.id.title_bar_back_btn);
        uploadPicTv = (TextView) findViewById(R.id.upload_pic_tv);
        publishTv = (TextView) findViewById(R.id.publish_tv);
        postEdt = (EditText) findViewById(R.id.post_edt);
        showImgView = (ImageView) findViewById(R.id.show_img);
        titleBarBackBtn.setOnClickListener(this);
        uploadPicTv.setOnClickListener(this);
        publishTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 统计小组发帖页
         */
        MobclickAgent.onPageStart("小组发帖页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小组发帖页");
        MobclickAgent.onPause(this);
    }
    
    public void showPicker() {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PictureSelectDialogFragment picker = PictureSelectDialogFragment.newInstance(true);
        // The 9:5 aspect matches the 900x500 output size, so the crop is not distorted.
        picker.setAspectX(9);
        picker.setAspectY(5);
        picker.setOutputX(900);
        picker.setOutputY(500);
        picker.setOnPicSelectedListener(new ImageSelectCallback(this));
        picker.show(ft, "selectPic");
    }
    
    public void setPreview(Bitmap bmp) {
        showImgView.setImageBitmap(bmp);
    }
    
    private void publishPost() {
        String note = postEdt.getText().toString();
        if(StringUtils.isEmpty(note)) {
            ToastUtils.show(this, R.string.error_null_post_content);
        }else {
            NoteInfo req = new NoteInfo();
            req.setG_id(groupId); 
            req.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(), AccountManager.getInstance().getUserId()));
            // An id of "0" is sent for a note that does not exist yet.
            req.setN_id("0");
            // The whole post text is sent as the title field.
            req.setTitle(note);
            Logger.e("title:>>>>" + req.getTitle()+"<<<<<<");
            if(selectedBitmap!=null) {
                // The bitmap is sent inline as Base64 under a fixed file name.
                req.setN_jpg(Base64Utils.encode(selectedBitmap));
                req.setJpgname("group_note.jpg");
            }
            
            new ApiRequest(this, this).saveNote(req);
            // Disabled until onResult2 runs, to prevent duplicate posts.
            publishTv.setEnabled(false);
            showProgress();
        }
    }
    
    @Override
    public void onResult2(int apiName, boolean success, Object vo) {
        hideProgress();
        if(success) {
            if(apiName==ApiCodes.PUBLISH_NOTE) {
                // The button is re-enabled on both success and failure paths, so the user can
                // retry after a rejected state.
                publishTv.setEnabled(true);
                ApiResponse resp = (ApiResponse) vo;
                if(resp.getState()==1) {
                    ToastUtils.show(this, R.string.create_note_success);
                    postEdt.setText("");
                    // Resource id 0 clears the preview image.
                    showImgView.setImageResource(0);
                    selectedBitmap = null;
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // Any state other than 1 keeps the screen open and shows the server message.
                    ToastUtils.show(this, resp.getMsg());
                }
            }
        } else {
            publishTv.setEnabled(true);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn:
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
        case R.id.upload_pic_tv:
            showPicker();
            break;
        case R.id.publish_tv:
            publishPost();
            break;
        } 
    }  
}
