/*
 * Holds one string of content on top of the fields inherited from BaseRequest, through a plain
 * getter and setter.
 */
package com.teldatix.nn.entity;

import com.teldatix.nn.model.request.BaseRequest;

public class Article extends BaseRequest {
	private String content;

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
