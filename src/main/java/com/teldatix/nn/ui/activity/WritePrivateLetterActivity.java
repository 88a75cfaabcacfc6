package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.ChatMessage;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.config.SessionState;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends a private message to the user whose id arrives in EXTRA_AIM_USER_ID.
 */
public class WritePrivateLetterActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    public static final String EXTRA_AIM_USER_ID = "aim_user_id";

    private EditText msgEdit;
    private String aimUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            this.aimUserId = getIntent().getStringExtra(EXTRA_AIM_USER_ID);
        }
        setContentView(R.layout.activity_write_private_letter);
        this.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发私信页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发私信页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        msgEdit = (EditText) findViewById(R.id.msg_edt);
        titleBarRightText.setText(R.string.send);
        titleBarRightText.setOnClickListener(this);
    }

    private void sendMessage() {
        String msg = msgEdit.getText().toString();
        // Only a zero-length message is rejected. Text made only of spaces is still sent.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, R.string.error_write_moment_no_content);
        } else {
            ChatMessage request = new ChatMessage();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getUserId()));
            request.setAimu_id(this.aimUserId);
            request.setMsg(msg);
            new ApiRequest(this, this).sendPrivateLetter(request);
            this.showLoading();
            // The send button stays disabled until onResult2 runs, which prevents double sends.
            titleBarRightText.setEnabled(false);
        }
    }

    @Override
    public void onResult2(int requestCode, boolean success, Object data) {
        hideLoading();
        // The button is re-enabled whatever the outcome. The server message is always shown, and
        // the text is cleared only when the state is 1.
        titleBarRightText.setEnabled(true);
        if (success) {
            if (requestCode == ApiCodes.SEND_PRIVATE_LETTER) {
                ApiResponse response = (ApiResponse) data;
                ToastUtils.showToast(this, response.getMsg());
                if (response.getState() == 1L) {
                    msgEdit.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only titleBarRightText registers this listener here, so every click means send.
        this.sendMessage();
    }
}
