/*
 * Request carrying the word to look up; it stays null until setWord runs.
 */
package com.teldatix.nn.model.request;

/**
 * 搜索联想词
 */
public class AutoWordRequest extends BaseRequest {
	private String word;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
