package com.teldatix.nn.model.param;

import com.teldatix.nn.model.request.PageRequest;

/**
 * 话题分类分页
 */
public class TopicCategoryListParam extends PageRequest {
}
