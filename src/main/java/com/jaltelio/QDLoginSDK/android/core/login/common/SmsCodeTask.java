/*
 * Posts the session key that LoginTask cached on a phone-code demand to /qdsdk/smscode. Any
 * answer, whether success or failure, is dropped.
 */
package com.jaltelio.QDLoginSDK.android.core.login.common;

import android.content.Context;

import com.jaltelio.QDLoginSDK.android.core.SdkTask;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * 让服务器向登录中要求验证的手机发送验证码，不回调。
 */
public class SmsCodeTask extends SdkTask {
    public SmsCodeTask(Context context) {
        super(context);
    }

    @Override
    protected String path() {
        return "/qdsdk/smscode";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("sessionkey", PrefsUtil.getString(context, "cache_phoneCheckCodeSessionKey"));
    }

    @Override
    protected void onAnswer(int code, String message, JSONObject data) {
    }
}
