/*
 * Paging request that adds the string aimu_id, which is null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 用户的动态
 */
public class MomentListRequest2 extends PageRequest {
	private String aimu_id;

	public String getAimu_id() {
		return aimu_id;
	}

	public void setAimu_id(String aimu_id) {
		this.aimu_id = aimu_id;
	}
}
