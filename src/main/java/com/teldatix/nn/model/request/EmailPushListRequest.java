package com.teldatix.nn.model.request;

/**
 * 邮件推送列表
 */
public class EmailPushListRequest extends BaseRequest {
}
