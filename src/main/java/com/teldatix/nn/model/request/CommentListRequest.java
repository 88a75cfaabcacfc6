package com.teldatix.nn.model.request;

/**
 * 帖子评论分页
 */
public class CommentListRequest extends BaseRequest {
	private String n_id;
	private int page;
	private int number;

	public String getN_id() {
		return n_id;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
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
