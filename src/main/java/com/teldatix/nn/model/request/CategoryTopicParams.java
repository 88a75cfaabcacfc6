/*
 * Paging request that adds cate_id as a long, which is 0 until set.
 */
package com.teldatix.nn.model.request;

/**
 * 分类下的话题
 */
public class CategoryTopicParams extends PageRequest {
	private long cate_id;

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
	}
}
