/*
 * Asks for a list by author_id and sends the caller's md5_token alongside it. The class does not
 * tie the two values to the same user.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 续写列表的请求对象
 */
public class SecondcontentMylistdateRequest extends BaseRequest {
    /**
     * 作者userid
     */
    private String author_id;
    /**
     * 用户凭证
     */
    private String md5_token;

    public String getMd5_token() {
        return md5_token;
    }

    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

}
