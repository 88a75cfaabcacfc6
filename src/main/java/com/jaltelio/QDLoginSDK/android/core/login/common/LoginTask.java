/*
 * Sends a LoginRequest to /qdsdk/login and routes the answer by code to one of the callback's
 * three methods. On success it may store the guid and auto-login key through PrefsUtil. When a
 * phone code is demanded, it caches the session key under the name that SmsCodeTask reads back.
 */
package com.jaltelio.QDLoginSDK.android.core.login.common;

import android.content.Context;

import com.jaltelio.QDLoginSDK.android.OpenAPI;
import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;
import com.jaltelio.QDLoginSDK.android.core.SdkTask;
import com.jaltelio.QDLoginSDK.android.core.config.LoginSdkConfig;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;
import com.jaltelio.QDLoginSDK.util.StatusCode;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录任务。成功时回调callback(0, 文案, ticket, guid)，并保存服务器给出的自动登录信息（登录时要求了自动登录）；服务器要求图片或手机
 * 验证码时分别回调imageVerifyCodeCallBack和phoneVerifyCodeCallBack。
 */
public class LoginTask extends SdkTask {
    private final PwdLoginCallBack callBack;
    private final LoginRequest request;

    public LoginTask(Context context, PwdLoginCallBack callBack, LoginRequest request) {
        super(context);
        this.callBack = callBack;
        this.request = request;
    }

    @Override
    protected String path() {
        return "/qdsdk/login";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        // Runs after appid and appkey are put, so the request's values follow them in the form.
        params.putAll(request.getParams());
    }

    @Override
    protected void onAnswer(int code, String message, JSONObject data) {
        // Read before branching because both the success case and the image-code case pass it on.
        // When it is absent it is "".
        String guid = data.optString("guid");
        if (code == StatusCode.SUCCESS) {
            // The key is saved only when the answer carries one. Otherwise the stored data is left
            // untouched here.
            if (data.has("autoLoginKey")) {
                PrefsUtil.saveAutoLoginData(context, guid, data.optString("autoLoginKey"));
            }
            callBack.callback(code, OpenAPI.getStatusText(code), data.optString("ticket"), guid);
        } else if (code == StatusCode.NEED_IMAGE_CODE) {
            callBack.imageVerifyCodeCallBack(code, guid, data.optString("imageUrl"), null);
        } else if (code == StatusCode.NEED_PHONE_CODE) {
            // phoneVerifyCodeLogin and sendPhoneVerifyCode read the key from here
            PrefsUtil.putString(context, "cache_phoneCheckCodeSessionKey", data.optString("sessionKey"), false);
            callBack.phoneVerifyCodeCallBack(code, data.optString("phone"));
        } else if (code == StatusCode.WRONG_PASSWORD) {
            // A wrong password always gets the text given to init, never the server's message.
            callBack.callback(code, LoginSdkConfig.getPwdErrorMsg(), null, null);
        } else {
            // When OpenAPI gives an empty text for the code, the server's message is shown
            // instead.
            String text = OpenAPI.getStatusText(code);
            callBack.callback(code, text.length() > 0 ? text : message, null, null);
        }
    }
}
