/*
 * Request holder for six values (two long ids, md5_token, title, desc and an int imagesize), each
 * with a plain getter and setter and no validation.
 */
package com.teldatix.nn.model.request;

public class AlbumInfo extends BaseRequest {
	/**
	 * Both long ids default to 0 when never set, so a zero here may mean either unset or a real
	 * zero.
	 */
	private long g_id;
	private long gc_id;
	private String md5_token;
	private String title;
	private String desc;
	/**
	 * Stored as given; nothing bounds it, so negative values pass through unchanged.
	 */
	private int imagesize;

	public long getG_id() {
		return g_id;
	}

	public void setG_id(long g_id) {
		this.g_id = g_id;
	}

	public long getGc_id() {
		return gc_id;
	}

	public void setGc_id(long gc_id) {
		this.gc_id = gc_id;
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

	public int getImagesize() {
		return imagesize;
	}

	public void setImagesize(int imagesize) {
		this.imagesize = imagesize;
	}

}
