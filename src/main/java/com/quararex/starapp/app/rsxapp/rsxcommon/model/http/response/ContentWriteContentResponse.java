/*
 * Carries the reply to writing chapter content: a long state code, a message and the chapter as a
 * ContentSimple, where the submit reply uses Contentall; each field keeps its default until set.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

public class ContentWriteContentResponse extends BaseResponse {
	private long state;
	/**
	 * 响应消息
	 */
	private String msg;

	/**
	 * 章节信息
	 */
	private ContentSimple content;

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

	public ContentSimple getContent() {
		return content;
	}

	public void setContent(ContentSimple content) {
		this.content = content;
	}
}
