/*
 * Request holding the paging values page and number plus lasttime, aimu_id and md5_token, added to
 * BaseRequest. Its setters store values unchanged.
 */
package com.teldatix.nn.model.request;

public class AimuPageRequest extends BaseRequest {
	private String lasttime;
	private String aimu_id;
	/**
	 * page and number are primitive ints, so if they are never set they stay 0 rather than null.
	 */
	private int page;
	private int number;
	private String md5_token;

	public String getMd5_token() {return this.md5_token;}
	
	public void setMd5_token(String value) { this.md5_token = value; }
	
	public String getLasttime() {
		return this.lasttime;
	}

	public void setLasttime(String value) {
		this.lasttime = value;
	}

	public String getAimu_id() {
		return this.aimu_id;
	}

	public void setAimu_id(String value) {
		this.aimu_id = value;
	}

	public int getPage() {
		return this.page;
	}

	public void setPage(int value) {
		this.page = value;
	}

	public int getNumber() {
		return this.number;
	}

	public void setNumber(int value) {
		this.number = value;
	}

}
