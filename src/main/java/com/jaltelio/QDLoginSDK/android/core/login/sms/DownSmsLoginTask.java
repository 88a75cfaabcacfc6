/*
 * Asks /qdsdk/downsms to send a one-time SMS password for the guid and reports the outcome through
 * PwdLoginCallBack.callback, the only method it calls.
 */
package com.jaltelio.QDLoginSDK.android.core.login.sms;

import android.content.Context;

import com.jaltelio.QDLoginSDK.android.OpenAPI;
import com.jaltelio.QDLoginSDK.android.callback.impl.PwdLoginCallBack;
import com.jaltelio.QDLoginSDK.android.core.SdkTask;
import com.jaltelio.QDLoginSDK.util.StatusCode;

import org.json.JSONObject;

import java.util.Map;

/**
 * SMS动态密码登录：服务器向guid的手机下发动态密码，成功时回调callback(0, 文案, tokenId, userId)，再用
 * OpenAPI.checkDownSms查询。
 */
public class DownSmsLoginTask extends SdkTask {
    private final String guid;
    private final PwdLoginCallBack callBack;

    public DownSmsLoginTask(String guid, Context context, PwdLoginCallBack callBack) {
        super(context);
        this.guid = guid;
        this.callBack = callBack;
    }

    @Override
    protected String path() {
        return "/qdsdk/downsms";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("guid", guid);
    }

    @Override
    protected void onAnswer(int code, String message, JSONObject data) {
        // Looked up for every code. On success it is passed as it is. Otherwise an empty text
        // falls back to the server's message.
        String text = OpenAPI.getStatusText(code);
        if (code == StatusCode.SUCCESS) {
            // tokenId and userId are the values DownSmsCheckTask later sends. A missing one is
            // passed as "".
            callBack.callback(code, text, data.optString("tokenId"), data.optString("userId"));
        } else {
            // Failures pass null for both ids.
            callBack.callback(code, text.length() > 0 ? text : message, null, null);
        }
    }
}
