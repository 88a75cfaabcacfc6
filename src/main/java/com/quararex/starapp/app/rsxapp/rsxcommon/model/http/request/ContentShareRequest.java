/*
 * Pairs the md5_token credential with the String id of the content being shared; both stay null
 * until set.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 分享内容的Request
 */
public class ContentShareRequest extends BaseRequest {
    /**
     * 用户凭证
     */
    private String md5_token;
    /**
     * 内容id
     */
    private String c_id;

    public String getMd5_token() {
        return md5_token;
    }

    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

}
