package com.teldatix.nn.model.request;

/**
 * 分类下的话题
 */
public class CategoryTopicParams extends BaseRequest {
	private long cate_id;
	private int page;
	private int number;

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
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
