/*
 * Posts username, nickname and password to /qdsdk/register and hands the result to
 * RegisterCallBack.callback. Every answer, including a failed request, is first recorded as the
 * register status.
 */
package com.jaltelio.QDLoginSDK.android.core.register;

import android.content.Context;

import com.jaltelio.QDLoginSDK.android.OpenAPI;
import com.jaltelio.QDLoginSDK.android.callback.impl.RegisterCallBack;
import com.jaltelio.QDLoginSDK.android.core.SdkTask;
import com.jaltelio.QDLoginSDK.android.core.config.LoginSdkConfig;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;
import com.jaltelio.QDLoginSDK.util.StatusCode;

import org.json.JSONObject;

import java.util.Map;

/**
 * 用户名注册。结果码缓存为注册状态；成功时回调callback(0, 文案, guid, null)，失败时用初始化时给的注册失败文案。
 */
public class UserNameRegisterTask extends SdkTask {
    private final String userName;
    private final String nickName;
    private final String password;
    private final RegisterCallBack callBack;

    public UserNameRegisterTask(Context context, String userName, String nickName, String password,
            RegisterCallBack callBack) {
        super(context);
        this.userName = userName;
        this.nickName = nickName;
        this.password = password;
        this.callBack = callBack;
    }

    @Override
    protected String path() {
        return "/qdsdk/register";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("username", userName);
        params.put("nickname", nickName);
        params.put("password", password);
    }

    @Override
    protected void onAnswer(int code, String message, JSONObject data) {
        // Saved before the callback runs, as decimal text: code 0 is stored as "0".
        PrefsUtil.saveRegisterStatus(context, String.valueOf(code));
        if (code == StatusCode.SUCCESS) {
            // The new account's guid is passed on. When it is absent it is "".
            callBack.callback(code, OpenAPI.getStatusText(code), data.optString("guid"), null);
        } else {
            // The init text and the server's message are joined by a full-width colon, so "注册失败"
            // and "name taken" give "注册失败：name taken". For a failed request, the message is the
            // request error text.
            callBack.callback(code, LoginSdkConfig.getRegisterErrorMsg() + "：" + message, null, null);
        }
    }
}
