/*
 * Write-only request bean whose three string fields are only set here; datetime is taken as the
 * string given, with no date parsing or format check.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * 某一天发布的作品的请求：用户凭证，作者id，日期（SecondcontentMylistdateRequest 答的 datetime）
 */
public class SecondcontentMylistRequest extends BaseRequest {
	private String md5_token;
	private String author_id;
	private String datetime;

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
