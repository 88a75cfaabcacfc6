/*
 * Paging request that adds g_id as a string, which is null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 小组成员分页
 */
public class MemberListRequest extends PageRequest {
	private String g_id;

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
}
