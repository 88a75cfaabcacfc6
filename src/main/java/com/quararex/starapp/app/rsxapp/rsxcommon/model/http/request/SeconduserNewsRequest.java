/*
 * Paging request bean with a getter and setter for each of its three fields; no is the page index
 * and number the rows per page, both passed on as given with no check for zero or negative values.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 关注的作者的动态的请求：用户凭证，第几页，每页条数
 */
public class SeconduserNewsRequest extends BaseRequest {
	private String md5_token;
	private int no;
	private int number;

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
