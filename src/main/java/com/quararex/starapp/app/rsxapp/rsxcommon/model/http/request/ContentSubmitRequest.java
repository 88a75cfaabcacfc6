/*
 * Holds the content id and md5_token credential for a review submission; both start null and the
 * class does no checking.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 
 * 提交审核的请求对象
 *
 */
public class ContentSubmitRequest extends BaseRequest{
    private String c_id;
    private String md5_token;
    public String getC_id() {
        return c_id;
    }
    public void setC_id(String c_id) {
        this.c_id = c_id;
    }
    public String getMd5_token() {
        return md5_token;
    }
    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

}
