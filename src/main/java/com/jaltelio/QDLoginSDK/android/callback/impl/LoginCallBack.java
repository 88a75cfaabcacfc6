package com.jaltelio.QDLoginSDK.android.callback.impl;

/**
 * 登陆回调
 * 
 */
public interface LoginCallBack {
    /**
     * @param flag 状态码
     * @param result 状态码对应的文案
     * @param data
     * @param reserved
     */
    public abstract void callback(int flag, String result, String data, String reserved);
}
