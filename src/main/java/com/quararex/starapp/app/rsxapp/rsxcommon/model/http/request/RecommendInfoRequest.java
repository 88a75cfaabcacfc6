package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * Asks for one page (no, from 1; number a page) of the pictures of album r_id.
 */
public class RecommendInfoRequest extends BaseRequest {
	private int r_id;
	private int no;
	private int number;

	public int getR_id() {
		return r_id;
	}

	public void setR_id(int r_id) {
		this.r_id = r_id;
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
