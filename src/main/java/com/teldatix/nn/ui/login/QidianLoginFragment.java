/*
 * Runs a username-and-password login through the YWLogin SDK inside a centred dialog, then
 * exchanges the SDK's ticket for this app's own session. The SDK is initialised when the host
 * activity is created. The login button validates the two fields and calls pwdLogin, and every SDK
 * result comes back through loginCallback. A successful SDK login sends a channel subscription to
 * the app server with this fragment as the result handler, so onResult2 stores the session and
 * closes the activity. If the SDK asks for a captcha, its session key is kept in a field and sent
 * back with the code typed into a second dialog.
 */
package com.teldatix.nn.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialog;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.model.request.ChannelLoginRequest;
import com.teldatix.nn.model.vo.LoginResponse;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.ixlefen.ywlogin.YWLogin;
import com.ixlefen.ywlogin.login.ImgValidateInterface;
import com.ixlefen.ywlogin.login.YWCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must be a BaseActivity, because the login flow and its callbacks cast
 * getActivity() to it to show or hide the loading indicator.
 */
public class QidianLoginFragment extends DialogFragment implements View.OnClickListener, ResultCallback {
    private static final java.lang.String TAG = "QDLoginFragment";
    EditText accountEdit;
    EditText passwordEdit;
    TextView loginButton;
    WebView imageWebView;
    /**
     * Written by onVerifyCodeLogin and read only when the captcha answer is sent, so it stays null
     * until the SDK first asks for a captcha.
     */
    private String sessionKey;
    /**
     * Replaced with a new dialog on each captcha request; both button handlers go through this
     * field, so they act on the most recent dialog.
     */
    ConfirmDialog imageCodeDialog;

    public static QidianLoginFragment newInstance() {
        QidianLoginFragment fragment = new QidianLoginFragment();
        Bundle bundle = new Bundle();
        // The arguments bundle is empty, so nothing needs to be restored in onCreate.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialogTheme);
        // Inflated with no parent because the view becomes the dialog's whole content instead of
        // being attached to a container.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_qidian_login, null, false);
        dialog.setContentView(contentView);
        accountEdit = ((EditText) contentView.findViewById(R.id.qidian_account_edt));
        passwordEdit = ((EditText) contentView.findViewById(R.id.qidian_password_edt));
        loginButton = ((TextView) contentView.findViewById(R.id.qidian_login_tv));
        // Only the login button is wired to this listener, so onClick can call login without
        // checking which view was tapped.
        loginButton.setOnClickListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is 80% of the screen width, truncated to an int; for example, 1080 px gives
        // 864 px. Its height wraps the content.
        int w = (int) (ScreenConfig.getInstance().displayWidth * 0.8f);
        getDialog().getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        // Fragment's default onCreateView returns null, so the dialog keeps the content view set
        // in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The SDK is initialised here, before the dialog can take a click, so login always calls
        // an initialised SDK.
        initLoginSdk();
    }

