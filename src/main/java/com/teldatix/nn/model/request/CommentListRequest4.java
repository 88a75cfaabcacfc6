/*
 * Paging request that adds co_id as a long, which is 0 until set.
 */
package com.teldatix.nn.model.request;

/**
 * 文集内容分页
 */
public class CommentListRequest4 extends PageRequest {
	private long co_id;

	public long getCo_id() {
		return co_id;
	}

	public void setCo_id(long co_id) {
		this.co_id = co_id;
	}
}
