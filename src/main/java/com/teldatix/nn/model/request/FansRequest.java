package com.teldatix.nn.model.request;

/**
 * 粉丝/关注列表
 */
public class FansRequest extends BaseRequest {
	private String aimu_id;
	private int return_type;
	private int page;
	private int number;

	public String getAimu_id() {
		return aimu_id;
	}

	public void setAimu_id(String aimu_id) {
		this.aimu_id = aimu_id;
	}

	public int getReturn_type() {
		return return_type;
	}

	public void setReturn_type(int return_type) {
		this.return_type = return_type;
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
