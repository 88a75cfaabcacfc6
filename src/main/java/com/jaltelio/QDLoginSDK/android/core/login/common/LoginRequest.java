/*
 * Each public constructor picks a type and adds its own fields on top of the common type,
 * autologin and autologinkeeptime. LoginTask copies getParams into the form after appid and
 * appkey.
 */
package com.jaltelio.QDLoginSDK.android.core.login.common;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one login call; "type" tells the server which way the user logs in.
 */
public class LoginRequest {
    protected final Context context;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Every other constructor chains here, and subclasses such as AutoLoginRequest use it to set
     * types of their own. Both numbers are sent as decimal text.
     */
    protected LoginRequest(Context context, String type, int autoLogin, int autoLoginKeepTime) {
        this.context = context;
        params.put("type", type);
        params.put("autologin", String.valueOf(autoLogin));
        params.put("autologinkeeptime", String.valueOf(autoLoginKeepTime));
    }

    /** 账号密码登录 */
    public LoginRequest(Context context, String account, String password, boolean autoLogin, int autoLoginKeepTime) {
        // autoLogin true is sent as "1" and false as "0".
        this(context, "password", autoLogin ? 1 : 0, autoLoginKeepTime);
        params.put("account", account);
        params.put("password", password);
    }

    /** 手机验证码登录，sessionKey为服务器要求手机验证时给出的值 */
    public LoginRequest(Context context, String sessionKey, String verifyCode, int autoLogin, int autoLoginKeepTime) {
        this(context, "phonecode", autoLogin, autoLoginKeepTime);
        params.put("sessionkey", sessionKey);
        params.put("code", verifyCode);
    }

    /** eKey登录（isEKey为true）或eCard登录，password为eCard各段密码以“|”连接 */
    public LoginRequest(Context context, String guid, String password, boolean isEKey) {
        // eKey and eCard calls never ask for automatic login, because both values are sent as "0".
        this(context, isEKey ? "ekey" : "ecard", 0, 0);
        params.put("guid", guid);
        params.put("password", password);
    }

    /** 图片验证码登录 */
    public LoginRequest(Context context, String guid, String userInputVerifyCode) {
        this(context, "imagecode", 0, 0);
        params.put("guid", guid);
        params.put("code", userInputVerifyCode);
    }

    /**
     * Returns the live map rather than a copy, so changes made by a caller reach the request.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
