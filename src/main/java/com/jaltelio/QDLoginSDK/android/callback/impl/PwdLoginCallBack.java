package com.jaltelio.QDLoginSDK.android.callback.impl;

/**
 * 账号密码，图片验证码，快盾密码的回调
 * 
 */
public interface PwdLoginCallBack extends LoginCallBack {

    /**
     * 手机验证码登陆的回调
     */
    void phoneVerifyCodeCallBack(int result, String reserved);

    /**
     * eKey登陆的回调
     */
    void eKeyCallBack(int result, String guid, String password, String reserved);

    /**
     * 图形验证码登陆的回调
     */
    void imageVerifyCodeCallBack(int result, String guid, String userInputVerifyCode, String reserved);

    /**
     * eCard登陆的回调，密码以拆开的数组返回
     */
    void eCardCallBack(int result, String message, String guid, String[] passwords);

}
