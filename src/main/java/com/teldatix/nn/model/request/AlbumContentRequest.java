package com.teldatix.nn.model.request;

/**
 * 专辑内容分页
 */
public class AlbumContentRequest extends BaseRequest {
	private String s_id;
	private int page;
	private int number;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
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
