package com.teldatix.nn.model.request;

/**
 * 分类下的文章
 */
public class ContentListRequest extends BaseRequest {
	private long c_id;
	private int page;
	private int number;

	public long getC_id() {
		return c_id;
	}

	public void setC_id(long c_id) {
		this.c_id = c_id;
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
