package com.teldatix.nn.model.request;

/**
 * 文集内容分页
 */
public class CommentListRequest4 extends BaseRequest {
	private long co_id;
	private int page;
	private int number;

	public long getCo_id() {
		return co_id;
	}

	public void setCo_id(long co_id) {
		this.co_id = co_id;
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
