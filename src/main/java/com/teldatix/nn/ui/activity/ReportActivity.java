/*
 * Collects a free-text reason for reporting one piece of content and sends it to the server.
 * onCreate reads the content id from the launching intent, and initViews puts a submit button into
 * the title bar's right area. A tap on submit checks the reason and the session, then builds a
 * signed report request and shows a loading indicator. onResult2 hides the indicator and, on a
 * successful report, shows the server's message and closes the screen.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.InfoRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;

public class ReportActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    /**
     * Intent extra key for the id of the content being reported; if the extra is missing,
     * contentId stays null and is sent that way.
     */
    public static final String EXTRA_CONTENT_ID = "key_content_id";

    private LinearLayout rightTitleLayout;
    private TextView rightButton;
    private EditText reasonEdit;
    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        }
        setContentView(R.layout.activity_report);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleBarTitleText.setText(R.string.report_reason);
        reasonEdit = (EditText) findViewById(R.id.reason_edt);

        rightTitleLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        // Inflated without a parent so it can be added to rightTitleLayout below; removeAllViews
        // runs first so a repeated initViews call replaces the button instead of stacking a second
        // one.
        View view = LayoutInflater.from(this).inflate(R.layout.view_title_bar_button, null);
        rightButton = (TextView) view.findViewById(R.id.title_bar_right_btn);
        rightButton.setText(R.string.submit);
        rightButton.setOnClickListener(this);
        rightTitleLayout.removeAllViews();
        rightTitleLayout.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.umeng.analytics.MobclickAgent.onPageStart("举报文章其他原因输入页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd("举报文章其他原因输入页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        String reason = reasonEdit.getText().toString();
        // An empty reason stops submission with a toast; TextUtils.isEmpty only checks length, so
        // a reason of spaces passes.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast(this, R.string.error_null_reason);
            return;
        }

        // Without a session the login screen opens and this activity stays alive, so the typed
        // reason is still in the field on return.
        if (!SessionState.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity2.class));
            return;
        }

        InfoRequest reportRequest = new InfoRequest();
        // The signature is built from the current session key and flags, so it is only computed
        // after the login check above.
        reportRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
        reportRequest.setC_id(contentId);
        reportRequest.setInfo(reason);
        new ApiRequest(this, this).reportContent(reportRequest);
        showLoading();
    }

    @Override
    public void onResult2(int code, boolean success, Object data) {
        // Hidden for every result, failures included, because showLoading always ran before the
        // request; on failure the screen stays open so the user can submit again.
        hideLoading();
        switch (code) {
            case ApiCodes.REPORT_CONTENT:
                if (success) {
                    ApiResponse response = (ApiResponse) data;
                    ToastUtils.showToast(ReportActivity.this, response.getMsg());
                    finish();
                }
                break;
        }
    }
}
