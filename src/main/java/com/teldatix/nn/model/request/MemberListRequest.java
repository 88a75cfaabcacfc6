package com.teldatix.nn.model.request;

/**
 * 小组成员分页
 */
public class MemberListRequest extends BaseRequest {
	private String g_id;
	private int page;
	private int number;

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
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
