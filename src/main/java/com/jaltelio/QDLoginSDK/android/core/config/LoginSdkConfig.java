package com.jaltelio.QDLoginSDK.android.core.config;

import android.content.Context;

import com.base.android.common.http.HttpConfig;

/**
 * What OpenAPI.init was given. The server address goes through HttpConfig.resolve, so the one
 * server setting points it at another host.
 */
public class LoginSdkConfig {
    private static final String HOST = "https://login.qdsdk.example";

    private static boolean initialized = false;
    private static String appId;
    private static String appKey;
    private static String requestErrorMsg;
    private static String pwdErrorMsg;
    private static String registerErrorMsg;

    /**
     * sslCerFileName names a certificate to trust; the system's trust store is used here.
     */
    public static synchronized void init(Context context, String appId, String appKey, String requestErrorMsg,
            String pwdErrorMsg, String registerErrorMsg, String sslCerFileName) {
        LoginSdkConfig.appId = appId;
        LoginSdkConfig.appKey = appKey;
        LoginSdkConfig.requestErrorMsg = requestErrorMsg;
        LoginSdkConfig.pwdErrorMsg = pwdErrorMsg;
        LoginSdkConfig.registerErrorMsg = registerErrorMsg;
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static String getUrl(String path) {
        return HttpConfig.resolve(HOST + path);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** 网络请求失败时给用户的文案 */
    public static String getRequestErrorMsg() {
        return requestErrorMsg;
    }

    /** 密码错误时给用户的文案 */
    public static String getPwdErrorMsg() {
        return pwdErrorMsg;
    }

    /** 注册失败时给用户的文案 */
    public static String getRegisterErrorMsg() {
        return registerErrorMsg;
    }
}
