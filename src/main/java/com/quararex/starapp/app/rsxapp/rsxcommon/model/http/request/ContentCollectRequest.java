/*
 * Sends the md5_token credential with either one content id (c_id) or several (c_ids), plus an int
 * type code. The class keeps both id fields and does not check which one is filled.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

public class ContentCollectRequest extends BaseRequest {

    /**
     * 用户凭证
     */
    private String md5_token;
    /**
     * 内容id
     */
    private String c_id;

    /**
     * Reads 0 until setType is called, and 0 is not among the codes listed on getType.
     */
    private int type;
    /**
     * 内容ids
     */
    private String c_ids;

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

    public String getC_ids() {
        return c_ids;
    }

    public void setC_ids(String c_ids) {
        this.c_ids = c_ids;
    }

    /**
     * 投稿w为7 引用为10 采集为5 续写为8
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
