/*
 * Carries a content list split into two lists of ContentSimple, images for picture items and words
 * for text items; either list is null until set, so check each one before use.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

import java.util.ArrayList;

public class SecondcontentMylistResponse extends BaseResponse {

	/**
	 * 图片类内容
	 */
	private ArrayList<ContentSimple> images;
	/**
	 * 文字类内容
	 */
	private ArrayList<ContentSimple> words;

	public ArrayList<ContentSimple> getImages() {
		return images;
	}

	public void setImages(ArrayList<ContentSimple> images) {
		this.images = images;
	}

	public ArrayList<ContentSimple> getWords() {
		return words;
	}

	public void setWords(ArrayList<ContentSimple> words) {
		this.words = words;
	}
}
