/*
 * Carries the reply to a chapter submission: a long state code, a message and the full chapter as
 * a Contentall, on top of whatever BaseResponse holds; each field keeps its default until set.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;

public class ContentSubmitResponse extends BaseResponse {
	private long state;
	/**
	 * 响应消息
	 */
	private String msg;

	/**
	 * 章节信息
	 */
	private Contentall content;

	public long getState() {
		return state;
	}

	public void setState(long state) {
		this.state = state;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public Contentall getContent() {
		return content;
	}

	public void setContent(Contentall content) {
		this.content = content;
	}
}
