/*
 * Plain request, not paged, carrying five strings: n_id, md5_token, title, jpgname and n_jpg. Each
 * is stored as given and stays null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 发布动态
 */
public class MomentPublishRequest extends BaseRequest {
	private String n_id;
	private String md5_token;
	private String title;
	/**
	 * jpgname and n_jpg are independent fields; setting one leaves the other untouched.
	 */
	private String jpgname;
	private String n_jpg;

	public String getN_id() {
		return n_id;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJpgname() {
		return jpgname;
	}

	public void setJpgname(String jpgname) {
		this.jpgname = jpgname;
	}

	public String getN_jpg() {
		return n_jpg;
	}

	public void setN_jpg(String n_jpg) {
		this.n_jpg = n_jpg;
	}
}
