/*
 * Screen that binds a mobile number and password, verified by an SMS code, and logs the user in
 * when binding succeeds. Tapping the get-code view checks the number and asks the server for a
 * code; a successful reply starts a 60-second countdown that disables that view. Tapping the bind
 * view checks the three inputs, hashes the password and sends a bind request whose token is signed
 * from the current session key and flags. Both replies come back through onResult2, which on a
 * bound account stores the returned user in AppPreferences and SessionState and finishes with
 * RESULT_OK.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.model.request.CodeUserRequest;
import com.teldatix.nn.model.request.RegisterRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.UserResponse;
import com.teldatix.nn.util.ArticleUtils;

/**
 * 绑定手机
 */
public class BindingMobileActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * Inputs for the phone number, the plain password and the SMS code; bindAccount trims all
     * three before checking them.
     */
    private EditText mobileEditText;
    private EditText passwordEditText;
    private EditText codeEditText;

    private ImageButton passwordEyeButton;

    private TextView getCodeTextView;
    private TextView bindingNowTextView;

    /**
     * Underline images under each input, switched between green and gray drawables by
     * focusChangeListener.
     */
    private ImageView mobileLineView;
    private ImageView passwordLineView;
    private ImageView codeLineView;

    /**
     * Created lazily on the first successful code request and reused on later ones; cancelled in
     * onDestroy.
     */
    private CodeCountDownTimer codeCountDownTimer;

    /**
     * One listener serves all three inputs: it branches on the view id and shows the green line
     * while that field has focus and the gray line otherwise.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.mobile_edt) {
                if (hasFocus) {
                    mobileLineView.setImageResource(R.drawable.green_line);
                } else {
                    mobileLineView.setImageResource(R.drawable.gray_line);
                }
            } else if (v.getId() == R.id.code_edt) {
                if (hasFocus) {
                    codeLineView.setImageResource(R.drawable.green_line);
                } else {
                    codeLineView.setImageResource(R.drawable.gray_line);
                }
            } else if (v.getId() == R.id.password_edt) {
                if (hasFocus) {
                    passwordLineView.setImageResource(R.drawable.green_line);
                } else {
                    passwordLineView.setImageResource(R.drawable.gray_line);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_mobile);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching getCodeTextView after the activity is
        // gone; the timer is still null if no code request ever succeeded.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarTitleText.setText(R.string.find_password);

        mobileEditText = (EditText) findViewById(R.id.mobile_edt);
        getCodeTextView = (TextView) findViewById(R.id.get_code_tv);
        codeEditText = (EditText) findViewById(R.id.code_edt);
        passwordEditText = (EditText) findViewById(R.id.password_edt);
        passwordEyeButton = (ImageButton) findViewById(R.id.password_eye_btn);
        // The tag records password visibility, 0 for masked and 1 for shown; onClick casts it to
        // int, so it must be set before the first tap.
        passwordEyeButton.setTag(0);
        bindingNowTextView = (TextView) findViewById(R.id.binding_now_tv);
        mobileLineView = (ImageView) findViewById(R.id.mobile_line);
        passwordLineView = (ImageView) findViewById(R.id.password_line);
        codeLineView = (ImageView) findViewById(R.id.code_line);

        getCodeTextView.setOnClickListener(this);
        bindingNowTextView.setOnClickListener(this);
        passwordEyeButton.setOnClickListener(this);

        mobileEditText.setOnFocusChangeListener(focusChangeListener);
        passwordEditText.setOnFocusChangeListener(focusChangeListener);
        codeEditText.setOnFocusChangeListener(focusChangeListener);

    }

    @Override
    public void onResult2(int apiCode, boolean isSuccess, Object result) {
        // Loading is hidden for every response, success or failure, pairing with the showLoading
        // call made after each request.
        hideLoading();
        if (apiCode == ApiCodes.VERIFY_CODE) {
            if (isSuccess) {
                ApiResponse response = (ApiResponse) result;
                // A state of 0 is treated as a refusal and only shows the server message; any
                // other state starts the countdown that locks the get-code view.
                if (response.getState() == 0) {
                    ToastUtils.showToast(this, response.getMsg());
                } else {
                    if (codeCountDownTimer == null) {
                        // 60 * 1000 ms in 1000 ms steps gives one tick about every second for a
                        // minute.
                        codeCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                    }
                    codeCountDownTimer.start();
                }
            }
        } else if (apiCode == ApiCodes.BIND_ACCOUNT) {
            if (isSuccess) {
                UserResponse response = (UserResponse) result;
                // The server message is shown whatever the state; only state 1 logs the user in.
                ToastUtils.showToast(this, response.getMsg());
                if (response.getState() == 1) {
                    // The returned user goes both to AppPreferences and to SessionState; its md5
                    // token becomes the session key and its user id the flags that buildSignature
                    // reads for later requests.
                    AppPreferences.setLoginMd5Token(BindingMobileActivity.this, response.getUser().getMd5Token());
                    AppPreferences.setLoggedIn(BindingMobileActivity.this, true);
                    AppPreferences.setUserInfo(BindingMobileActivity.this, JsonMapper.createAlways().toJson(response.getUser()));
                    AppPreferences.setUserId(BindingMobileActivity.this, response.getUser().getUserId());
                    SessionState.getInstance().setSessionKey(response.getUser().getMd5Token());
                    SessionState.getInstance().setUser(response.getUser());
                    SessionState.getInstance().setLoggedIn(true);
                    SessionState.getInstance().setFlags(response.getUser().getUserId());
                    // RESULT_OK tells the caller that binding and login succeeded; on any other
                    // state the screen stays open.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                requestSmsCode();
                break;
            case R.id.password_eye_btn:
                int tag = (int) passwordEyeButton.getTag();
                // Tag 1 means the password is currently shown, so it is masked again; otherwise it
                // is revealed with HideReturnsTransformationMethod.
                if (tag == 1) {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEyeButton.setTag(0);
                } else {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEyeButton.setTag(1);
                }
                break;
            case R.id.binding_now_tv:
                bindAccount();
                break;
        }
    }

    private void bindAccount() {
        RegisterRequest request = new RegisterRequest();
        String mobile = mobileEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        // Checks run in the order mobile, password, code; the first empty one shows its message
        // and returns, so no request is sent. Only emptiness is checked here, not the phone
        // format.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, R.string.error_mobile);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.error_null_password);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, R.string.error_null_sms_code);
            return;
        }
        request.setPhone(mobile);
        // Only the salted hash of the password is sent, and the phone number also serves as the
        // account name.
        request.setPwd(ArticleUtils.hashWithSalt(password));
        request.setCode(code);
        String imei = ScreenConfig.getInstance().imei;
        request.setImei(imei);
        request.setAccount(mobile);
        // 校验
        String signature = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                SessionState.getInstance().getFlags());
        // The token is derived from the current session key and flags by buildSignature, in the
        // same way as in requestSmsCode.
        request.setMd5_token(signature);
        new ApiRequest(this, this).registLoadUser(request);
        // Loading is shown after the request is dispatched; onResult2 hides it.
        showLoading();
    }

    /**
     * 请求手机验证码
     */
    private void requestSmsCode() {
        // Unlike in bindAccount, the text is not trimmed, so it reaches isMobileNumber exactly as
        // typed.
        String mobile = mobileEditText.getText().toString();
        CodeUserRequest request = new CodeUserRequest();
        if (!StringUtils.isMobileNumber(mobile)) {
            ToastUtils.showToast(this, R.string.error_mobile);
        } else {
            String signature = ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags());
            request.setMd5_token(signature);
            request.setPhone(mobile);
            new ApiRequest(this, this).getCodeUser(request);
            showLoading();
        }
    }

    /**
     * Drives the get-code view during the SMS cooldown: disabled and showing a seconds counter on
     * each tick, re-enabled with its plain label when the time runs out.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeTextView.setEnabled(true);
            getCodeTextView.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeTextView.setEnabled(false);
            // Integer division drops the fraction, e.g. 59600 ms left shows 59.
            long num = millisUntilFinished / 1000;
            getCodeTextView.setText("重新获取(" + num + ")");
        }
    }
}
