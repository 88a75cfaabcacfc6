package com.jaltelio.QDLoginSDK.android.callback.impl;

/**
 * 注册回调
 * 
 */
public interface RegisterCallBack {
    /**
     * @param result 状态码
     * @param data 状态码对应的文案
     * @param reserved
     * @param reserved3
     */
    public abstract void callback(int result, String data, String reserved, String reserved3);
}
