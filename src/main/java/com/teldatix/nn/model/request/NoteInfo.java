/*
 * Request with g_id, n_id, md5_token, title, jpgname and n_jpg String properties on top of
 * BaseRequest, each stored as given. It mirrors GroupInfo's shape, with n_id and n_jpg in place of
 * desc and g_jpg.
 */
package com.teldatix.nn.model.request;

public class NoteInfo extends BaseRequest {
	private String g_id;
	private String n_id;
	private String md5_token;
	private String title;
	private String jpgname;
	private String n_jpg;

	public String getG_id() {return this.g_id;}

	public void setG_id(String value) { this.g_id = value; }

	public String getN_id() {return this.n_id;}

	public void setN_id(String value) { this.n_id = value; }

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

	public String getTitle() {return this.title;}

	public void setTitle(String value) { this.title = value; }

	public String getJpgname() {
		return this.jpgname;
	}

	public void setJpgname(String value) {
		this.jpgname = value;
	}

	public String getN_jpg() {return this.n_jpg;}

	public void setN_jpg(String value) { this.n_jpg = value; }

}
