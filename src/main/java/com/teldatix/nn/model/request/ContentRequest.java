package com.teldatix.nn.model.request;

/**
 * 文章列表
 */
public class ContentRequest extends BaseRequest {
}
