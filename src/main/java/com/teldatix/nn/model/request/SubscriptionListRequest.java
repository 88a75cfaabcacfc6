/*
 * Paging request that adds the string aimu_id, which is null until set.
 */
package com.teldatix.nn.model.request;

/**
 * 订阅的专辑
 */
public class SubscriptionListRequest extends PageRequest {
	private String aimu_id;

	public String getAimu_id() {
		return aimu_id;
	}

	public void setAimu_id(String aimu_id) {
		this.aimu_id = aimu_id;
	}
}
