package com.jaltelio.QDLoginSDK.android.callback.impl;

/**
 * 获取注册验证码的回调
 * 
 */
public interface RegisterVerifyCodeCallBack {
    /**
     * @param result 状态码
     * @param data 状态码对应的文案
     * @param isSuccess 是否成功
     * @param reserved 保留参数
     */
    void callback(int result, String data, boolean isSuccess, String reserved);
}
