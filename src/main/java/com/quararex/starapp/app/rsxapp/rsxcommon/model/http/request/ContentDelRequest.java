/*
 * Holds only the md5_token credential and the String id of the item to delete.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 删除作品，续写内容 接口
 */
public class ContentDelRequest extends BaseRequest {
    /**
     * 凭证
     */
    private String md5_token;
    /**
     * 内容ID
     */
    private String c_id;

    /**
     * c_id is a String here, while the report and pay-log requests carry it as a long.
     */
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
