package com.teldatix.nn.model.request;

/**
 * 订阅记录
 */
public class SetRecordRequest extends BaseRequest {
}
