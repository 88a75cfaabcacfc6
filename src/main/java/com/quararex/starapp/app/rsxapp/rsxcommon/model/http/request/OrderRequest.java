/*
 * Builds a billing order whose fields are all filled in the constructor. It takes the fee code and
 * derives orderNo and reqTime from the clock. It then hashes the concatenated fields plus a key
 * into sign. The setters overwrite single fields only and never recompute sign.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import com.base.android.common.util.HashUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Unlike the other requests here, this class does not extend the framework BaseRequest. The MD5 used for
 * signing comes from HashUtil.
 */
public class OrderRequest {

    // 商户ID
    private String mcpid = "YOUR_MCPID";
    // 订单号：前缀+毫秒数
    private String orderNo;
    // 计费代码
    private String feeCode = "10005001";

    // 请求时间，格式yyyyMMddHHmmss
    private String reqTime;

    // 签名：mcpid+feeCode+orderNo+reqTime+密钥 的摘要，转大写
    private String sign;

    // 支付界面的UI类型，9为自定义支付界面
    private String layout = "9";

    // 计费点代码
    private String cm = "M3660010";

    /**
     * 构造函数
     * 
     * @param feeCode
     */
    public OrderRequest(String feeCode) {
        super();
        this.feeCode = feeCode;
        // currentTimeMillis is read twice, so orderNo and reqTime can come from different
        // milliseconds, and even different seconds.
        this.orderNo = "shoporder" + String.valueOf(System.currentTimeMillis());
        // SimpleDateFormat uses the default time zone and yields a 14-digit local timestamp.
        this.reqTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                .currentTimeMillis()));
        // The hash depends on the order of the parts, so reordering mcpid, feeCode, orderNo,
        // reqTime and the key yields a different sign.
        String temp = mcpid + feeCode + orderNo + reqTime + "YOUR_SIGN_KEY";
        this.sign = HashUtil.hash(temp).toUpperCase();
    }

    public String getMcpid() {
        return mcpid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getFeeCode() {
        return feeCode;
    }

    public String getReqTime() {
        return reqTime;
    }

    public String getSign() {
        return sign;
    }

    public String getLayout() {
        return layout;
    }

    public String getCm() {
        return cm;
    }

    public void setMcpid(String mcpid) {
        this.mcpid = mcpid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setFeeCode(String feeCode) {
        this.feeCode = feeCode;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

}
