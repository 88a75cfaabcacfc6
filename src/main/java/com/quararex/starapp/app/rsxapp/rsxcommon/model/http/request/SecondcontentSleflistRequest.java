/*
 * Requests a page of the caller's own content, given by no and number, filtered by state and type,
 * together with the md5_token credential.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

public class SecondcontentSleflistRequest extends BaseRequest {

    private int no;
    private int number;
    private String md5_token;
    /**
     * 不传则查所有 0待审核,1审核通过,2审核未通过,3正在续写,
     */
    private int c_state;
    /**
     * 不传则查所有 0漫画,1小说
     */
    private int c_type;

    public String getMd5_token() {
        return md5_token;
    }

    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

    /**
     * c_state and c_type are ints, so they can never be left out. When not set they hold 0, which
     * the field comments map to a specific state and type.
     */
    public int getC_state() {
        return c_state;
    }

    public void setC_state(int c_state) {
        this.c_state = c_state;
    }

    public int getC_type() {
        return c_type;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
