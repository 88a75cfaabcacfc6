package com.teldatix.nn.model.vo;

/**
 * 详情
 */
public class DetailData extends ApiResponse {
}
