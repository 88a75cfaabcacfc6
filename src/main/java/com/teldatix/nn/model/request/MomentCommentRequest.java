/*
 * Paging request that adds the string n_id, which is null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 动态评论分页
 */
public class MomentCommentRequest extends PageRequest {
	private String n_id;

	public String getN_id() {
		return n_id;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
	}
}
