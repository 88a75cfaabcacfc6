/*
 * Response wrapper that adds one Content object, read from and written to the "content" key, to
 * what ApiResponse carries.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class ContentResult extends ApiResponse {
	private Content content;

	@JsonProperty("content")
	public Content getContent() {
		return content;
	}

	@JsonSetter("content")
	public void setContent(final Content content) {
		this.content = content;
	}
}
