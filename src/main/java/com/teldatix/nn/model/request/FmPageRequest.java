package com.teldatix.nn.model.request;

/**
 * 电台首页分页
 */
public class FmPageRequest extends BaseRequest {
	private int page;
	private int number;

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
