/*
 * Request bean for one page of author a_id's works: no picks the page and number sets its size.
 * md5_token, the user's token, has a setter but no getter, unlike the other three fields.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 作者作品列表的请求：作者id，第几页，每页条数；用户凭证由 AppDataManager 填上（看的人是否关注、喜欢）
 */
public class ContentAuthorlistRequest extends BaseRequest {
	private String md5_token;
	private int a_id;
	private int no;
	private int number;

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public int getA_id() {
		return a_id;
	}

	public void setA_id(int a_id) {
		this.a_id = a_id;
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
