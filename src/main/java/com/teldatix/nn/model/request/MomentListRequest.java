package com.teldatix.nn.model.request;

/**
 * 动态分页
 */
public class MomentListRequest extends PageRequest {
}
