package com.teldatix.nn.model.request;

/**
 * 专辑列表
 */
public class SetListRequest extends BaseRequest {
}
