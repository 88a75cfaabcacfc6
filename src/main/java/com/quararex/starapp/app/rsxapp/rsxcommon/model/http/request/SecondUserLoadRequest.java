/*
 * Carries the details for loading a user: the sdo_id, sdo_channel and sdo_token values, the device
 * imei, and c_ids holding the content pulled in by automatic login. Every field is a String that
 * stays null until set, and the class only stores the values without checking them.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

public class SecondUserLoadRequest extends BaseRequest {

    private String sdo_id;
    private String sdo_channel;
    private String sdo_token;
    private String imei;
    /**
     * 自动登录拉取下来的内容 ID
     */
    private String c_ids;


    public String getSdo_channel() {
        return sdo_channel;
    }

    public void setSdo_channel(String sdo_channel) {
        this.sdo_channel = sdo_channel;
    }

    public String getSdo_id() {
        return sdo_id;
    }

    public void setSdo_id(String sdo_id) {
        this.sdo_id = sdo_id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSdo_token() {
        return sdo_token;
    }

    public void setSdo_token(String sdo_token) {
        this.sdo_token = sdo_token;
    }

    public String getC_ids() {
        return c_ids;
    }

    public void setC_ids(String c_ids) {
        this.c_ids = c_ids;
    }
}
