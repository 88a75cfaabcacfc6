/*
 * Paging request that adds the string s_id to the page and number fields.
 */
package com.teldatix.nn.model.request;

/**
 * 专辑内容分页
 */
public class AlbumContentRequest extends PageRequest {
	private String s_id;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}
}
