/*
 * Holds the md5_token credential and the id of the work being reported.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 用于上报作品的请求对象
 */
public class SecondcontentReportRequest extends BaseRequest{
    private String md5_token;
    /**
     * The id is a long here, not a String as in most requests, so a String id has to be parsed
     * first.
     */
    private long c_id;
    public String getMd5_token() {
        return md5_token;
    }
    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }
    public long getC_id() {
        return c_id;
    }
    public void setC_id(long c_id) {
        this.c_id = c_id;
    }
    
}
