/*
 * Plain request, not paged, carrying a long id and five strings: md5_token, title, desc, jpgname
 * and c_jpg, each stored as given.
 */
package com.teldatix.nn.model.request;

/**
 * 保存文集
 */
public class SaveCollectedWorksRequest extends BaseRequest {
	/**
	 * Primitive long, so an id that was never set reads as 0, not null.
	 */
	private long id;
	private String md5_token;
	private String title;
	private String desc;
	/**
	 * jpgname and c_jpg are separate strings, and each must be set on its own.
	 */
	private String jpgname;
	private String c_jpg;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getJpgname() {
		return jpgname;
	}

	public void setJpgname(String jpgname) {
		this.jpgname = jpgname;
	}

	public String getC_jpg() {
		return c_jpg;
	}

	public void setC_jpg(String c_jpg) {
		this.c_jpg = c_jpg;
	}
}
