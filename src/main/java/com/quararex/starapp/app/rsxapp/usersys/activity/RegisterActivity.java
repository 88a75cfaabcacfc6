/*
 * Signs the user in through a login SDK and the app's server. onCreate initialises the SDK with
 * the device ID. initData then binds the form views, hooks the login button and asks the SDK for a
 * register verify code through verifyCallback. checkUser sends the IMEI and a ticket to the
 * server, and onLoginResponse stores the returned user and token in the shared UserSession, starts
 * a service to cache the user and closes the screen. The thread switching lives only in the
 * generated RegisterActivity_, so the screen must be started as that subclass for checkUser to
 * leave the caller's thread.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.app.AlertDialog;
import android.common.framework.device.DeviceManager;
import android.common.framework.exception.ApiException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.CheckUserRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondUserLoad2Response;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserInfoService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;

@EActivity
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private TitleBar titleBar;
    private UserSession session;
    EditText userNameInput;
    EditText passwordInput;
    EditText verifyCodeInput;
    WebView verifyCodeView;
    View divider;

    boolean checking = false;

    /**
     * Callback objects built around this activity; verifyCallback is the one handed to the SDK in
     * initData.
     */
    com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack loginCallback = new LoginCallback(this);
    com.jaltelio.QDLoginSDK.android.callback.impl.RegisterVerifyCodeCallBack verifyCallback = new VerifyCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The RSX service is cast to UserSession, which onLoginResponse later fills and refreshes;
        // any other service type here fails with ClassCastException.
        session = (UserSession) getRsxService();

        // 初始化登录SDK
        String device = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // The SDK is initialised here, before initData, because initData asks it for a verify
        // code.
        com.jaltelio.QDLoginSDK.android.OpenAPI.init(this, "YOUR_APP_ID", "1", "sampleandroid", "I", device, "http://www.app.example");

        initData();
        initListeners();

    }

    @Override
    protected void initData() {
        titleBar = (TitleBar) findViewById(R.id.tb_login);
        titleBar.setActionVisibility(View.GONE);
        View loginBtn = findViewById(R.id.btn_login);

        userNameInput = (EditText) findViewById(R.id.user_name);
        passwordInput = (EditText) findViewById(R.id.user_pwd);
        verifyCodeInput = (EditText) findViewById(R.id.user_verifycode);
        verifyCodeView = (WebView) findViewById(R.id.verifycode_showview);
        divider = findViewById(R.id.dv);

        loginBtn.setOnClickListener(new LoginClickListener(this));

        // 注册登录SDK回调
        com.jaltelio.QDLoginSDK.android.OpenAPI.getRegisterVerifyCode(this, verifyCallback, null);
    }


    /**
     * 检查用户登录信息
     */
    @Background
    protected void checkUser(String ticket) {
        // Runs on the executor thread via RegisterActivity_; the request carries the device IMEI
        // and the ticket passed in.
        CheckUserRequest request = new CheckUserRequest();
        request.setImei(DeviceManager.getInstance().getImei());
        request.setTicket(ticket);
        try {
            SecondUserLoad2Response response = getRsxCommonModule().checkUser(
                    DeviceManager.getInstance().getClientId(), session.getUserId(), request);
            // The result and the ApiException case both end in onLoginResponse, so either way the
            // progress is hidden and the screen closes.
            onLoginResponse(response);
        } catch (ApiException e) {
            e.printStackTrace();
            onLoginResponse(null);
        }
    }

    @UiThread
    void onLoginResponse(SecondUserLoad2Response response) {
        hideProgress();
        // Success needs all three: a non-null response (null means the request threw), isSuccess,
        // and state 1; any other state counts as a failure.
        if (response != null && response.isSuccess() && response.getState() == 1) {
            session.setUser(response.getUser());
            session.setMd5Token(response.getMd5_token());
            //直接将用户UserInfo内容缓存到db
            Intent intent = new Intent(RegisterActivity.this, UserInfoService.class);
            // The cmd extra tells UserInfoService which action to run.
            intent.putExtra("cmd", "cmd_updateUserInfoInDB");
            startService(intent);
            // RESULT_OK is set only on success; otherwise a caller that started this for a result
            // gets the default canceled result.
            setResult(RESULT_OK);
            showShortToast("登录成功");
        } else {
            showShortToast("登录失败");
        }
        // finish only schedules the close, so the session refresh below still runs on both paths.
        finish();

        session.refresh();
    }

    final void showDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setTitle("提示");
        // Not cancelable, so back does not dismiss it; only the OK button closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(
                android.R.string.ok,
                new DialogOkListener(this));
        builder.show();
    }

    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        com.umeng.analytics.MobclickAgent.onPageStart("登录页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        com.umeng.analytics.MobclickAgent.onPageEnd("登录页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
