/*
 * Sends nothing but the md5_token, which stays null until setMd5_token is called.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 请求获取用户信息对象
 */
public class UserInfoRequest extends BaseRequest {
    /**
     * 用来验证用户的凭证
     */
    private String md5_token;

    public String getMd5_token() {
        return md5_token;
    }

    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

}
