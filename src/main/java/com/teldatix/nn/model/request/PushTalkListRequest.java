package com.teldatix.nn.model.request;

/**
 * 推送会话分页
 */
public class PushTalkListRequest extends BaseRequest {
}
