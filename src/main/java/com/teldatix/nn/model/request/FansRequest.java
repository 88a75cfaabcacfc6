/*
 * Paging request that adds aimu_id and the int return_type; return_type is 0 until setReturn_type
 * is called.
 */
package com.teldatix.nn.model.request;

/**
 * 粉丝/关注列表
 */
public class FansRequest extends PageRequest {
	private String aimu_id;
	private int return_type;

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
}
