package com.teldatix.nn.model.request;

/**
 * 我的文章
 */
public class PageRequest2 extends BaseRequest {
	private int action;
	private String md5_token;
	private int page;
	private int number;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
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
