/*
 * Holds the fields for saving continuation content: r_title and r_desc as text, f_id and r_type as
 * longs, plus the md5_token credential.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 
 * 向作品中提交续写内容的请求类
 *
 */
public class SecondrecommendSaveRequest extends BaseRequest {
    /**
     * 用户凭证
     */
    private String md5_token;
    private String r_desc;
    private String r_title;
    /**
     * f_id and r_type are longs that read 0 when never set; the class does not reject that value.
     */
    private long f_id;
    private long r_type;
    public String getMd5_token() {
        return md5_token;
    }
    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }
    public String getR_desc() {
        return r_desc;
    }
    public void setR_desc(String r_desc) {
        this.r_desc = r_desc;
    }
    public String getR_title() {
        return r_title;
    }
    public void setR_title(String r_title) {
        this.r_title = r_title;
    }
    public long getF_id() {
        return f_id;
    }
    public void setF_id(long f_id) {
        this.f_id = f_id;
    }
    public long getR_type() {
        return r_type;
    }
    public void setR_type(long r_type) {
        this.r_type = r_type;
    }
}
