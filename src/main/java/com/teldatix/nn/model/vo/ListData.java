package com.teldatix.nn.model.vo;

/**
 * 列表
 */
public class ListData extends ApiResponse {
}
