package com.teldatix.nn.model.request;

/**
 * 阅读首页分页
 */
public class ReadPageRequest extends BaseRequest {
}
