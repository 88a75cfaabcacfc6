package com.teldatix.nn.model.request;

/**
 * 我创建/参与的话题
 */
public class TopicListRequest extends BaseRequest {
	private String md5_token;
	private int page;
	private int number;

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
