/*
 * Sends the md5_token credential with free-text feedback in msg; neither value is checked, trimmed
 * or length-limited here.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 用户反馈的Request
 *
 */
public class SeconduserComplainRequest extends BaseRequest {
    
    private String md5_token;
    private String msg;
    public String getMd5_token() {
        return md5_token;
    }
    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    

}
