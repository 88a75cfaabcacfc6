/*
 * Requests one page of data with the md5_token credential; number sets the page size and no is
 * sent alongside it unchanged.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

public class BoardPushsRequest extends BaseRequest {

    /**
     * An int, so it reads 0 when never set rather than being absent.
     */
    private int no;
    /**
     * 每页数据数量
     */
    private int number;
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

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

}
