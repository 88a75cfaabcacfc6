package com.teldatix.nn.model.request;

/**
 * 电台首页分页
 */
public class FmPageRequest extends PageRequest {
}
