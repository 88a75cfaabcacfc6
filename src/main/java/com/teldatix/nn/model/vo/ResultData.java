package com.teldatix.nn.model.vo;

/**
 * 结果
 */
public class ResultData extends ApiResponse {
}
