package com.ixlefen.ywlogin.login;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the results of the login requests. Each task in this package checks the callback for
 * null before calling it, so a null callback drops the result without error.
 */
public interface YWCallBack {
    /**
     * 错误回调函数，回调错误码和错误信息
     *
     * @param Error   错误码
     * @param message 错误信息
     */
    void onError(int Error, String message);

    /**
     * 成功回调函数
     *
     * @param object 服务器返回的数据
     */
    void onSuccess(JSONObject object);

    /**
     * 获取验证码图片回调函数，回调图片验证码图片url和验证码logkey
     *
     * @param sessionKey        图片验证码的logkey
     * @param imgSrc            验证码图片url
     * @param needValidateCode  是否需要验证码
     */
    void onGetValidateCode(String sessionKey, String imgSrc, boolean needValidateCode);

    /**
     * 验证码图片校验回调接口
     *
     * @param validate  验证码回调接口
     * @param sessionKey  验证码logKey
     * @param imgSrc 验证码图片
     */
    void doValidate(ImgValidateInterface validate, String sessionKey, String imgSrc);

    /**
     * 发送短信验证码回调函数，回调短信验证对应的phoneKey和sessionkey
     *
     * @param phoneKey      短信验证对应的phoneKey
     * @param sessionKey    短信验证对应的sessionkey
     */
    void onSendPhoneCheckCode(String phoneKey, String sessionKey);

    /**
     * 验证码登录回调函数，返回图片验证码的logkey和图片url
     *
     * @param sessionKey    图片验证码的logkey
     * @param imgSrc 验证码图片url
     */
    void onVerifyCodeLogin(String sessionKey, String imgSrc);

    /**
     * 检查账号是否已存在
     *
     * @param exist 是否已存在
     */
    void onCheckAccount(boolean exist);

    /**
     * 重发注册验证邮件回调函数
     *
     * @param data 服务器返回的data字段
     */
    void onReSendEmail(String data);

    /**
     * 获取手机对应的地区信息
     *
     * @param area 手机对应的地区信息
     */
    void onGetPhoneArea(JSONArray area);

    /**
     * 自动检查登录状态回调函数
     *
     * @param status 登录状态信息
     */
    void onAutoCheckLoginStatus(JSONObject status);
}
