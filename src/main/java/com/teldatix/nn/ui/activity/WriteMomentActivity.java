/*
 * Posts a short text note with an optional picture to the server and closes once the server
 * accepts it. A picked picture is decoded from its uri into selectedBitmap, which publish
 * Base64-encodes into the request. The bitmap is recycled whenever it is replaced and after a
 * successful post. On failure or rejection onResult2 re-enables the publish view, and on success
 * the page finishes with RESULT_OK.
 */
package com.teldatix.nn.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.MomentPublishRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.fragment.PictureSelectDialogFragment;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class WriteMomentActivity extends BaseActivity implements View.OnClickListener, ResultCallback, PictureSelectDialogFragment.OnPictureSelectListener {

    private TextView uploadPicView;
    private TextView publishView;
    private EditText momentEdit;
    private ImageView showImg;
    /**
     * Owned by this activity: recycled when a new picture replaces it and after a successful post.
     */
    private Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_moment);
        initMomentViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("写瞬间页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("写瞬间页");
        MobclickAgent.onPause(this);
    }

    private void initMomentViews() {
        titleBarBackBtn = (ImageButton) findViewById(R.id.title_bar_back_btn);
        uploadPicView = (TextView) findViewById(R.id.upload_pic_tv);
        publishView = (TextView) findViewById(R.id.publish_tv);
        momentEdit = (EditText) findViewById(R.id.moment_edt);
        showImg = (ImageView) findViewById(R.id.show_img);

        publishView.setOnClickListener(this);
        uploadPicView.setOnClickListener(this);
        titleBarBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back leaves at once, without asking or saving.
            case R.id.title_bar_back_btn:
                finish();
                break;
            case R.id.upload_pic_tv:
                selectPicture();
                break;
            case R.id.publish_tv:
                publish();
                break;
        }
    }

    public void selectPicture() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PictureSelectDialogFragment pd = PictureSelectDialogFragment.newInstance(true);
        // The crop keeps a 9:5 ratio at screen width. For example, a 1080-pixel-wide display asks
        // for 1080 by 600, since 1080 * 5 / 9 = 600 in integer math.
        pd.setAspectX(9);
        pd.setAspectY(5);
        pd.setOutputX(ScreenConfig.getInstance().displayWidth);
        pd.setOutputY(ScreenConfig.getInstance().displayWidth * 5 / 9);
        pd.setOnPictureSelectListener(this);
        pd.show(ft, "selectPic");
    }

    public void showImage(Bitmap bitmap) {
        showImg.setImageBitmap(bitmap);
    }

    public void publish() {
        String content = momentEdit.getText().toString();
        MomentPublishRequest params = new MomentPublishRequest();
        // n_id is always "0", and the typed text goes in the title field.
        params.setN_id("0");
        params.setTitle(content);
        params.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getUserId()));
        if (selectedBitmap != null) {
            params.setN_jpg(Base64Utils.encodeBitmap(selectedBitmap));
            params.setJpgname("moment_img.jpg");
        }
        // The request is sent when there is text, a picture or both. Only when both are missing is
        // it rejected, and focus then moves to the text box.
        if (selectedBitmap == null && StringUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.error_write_moment_no_content);
            momentEdit.requestFocus();
        } else {
            ApiRequest request = new ApiRequest(this, this);
            request.saveBbsNote(params);
            // The publish view stays disabled until onResult2 runs.
            publishView.setEnabled(false);
            showLoading();
        }

    }

    @Override
    public void onResult2(int requestCode, boolean success, Object data) {
        hideLoading();
        // A failed request only re-enables the publish view and keeps the text and picture, so the
        // user can retry.
        if (success) {
            if (requestCode == ApiCodes.PUBLISH_MOMENT) {
                ApiResponse response = (ApiResponse) data;
                // State 1 means success: the text, image view and bitmap are cleared before the
                // page finishes.
                if (response.getState() == 1L) {
                    ToastUtils.showToast(WriteMomentActivity.this, R.string.create_moment_success);
                    momentEdit.setText("");
                    publishView.setEnabled(true);
                    setResult(RESULT_OK);
                    showImg.setImageResource(0);
                    if (selectedBitmap != null) {
                        selectedBitmap.recycle();
                        selectedBitmap = null;
                    }
                    finish();
                } else {
                    ToastUtils.showToast(WriteMomentActivity.this, response.getMsg());
                    publishView.setEnabled(true);
                }
            }
        } else {
            publishView.setEnabled(true);

        }
    }

    @Override
    public void onPictureSelected(Bitmap bitmap, Uri photoUri) {
        try {
            // The view drops the old bitmap before it is recycled, so it never draws a recycled
            // bitmap.
            if (selectedBitmap != null) {
                showImg.setImageDrawable(null);
                selectedBitmap.recycle();
                selectedBitmap = null;
            }
            // The bitmap argument is not used; the picture is decoded from photoUri. If the uri
            // cannot be opened, the old picture is already gone and selectedBitmap stays null, so
            // publish then sends text only.
            InputStream in = getContentResolver().openInputStream(photoUri);
            try {
                selectedBitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            showImage(selectedBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.error("FileNotFoundException," + e.getMessage());
        }
    }
}
