package com.teldatix.nn.model.request;

/**
 * 按类型的推送消息
 */
public class MessageListRequest extends BaseRequest {
}
