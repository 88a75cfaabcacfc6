/*
 * Asks /qdsdk/registercode for a registration verify code and reports to
 * RegisterVerifyCodeCallBack. On success it passes the image address and session key, otherwise an
 * error text.
 */
package com.jaltelio.QDLoginSDK.android.core.register;

import android.content.Context;

import com.jaltelio.QDLoginSDK.android.OpenAPI;
import com.jaltelio.QDLoginSDK.android.callback.impl.RegisterVerifyCodeCallBack;
import com.jaltelio.QDLoginSDK.android.core.SdkTask;
import com.jaltelio.QDLoginSDK.util.StatusCode;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取注册验证码：成功时回调callback(0, 验证码图片地址, true, sessionKey)。
 */
public class RegisterVerifyCodeTask extends SdkTask {
    private final RegisterVerifyCodeCallBack callBack;

    public RegisterVerifyCodeTask(Context context, RegisterVerifyCodeCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected String path() {
        return "/qdsdk/registercode";
    }

    /**
     * Nothing is sent beyond appid and appkey.
     */
    @Override
    protected void putParams(Map<String, String> params) {
    }

    @Override
    protected void onAnswer(int code, String message, JSONObject data) {
        if (code == StatusCode.SUCCESS) {
            // The boolean third argument separates success from failure. Absent fields arrive as
            // "", not null.
            callBack.callback(code, data.optString("imageUrl"), true, data.optString("sessionKey"));
        } else {
            String text = OpenAPI.getStatusText(code);
            // On failure the session key is null, and the text falls back to the server's message
            // when OpenAPI has none.
            callBack.callback(code, text.length() > 0 ? text : message, false, null);
        }
    }
}
