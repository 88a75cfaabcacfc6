/*
 * Request holder for one image entry: long g_id and gi_id, an int gi_seq, md5_token, jpgname,
 * g_jpg and a float scale, all with accessors that do no checking.
 */
package com.teldatix.nn.model.request;

public class PhotoItem extends BaseRequest {
	private long g_id;
	private String md5_token;
	private long gi_id;//图片ID
	/**
	 * Any int is accepted and it defaults to 0; nothing here ties it to gi_id.
	 */
	private int gi_seq;
	private String jpgname;
	private String g_jpg;
	/**
	 * A primitive float defaulting to 0.0f, so an unset scale reads as zero; NaN or negative
	 * values are stored as given.
	 */
	private float scale;
	public long getG_id() {
		return g_id;
	}
	public void setG_id(long g_id) {
		this.g_id = g_id;
	}
	
	public long getGi_id() {
		return gi_id;
	}
	public String getMd5_token() {
		return md5_token;
	}
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	public void setGi_id(long gi_id) {
		this.gi_id = gi_id;
	}
	public int getGi_seq() {
		return gi_seq;
	}
	public void setGi_seq(int gi_seq) {
		this.gi_seq = gi_seq;
	}
	public String getJpgname() {
		return jpgname;
	}
	public void setJpgname(String jpgname) {
		this.jpgname = jpgname;
	}
	public String getG_jpg() {
		return g_jpg;
	}
	public void setG_jpg(String g_jpg) {
		this.g_jpg = g_jpg;
	}
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	
}
