/*
 * Paging request that adds the string aimu_id and the int c_type; c_type is 0 until set.
 */
package com.teldatix.nn.model.request;

/**
 * 用户的收藏
 */
public class ContentListRequest2 extends PageRequest {
	private String aimu_id;
	private int c_type;

	public String getAimu_id() {
		return aimu_id;
	}

	public void setAimu_id(String aimu_id) {
		this.aimu_id = aimu_id;
	}

	public int getC_type() {
		return c_type;
	}

	public void setC_type(int c_type) {
		this.c_type = c_type;
	}
}
