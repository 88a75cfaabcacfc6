/*
 * Paging request that adds g_id as a long, which is 0 until set; in GroupNotesRequest, g_id is a
 * string instead.
 */
package com.teldatix.nn.model.request;

/**
 * 话题的帖子分页
 */
public class CommentListRequest2 extends PageRequest {
	private long g_id;

	public long getG_id() {
		return g_id;
	}

	public void setG_id(long g_id) {
		this.g_id = g_id;
	}
}
