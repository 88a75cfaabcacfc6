package com.teldatix.nn.model.request;

/**
 * 话题的帖子分页
 */
public class CommentListRequest2 extends BaseRequest {
	private long g_id;
	private int page;
	private int number;

	public long getG_id() {
		return g_id;
	}

	public void setG_id(long g_id) {
		this.g_id = g_id;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
