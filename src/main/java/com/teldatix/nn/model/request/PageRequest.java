/*
 * Base class of the paged requests: it adds the ints page and number on top of BaseRequest, and
 * both are 0 until set.
 */
package com.teldatix.nn.model.request;

/**
 * 分页
 */
public class PageRequest extends BaseRequest {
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
