/*
 * Forwards each login request to the LoginClient singleton. Most calls take the ContentValues from
 * getCommonParams, put in their own fields, and call submit with a URL from ApiUrls and a
 * LoginClient request constant. Which YWCallBack method is called is decided by LoginClient from
 * that constant. The two SMS-code calls go through LoginClient.sendPhoneCheckCode instead.
 */
package com.ixlefen.ywlogin;

import android.content.ContentValues;
import android.content.Context;

import com.ixlefen.ywlogin.login.LoginClient;
import com.ixlefen.ywlogin.login.YWCallBack;

/**
 * 起点登录SDK入口。每个请求在线程池中执行，结果通过调用线程的Handler回调YWCallBack，所以要在有Looper的线程
 * （通常是主线程）调用。
 */
public class YWLogin {

    /**
     * 初始化SDK，登录前调用
     *
     * @param autoLogin         是否自动登录，1为是
     * @param autoLoginKeepTime 自动登录保持天数
     */
    public static void init(Context context, int appId, int areaId, String source, String imei, String deviceToken,
                            String version, int autoLogin, int autoLoginKeepTime, boolean debug) {
        // Every setting is passed on unchanged; nothing is checked here.
        LoginClient.getInstance().init(context, appId, areaId, source, imei, deviceToken, version,
                autoLogin, autoLoginKeepTime, debug);
    }

    /** 检查账号是否已存在，结果回调onCheckAccount */
    public static void checkAccount(String account, YWCallBack callback) {
        ContentValues params = LoginClient.getInstance().getCommonParams();
        params.put("account", account);
        LoginClient.getInstance().submit(ApiUrls.getCheckAccountUrl(), params, LoginClient.CHECK_ACCOUNT, callback);
    }

    /** 账号密码登录，成功回调onSuccess，需要图片验证码时回调onVerifyCodeLogin */
    public static void pwdLogin(String account, String password, YWCallBack callback) {
        // Password login is the image-code login with no session key, so the sessionkey and code
        // fields are left out.
        imageVerifyLogin(account, password, null, null, callback);
    }

    /** 带图片验证码的账号密码登录，sessionKey为onVerifyCodeLogin给出的logkey */
    public static void imageVerifyLogin(String account, String password, String sessionKey, String code,
                                        YWCallBack callback) {
        ContentValues params = LoginClient.getInstance().getCommonParams();
        params.put("account", account);
        params.put("password", password);
        // The code field is added only together with a session key, and it is put even when code
        // is null.
        if (sessionKey != null) {
            params.put("sessionkey", sessionKey);
            params.put("code", code);
        }
        LoginClient.getInstance().submit(ApiUrls.getLoginUrl(), params, LoginClient.LOGIN, callback);
    }

    /** 获取图片验证码，结果回调onGetValidateCode */
    public static void getValidateCode(YWCallBack callback) {
        // Needs only the common fields.
        LoginClient.getInstance().submit(ApiUrls.getValidateCodeUrl(), LoginClient.getInstance().getCommonParams(),
                LoginClient.VALIDATE_CODE, callback);
    }

    /**
     * 发送短信验证码。需要图片验证码时回调doValidate，否则直接发送并回调onSendPhoneCheckCode
     *
     * @param type 验证码用途
     */
    public static void sendPhoneCheckCode(String phone, int type, YWCallBack callback) {
        // Null code and session key make this a first request.
        LoginClient.getInstance().sendPhoneCheckCode(phone, type, null, null, callback);
    }

    /** 用已有的sessionKey和图片验证码重新发送短信验证码 */
    public static void verifyPhoneCode(String phone, int type, String code, String sessionKey, YWCallBack callback) {
        // The code comes before sessionKey here and in the LoginClient call; keep that order if
        // either signature changes.
        LoginClient.getInstance().sendPhoneCheckCode(phone, type, code, sessionKey, callback);
    }

    /** 短信验证码登录，phoneKey为onSendPhoneCheckCode给出的值 */
    public static void phoneCodeLogin(String phone, String phoneKey, String code, YWCallBack callback) {
        ContentValues params = LoginClient.getInstance().getCommonParams();
        params.put("phone", phone);
        // The phone key is sent together with the phone number and the code the user typed.
        params.put("phonekey", phoneKey);
        params.put("code", code);
        LoginClient.getInstance().submit(ApiUrls.getPhoneCodeLoginUrl(), params, LoginClient.CODE_LOGIN, callback);
    }

    /** 检查登录票据是否仍然有效，结果回调onAutoCheckLoginStatus */
    public static void autoCheckLogin(String ticket, YWCallBack callback) {
        ContentValues params = LoginClient.getInstance().getCommonParams();
        // Only the ticket is added to the common fields.
        params.put("ticket", ticket);
        LoginClient.getInstance().submit(ApiUrls.getAutoCheckLoginUrl(), params, LoginClient.AUTO_CHECK, callback);
    }

    /** 获取手机号地区列表，结果回调onGetPhoneArea */
    public static void getPhoneArea(YWCallBack callback) {
        // Needs only the common fields.
        LoginClient.getInstance().submit(ApiUrls.getPhoneAreaUrl(), LoginClient.getInstance().getCommonParams(),
                LoginClient.PHONE_AREA, callback);
    }

    /** 重发注册验证邮件，结果回调onReSendEmail */
    public static void reSendEmail(String account, YWCallBack callback) {
        ContentValues params = LoginClient.getInstance().getCommonParams();
        // The account is the only field added.
        params.put("account", account);
        LoginClient.getInstance().submit(ApiUrls.getReSendEmailUrl(), params, LoginClient.RESEND_EMAIL, callback);
    }
}
