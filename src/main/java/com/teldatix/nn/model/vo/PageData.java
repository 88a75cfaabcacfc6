package com.teldatix.nn.model.vo;

/**
 * 分页
 */
public class PageData extends ApiResponse {
}
