package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

/**
 * 支付日志响应结果
 */
public class SeconduserPaylogResponse extends BaseResponse {
}
