/*
 * Paging request that adds the search word and the int s_type, which is 0 until set.
 */
package com.teldatix.nn.model.request;

/**
 * 搜索
 */
public class SearchRequest extends PageRequest {
	private String word;
	private int s_type;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getS_type() {
		return s_type;
	}

	public void setS_type(int s_type) {
		this.s_type = s_type;
	}
}
