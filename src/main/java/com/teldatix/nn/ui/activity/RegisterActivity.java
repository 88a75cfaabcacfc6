/*
 * Registers a new account from a mobile number, a password and an SMS verification code. Tapping
 * the code button validates the number and requests a code, and a successful reply starts a
 * 60-second countdown that disables the button and shows the remaining seconds. Register checks
 * that all three fields are filled, sends the salted password hash and, on a successful response,
 * stores the user's token, id and JSON profile in both AppPreferences and SessionState before
 * finishing with RESULT_OK. Both requests report back to onResult2, told apart by their API code.
 * Other handlers toggle password visibility and colour each field's underline by focus.
 */
package com.teldatix.nn.ui.activity;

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
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.model.request.RegisterRequest;
import com.teldatix.nn.model.request.SendCodeRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.UserResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private EditText mobileEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private ImageButton passwordEyeButton;
    private TextView registerText;
    private TextView getCodeText;
    private ImageView mobileLine;
    private ImageView passwordLine;
    private ImageView codeLine;

    /**
     * Created on the first successful code request and restarted on later ones; cancelled in
     * onDestroy.
     */
    private SmsCodeTimer smsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update views after the activity is destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarTitleText.setText(R.string.register);
        mobileEdit = (EditText) findViewById(R.id.mobile_edt);
        getCodeText = (TextView) findViewById(R.id.get_code_tv);
        codeEdit = (EditText) findViewById(R.id.code_edt);
        passwordEdit = (EditText) findViewById(R.id.password_edt);
        passwordEyeButton = (ImageButton) findViewById(R.id.password_eye_btn);
        // Tag 0 means the password is masked, 1 means it is shown; onClick reads and flips it.
        passwordEyeButton.setTag(0);
        registerText = (TextView) findViewById(R.id.register_tv);
        mobileLine = (ImageView) findViewById(R.id.mobile_line);
        passwordLine = (ImageView) findViewById(R.id.password_line);
        codeLine = (ImageView) findViewById(R.id.code_line);

        getCodeText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        passwordEyeButton.setOnClickListener(this);
        mobileEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit.setOnFocusChangeListener(focusChangeListener);
        codeEdit.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onResult2(int apiCode, boolean success, Object result) {
        hideLoading();
        if (apiCode == ApiCodes.GET_VERIFY_CODE) {
            if (success) {
                ApiResponse response = (ApiResponse) result;
                // A state of 0 means the server refused to send a code and only its message is
                // shown; any other state starts the countdown.
                if (response.getState() == 0) {
                    ToastUtils.showToast(this, response.getMsg());
                } else {
                    if (smsTimer == null) {
                        // Counts down 60 seconds in 1-second ticks.
                        smsTimer = new SmsCodeTimer(60*1000, 1000);
                    }
                    smsTimer.start();
                }
            }
        } else if (apiCode == ApiCodes.REGIST_USER) {
            if (success) {
                UserResponse userResponse = (UserResponse) result;
                ToastUtils.showToast(this, userResponse.getMsg());
                // A state of 1 means the account was created; the user's token, login flag, JSON
                // profile and id are saved in preferences and mirrored into SessionState so the
                // session is active at once.
                if (userResponse.getState() == 1L) {
                    AppPreferences.setLoginMd5Token(this, userResponse.getUser().getMd5Token());
                    AppPreferences.setLoggedIn(RegisterActivity.this, true);
                    AppPreferences.setUserInfo(this, JsonMapper.createAlways().toJson(userResponse.getUser()));
                    AppPreferences.setUserId(RegisterActivity.this, userResponse.getUser().getUserId());
                    SessionState.getInstance().setMd5Token(userResponse.getUser().getMd5Token());
                    SessionState.getInstance().setUser(userResponse.getUser());
                    SessionState.getInstance().setLoggedIn(true);
                    SessionState.getInstance().setUserId(userResponse.getUser().getUserId());
                    // RESULT_OK tells the calling screen that registration completed and the user
                    // is now logged in.
                    setResult(RESULT_OK);
                    finish();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv:
                register();
                break;
            case R.id.password_eye_btn:
                int tag = (Integer)passwordEyeButton.getTag();
                if (tag == 1) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEyeButton.setTag(0);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEyeButton.setTag(1);
                }
                break;
            case R.id.get_code_tv:
                requestSmsCode();
                break;
        }
    }

    private void register() {
        String mobile = mobileEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // Checks run in order mobile, password, code, and only the first empty field is reported;
        // the mobile format is not checked here, only in requestSmsCode.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, R.string.error_mobile);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.error_null_password);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, R.string.error_null_sms_code);
        } else {
            RegisterRequest request = new RegisterRequest();
            request.setAccount(mobile);
            request.setCode(code);
            // The mobile number serves as both account name and phone.
            request.setPhone(mobile);
            // Only the salted hash of the password is sent, never the typed text.
            request.setPwd(ArticleUtils.hashWithSalt(password));
            request.setImei(ScreenConfig.getInstance().imei);
            ApiRequest apiRequest = new ApiRequest(this, this);
            apiRequest.registUser(request);
            // The login source is recorded when the request is sent, before any response arrives.
            AppPreferences.setLoginFrom(RegisterActivity.this, "rsx_self");
            showLoading();
        }
    }

    private void requestSmsCode() {
        String mobile = mobileEdit.getText().toString();
        SendCodeRequest request = new SendCodeRequest();
        // The code is requested only for a number that passes the mobile-number format check.
        if (!StringUtils.isMobileNumber(mobile)) {
            ToastUtils.showToast(this, R.string.error_mobile);
        } else {
            request.setPhone(mobile);
            ApiRequest apiRequest = new ApiRequest(this, this);
            apiRequest.getVerifyCode(request);
            showLoading();
        }
    }

    class SmsCodeTimer extends CountDownTimer {
        public SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setEnabled(true);
            getCodeText.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setEnabled(false);
            // Integer division floors the remaining time: 59,400 ms shows 59.
            long seconds = millisUntilFinished / 1000;
            getCodeText.setText("重新获取(" + (seconds) + ")");
        }
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each field's underline is green while it has focus and gray otherwise.
            if (v.getId() == R.id.mobile_edt) {
                if (hasFocus) {
                    mobileLine.setImageResource(R.drawable.green_line);
                } else {
                    mobileLine.setImageResource(R.drawable.gray_line);
                }
            } else if (v.getId() == R.id.code_edt) {
                if (hasFocus) {
                    codeLine.setImageResource(R.drawable.green_line);
                } else {
                    codeLine.setImageResource(R.drawable.gray_line);
                }
            } else if (v.getId() == R.id.password_edt) {
                if (hasFocus) {
                    passwordLine.setImageResource(R.drawable.green_line);
                } else {
                    passwordLine.setImageResource(R.drawable.gray_line);
                }
            }
        }
    };
}
