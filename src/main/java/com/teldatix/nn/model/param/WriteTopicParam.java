package com.teldatix.nn.model.param;

import com.teldatix.nn.model.request.BaseRequest;

/**
 * 发话题
 */
public class WriteTopicParam extends BaseRequest {
	private String md5_token;
	private long g_id;
	private long gc_id;
	private String title;
	private String desc;
	private int imagesize;

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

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
