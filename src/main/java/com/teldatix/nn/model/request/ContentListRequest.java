/*
 * Paging request that adds c_id as a long, whereas ArticleCommentListRequest holds c_id as a
 * string.
 */
package com.teldatix.nn.model.request;

/**
 * 分类下的文章
 */
public class ContentListRequest extends PageRequest {
	private long c_id;

	public long getC_id() {
		return c_id;
	}

	public void setC_id(long c_id) {
		this.c_id = c_id;
	}
}
