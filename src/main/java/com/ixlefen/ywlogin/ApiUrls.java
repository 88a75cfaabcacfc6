package com.ixlefen.ywlogin;

import com.base.android.common.http.HttpConfig;

/**
 * Addresses of the login server. Each goes through HttpConfig.resolve, so the one server setting
 * points them at another host.
 */
public class ApiUrls {
    private static final String HOST = "https://ptlogin.ywsdk.example";

    private static String url(String path) {
        return HttpConfig.resolve(HOST + path);
    }

    public static String getLoginUrl() {
        return url("/ywsdk/login");
    }

    public static String getCheckAccountUrl() {
        return url("/ywsdk/checkaccount");
    }

    /** Asks for a session key, and for an image code when the server wants one. */
    public static String getValidateCodeUrl() {
        return url("/ywsdk/validatecode");
    }

    public static String getSendPhoneCodeUrl() {
        return url("/ywsdk/sendphonecode");
    }

    public static String getPhoneCodeLoginUrl() {
        return url("/ywsdk/phonecodelogin");
    }

    public static String getAutoCheckLoginUrl() {
        return url("/ywsdk/autocheck");
    }

    public static String getPhoneAreaUrl() {
        return url("/ywsdk/phonearea");
    }

    public static String getReSendEmailUrl() {
        return url("/ywsdk/resendemail");
    }
}
