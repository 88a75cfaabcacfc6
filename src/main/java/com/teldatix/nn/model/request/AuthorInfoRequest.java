package com.teldatix.nn.model.request;

/**
 * 作者的文集
 */
public class AuthorInfoRequest extends BaseRequest {
	private String aim_id;
	private String md5_token;
	private int page;
	private int number;

	public String getAim_id() {
		return aim_id;
	}

	public void setAim_id(String aim_id) {
		this.aim_id = aim_id;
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