    private void login() {
        // Both fields are trimmed, so "  bob " is sent as "bob", and a password of only spaces
        // counts as empty and shows the empty-password toast.
        String userName = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showToast(getContext(), R.string.error_null_login_user_name);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(getContext(), R.string.error_null_login_password);
        } else {
            Logger.debug("pwdlogin---userName:" + userName);
            // The result arrives asynchronously in loginCallback, and each of its handlers hides
            // the loading indicator shown below.
            YWLogin.pwdLogin(userName, password, loginCallback);
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    private void initLoginSdk() {
        TelephonyManager tm = (TelephonyManager) (getActivity().getSystemService(Context.TELEPHONY_SERVICE));
        String imei = ScreenConfig.getInstance().imei;
        // An empty device token is passed to the SDK, while the IMEI and app version come from
        // ScreenConfig.
        String deviceToken = "";
        String version = ScreenConfig.getInstance().appVersion;
        Logger.debug("imei=" + imei + "  ;version=" + version);
        YWLogin.init(getActivity().getApplicationContext(), 40, 1, "rsxnn", imei, deviceToken, version, 1, 30, false);
    }

    /**
     * Returns the package's versionName, or an empty string if the package lookup throws.
     */
    private String getVersionName() {
        String versionName;
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Builds a new captcha dialog on each call; the WebView shows the image from the given URL and
     * the typed code is sent together with the stored sessionKey.
     */
    private void showImageVerifyDialog(final String url) {
        Logger.debug("yw起点登录－－验证码url：" + url);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.qd_login_image_verifycode, null);
        imageCodeDialog = new ConfirmDialog(getActivity());
        final EditText codeEdit = (EditText) contentView.findViewById(R.id.image_code_edt);
        imageWebView = (WebView) contentView.findViewById(R.id.image_webview);
        // SINGLE_COLUMN layout fits the loaded page to the WebView's width.
        imageWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        imageWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Tapping the captcha image reloads it
                        Logger.debug("yw---setOnTouchListener--url：" + url);
                        imageWebView.loadUrl(url);
                        break;
                }
                // Runs on every touch action, not just ACTION_UP, so any touch on the image moves
                // focus to the code field.
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
                // Returning false leaves the touch unconsumed, so the WebView still receives it.
                return false;
            }
        });
        imageWebView.loadUrl(url);
        imageCodeDialog.setContent(contentView);
        imageCodeDialog.getPositiveButton().setText(R.string.confirm);
        imageCodeDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is not trimmed; a code of only spaces is not empty for
                // TextUtils.isEmpty and is sent as typed.
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(getContext(), R.string.error_verify_code_null);
                } else {
                    // The account and password are read again from the login fields, so any edits
                    // made since the first attempt are what get sent with the code.
                    String account = accountEdit.getText().toString().trim();
                    String pwd = passwordEdit.getText().toString().trim();
                    Logger.debug("account:" + account + "    mSessionKey:" + sessionKey + "     code:" + code);

                    // Reuses loginCallback, so a wrong code can lead to another captcha request,
                    // an error toast or the normal success path.
                    YWLogin.imageVerifyLogin(account, pwd, sessionKey, code, loginCallback);
                    ((BaseActivity) getActivity()).showLoading();
                    imageCodeDialog.dismiss();
                }
            }
        });
        imageCodeDialog.getPositiveButton().setVisibility(View.VISIBLE);
        imageCodeDialog.getNegativeButton().setText(R.string.cancel);
        imageCodeDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; sessionKey keeps its value, and the next
                // login tap starts a fresh password login.
                imageCodeDialog.dismiss();
            }
        });
        imageCodeDialog.getNegativeButton().setVisibility(View.VISIBLE);
        imageCodeDialog.show();
    }

    @Override
    public void onClick(View v) {
        login();
    }

    @Override
    public void onResult2(int code, boolean success, Object obj) {
        ((BaseActivity) getActivity()).hideLoading();
        if (success) {
            LoginResponse loginResponse = (LoginResponse) obj;
            if (loginResponse.getState() == LoginResponse.STATE_SUCCESS) {
                ToastUtils.showToast(getContext(), "登录成功");
                // The token and user are written both to preferences, which persist, and to the
                // in-memory SessionState, where the token also becomes the session key.
                AppPreferences.setLoginMd5Token(getContext(), loginResponse.getMd5Token());
                AppPreferences.setLoggedIn(getContext(), true);
                AppPreferences.setUserInfo(getContext(), JsonMapper.createAlways().toJson(loginResponse.getUser()));
                AppPreferences.setUserId(getContext(), loginResponse.getUser().getUserId());
                SessionState.getInstance().setSessionKey(loginResponse.getMd5Token());
                SessionState.getInstance().setUser(loginResponse.getUser());
                SessionState.getInstance().setLoggedIn(true);
                SessionState.getInstance().setUserId(loginResponse.getUser().getUserId());
                // RESULT_OK tells the activity that started this screen that a login took place
                // before the activity closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtils.showToast(getContext(), loginResponse.getMsg());
            }
        }
    }

    /**
     * Receives every result of the SDK calls made by this fragment; each handler first hides the
     * loading indicator.
     */
    YWCallBack loginCallback = new YWCallBack() {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "---onSuccess------jsonObject:" + jsonObject.toString());
            if (jsonObject != null) {
                // The ticket and ywGuid are read from the "data" object of the SDK's JSON result.
                JSONObject data = jsonObject.optJSONObject("data");
                ChannelLoginRequest channelLoginRequest = new ChannelLoginRequest();
                channelLoginRequest.setImei(ScreenConfig.getInstance().imei);
                channelLoginRequest.setChannel_name("ywqidian");
                channelLoginRequest.setChannel_token(data.optString("ticket"));
                // The numeric GUID is turned into a string by concatenation; for example, 123456
                // becomes "123456". It is 0 if the key is absent.
                channelLoginRequest.setChannel_id("" + data.optLong("ywGuid"));
                // This fragment is the ResultCallback, so the server's reply comes back in
                // onResult2.
                new ApiRequest(getContext(), QidianLoginFragment.this).subscribeChannel(channelLoginRequest);
            }
        }

        @Override
        public void onError(int code, String message) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "---onError------code:" + code + "   message:" + message);
            // The SDK's error message is shown to the user as it is.
            ToastUtils.showToast(getContext(), message);
        }

        @Override
        public void onVerifyCodeLogin(String sessionKey, String verifyUrl) {
            Logger.debug(TAG + "---onVerifyCodeLogin------");
            ((BaseActivity) getActivity()).hideLoading();
            // The key must be stored before the dialog opens, because the dialog's confirm handler
            // sends this field.
            QidianLoginFragment.this.sessionKey = sessionKey;
            // With an empty URL, the loading indicator is hidden and no dialog appears, so the
            // user has to press login again.
            if (!TextUtils.isEmpty(verifyUrl)) {
                showImageVerifyDialog(verifyUrl);
            }
        }

        // This handler and the handlers after it only hide the loading indicator and log; their
        // arguments are not used.
        @Override
        public void doValidate(ImgValidateInterface imgValidateInterface, String sessionKey, String imgSrc) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "---doValidate------");
        }

        @Override
        public void onGetValidateCode(String sessionKey, String imgSrc, boolean needValidateCode) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "---onGetValidateCode------");
        }

        @Override
        public void onSendPhoneCheckCode(String phoneKey, String sessionKey) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "----onSendPhoneCheckCode------");
        }

        @Override
        public void onCheckAccount(boolean exist) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "---onCheckAccount------");
        }

        @Override
        public void onGetPhoneArea(JSONArray jsonArray) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "---onGetPhoneArea------");
        }

        @Override
        public void onReSendEmail(String data) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "---onReSendEmail------");
        }

        @Override
        public void onAutoCheckLoginStatus(JSONObject jsonObject) {
            ((BaseActivity) getActivity()).hideLoading();
            Logger.debug(TAG + "----onAutoCheckLoginStatus------");
        }
    };
}
