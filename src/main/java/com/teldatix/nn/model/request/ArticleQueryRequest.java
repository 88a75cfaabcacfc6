/*
 * Plain request that adds an int type, which is 0 until set.
 */
package com.teldatix.nn.model.request;

/**
 * 文章详情查询
 */
public class ArticleQueryRequest extends BaseRequest {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
