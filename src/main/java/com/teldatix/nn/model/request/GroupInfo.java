/*
 * Request with g_id, md5_token, title, desc, jpgname and g_jpg String properties on top of
 * BaseRequest. Each setter stores its value unchanged, and unset properties stay null.
 */
package com.teldatix.nn.model.request;

public class GroupInfo extends BaseRequest {
	private String g_id;
	private String md5_token;
	private String title;
	private String desc;
	private String jpgname;
	private String g_jpg;

	public String getG_id() {return this.g_id;}

	public void setG_id(String value) { this.g_id = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

	public String getTitle() {return this.title;}

	public void setTitle(String value) { this.title = value; }

	public String getDesc() {
		return this.desc;
	}

	public void setDesc(String value) {
		this.desc = value;
	}

	/**
	 * jpgname and g_jpg are kept separately, and nothing here links one to the other.
	 */
	public String getJpgname() {
		return this.jpgname;
	}

	public void setJpgname(String value) {
		this.jpgname = value;
	}

	public String getG_jpg() {
		return this.g_jpg;
	}

	public void setG_jpg(String value) {
		this.g_jpg = value;
	}

}
