/*
 * Records a completed payment: payid as a String, and the work id and price as longs. Unlike most
 * requests here it has no md5_token field, and this class does not fix the price unit.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 上传支付成功的日志Request
 */
public class SeconduserPaylogRequest extends BaseRequest {
    /**
     * 订单ID
     */
    private String payid;
    /**
     * 作品ID
     */
    private long c_id;
    /**
     * 作品价格
     */
    private long price;

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public long getC_id() {
        return c_id;
    }

    public void setC_id(long c_id) {
        this.c_id = c_id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

}
