/*
 * Validates the mobile number before asking the server for a code, and on a successful answer runs
 * a 60-second countdown that keeps the get-code button disabled. Submitting checks the three
 * fields in order, salts and hashes the password through ArticleUtils and sends the reset;
 * onResult2 tells the two requests apart by request code. Focus changes recolor the underline of
 * the focused field, and the eye button toggles password visibility with a tag of 0 or 1.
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

import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.ResetPasswordRequest;
import com.teldatix.nn.model.request.SendCodeRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;

/**
 * Password reset flow: first request an SMS code for a mobile number, then submit the number, code
 * and new password. Both request results arrive in onResult2.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private EditText mobileEdit;
    private TextView getCodeView;
    private EditText passwordEdit;
    private ImageButton eyeButton;
    private TextView confirmView;
    private ImageView mobileLine;
    private ImageView passwordLine;
    private ImageView codeLine;
    private EditText codeEdit;

    /**
     * Created on the first successful code request and restarted for later ones; cancelled in
     * onDestroy so ticks stop updating views of a destroyed screen.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarTitleText.setText(R.string.find_password);

        mobileEdit = (EditText) findViewById(R.id.mobile_edt);
        getCodeView = (TextView) findViewById(R.id.get_code_tv);
        codeEdit = (EditText) findViewById(R.id.code_edt);
        passwordEdit = (EditText) findViewById(R.id.password_edt);
        eyeButton = (ImageButton) findViewById(R.id.password_eye_btn);
        // Tag 0 means the password is masked and 1 that it is shown; onClick reads and flips it.
        eyeButton.setTag(0);
        confirmView = (TextView) findViewById(R.id.confirm_tv);
        // mobileLine underlines the mobile field, and passwordLine underlines the password
        // field.
        mobileLine = (ImageView) findViewById(R.id.mobile_line);
        passwordLine = (ImageView) findViewById(R.id.password_line);
        codeLine = (ImageView) findViewById(R.id.code_line);

        getCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        eyeButton.setOnClickListener(this);

        mobileEdit.setOnFocusChangeListener(focusListener);
        passwordEdit.setOnFocusChangeListener(focusListener);
        codeEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Each of the three fields turns its own underline green on focus and gray on losing it; views
     * with other ids are ignored.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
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

    @Override
    public void onResult2(int requestCode, boolean isSuccess, Object vo) {
        // The loading indicator is hidden for every result, whichever request produced it.
        hideLoading();
        if (requestCode == ApiCodes.SEND_CODE) {
            if (isSuccess) {
                ApiResponse response = (ApiResponse) vo;
                // State 1 means the server accepted the request; any other state shows the
                // server's message and starts no countdown.
                if (response.getState() == 1) {
                    if (countDownTimer == null) {
                        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                    }
                    countDownTimer.start();
                } else {
                    ToastUtils.showToast(this, response.getMsg());
                }
            }
        } else if (requestCode == ApiCodes.RESET_PASSWORD) {
            // When the request itself fails nothing is shown beyond hiding the loading indicator.
            if (isSuccess) {
                ApiResponse response = (ApiResponse) vo;
                // The server message is shown for either outcome, and the screen closes only on
                // state 1 so the user can correct the fields otherwise.
                ToastUtils.showToast(this, response.getMsg());
                if (response.getState() == 1) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                sendCode();
                break;
            case R.id.password_eye_btn:
                // The cast relies on the Integer tag set in initViews; each click swaps the
                // transformation and the tag together.
                if ((Integer) eyeButton.getTag() == 1) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeButton.setTag(0);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeButton.setTag(1);
                }
                break;
            case R.id.confirm_tv:
                submit();
                break;
        }
    }

    private void submit() {
        // Values are trimmed, so fields holding only spaces count as empty; checks run phone,
        // password, code and only the first failure is shown.
        String phone = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.error_mobile);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.error_null_password);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, R.string.error_null_sms_code);
        } else {
            ResetPasswordRequest requestParams = new ResetPasswordRequest();
            // The password is sent as the result of ArticleUtils.hashWithSalt, not as typed.
            requestParams.setPwd(ArticleUtils.hashWithSalt(password));
            requestParams.setPhone(phone);
            requestParams.setCode(code);
            ApiRequest apiRequest = new ApiRequest(this, this);
            apiRequest.resetPwd(requestParams);
            // The loading indicator shown here is hidden again in onResult2.
            showLoading();
        }
    }

    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button is enabled again with its original label.
            getCodeView.setEnabled(true);
            getCodeView.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setEnabled(false);
            // Seconds left are truncated to whole seconds: for example 42,700 ms left gives 42 on
            // the button.
            long time = millisUntilFinished / 1000;
            getCodeView.setText("重新获取(" + time + ")");
        }
    }

    private void sendCode() {
        String phone = mobileEdit.getText().toString();
        SendCodeRequest requestParams = new SendCodeRequest();
        // StringUtils.isMobile gates the request, so an invalid number only shows a toast and
        // sends nothing.
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showToast(this, R.string.error_mobile);
        } else {
            requestParams.setPhone(phone);
            ApiRequest apiRequest = new ApiRequest(this, this);
            apiRequest.getResetPwdCode(requestParams);
        }
    }

}
