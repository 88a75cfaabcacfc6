package com.teldatix.nn.model.request;

/**
 * 用户的小组
 */
public class TopicListRequest2 extends BaseRequest {
	private String aimu_id;
	private int page;
	private int number;

	public String getAimu_id() {
		return aimu_id;
	}

	public void setAimu_id(String aimu_id) {
		this.aimu_id = aimu_id;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
