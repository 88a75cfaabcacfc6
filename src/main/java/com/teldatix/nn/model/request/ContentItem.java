/*
 * Request carrying the fields of one content entry on top of BaseRequest: title, description, body
 * text, image names, key, label, category id and md5_token. Every setter stores its argument
 * unchanged except setC_info, which stores the text as returned by ArticleUtils.toHalfWidth.
 */
package com.teldatix.nn.model.request;

import com.teldatix.nn.util.ArticleUtils;

public class ContentItem extends BaseRequest {
	private String c_info;
	private String c_jpg;
	private String c_title;
	private String c_desc;
	private String s_id;
	/**
	 * isSumbit, co_id, c_id and cateid are primitives, so they default to 0 when never set.
	 */
	private int isSumbit;
	private long co_id;
	private long c_id;
	private String md5_token;
	private String jpgname;
	private String c_key;
	private String label;
	private long cateid;
	public long getCo_id() {
		return co_id;
	}

	public void setCo_id(long co_id) {
		this.co_id = co_id;
	}

	public long getC_id() {
		return c_id;
	}

	public void setC_id(long c_id) {
		this.c_id = c_id;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public String getJpgname() {
		return jpgname;
	}

	public void setJpgname(String jpgname) {
		this.jpgname = jpgname;
	}

	public String getC_title() {
		return c_title;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

	public String getC_info() {
		return c_info;
	}

	/**
	 * Because the conversion happens in the setter, every caller gets it on write. getC_info
	 * returns the converted text rather than the original, and a null argument is passed straight
	 * to toHalfWidth.
	 */
	public void setC_info(String c_info) {
		this.c_info = ArticleUtils.toHalfWidth(c_info);
	}

	public String getC_jpg() {
		return c_jpg;
	}

	public void setC_jpg(String c_jpg) {
		this.c_jpg = c_jpg;
	}

	public String getC_desc() {
		return c_desc;
	}

	public void setC_desc(String c_desc) {
		this.c_desc = c_desc;
	}

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public int getIsSumbit() {
		return isSumbit;
	}

	public void setIsSumbit(int isSumbit) {
		this.isSumbit = isSumbit;
	}

	public String getC_key() {
		return c_key;
	}

	public void setC_key(String c_key) {
		this.c_key = c_key;
	}
	/**
	 * The accessors are spelled Lable while the field is label. A mapper that finds properties
	 * through getters and setters therefore names this property lable.
	 */
	public String getLable() {
		return label;
	}

	public void setLable(String lable) {
		this.label = lable;
	}


	public long getCateid() {
		return cateid;
	}

	public void setCateid(long cateid) {
		this.cateid = cateid;
	}

}
