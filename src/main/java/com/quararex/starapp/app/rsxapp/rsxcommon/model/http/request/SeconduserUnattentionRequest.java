/*
 * Pairs the md5_token credential with the a_id of the author to stop following; it has the same
 * two fields as SeconduserAttentionRequest.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 取消关注的Request
 */
public class SeconduserUnattentionRequest extends BaseRequest {
    /**
     * 用户凭证
     */
    private String md5_token;
    /**
     * 作者id
     */
    private String a_id;

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getMd5_token() {
        return md5_token;
    }

    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

}
