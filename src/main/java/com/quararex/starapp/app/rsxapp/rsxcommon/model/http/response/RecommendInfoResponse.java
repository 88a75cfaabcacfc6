/*
 * Extends BaseResponse, so isSuccess tells whether the answer can be read. recommend describes the
 * album itself, and contents holds only the page asked for by RecommendInfoRequest's no and
 * number; either field stays null if never set.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Recommend;

import java.util.ArrayList;

/**
 * An album (recommend) with one page of its pictures (contents).
 */
public class RecommendInfoResponse extends BaseResponse {

	private Recommend recommend;

	private ArrayList<ContentSimple> contents;

	public Recommend getRecommend() {
		return recommend;
	}

	public void setRecommend(Recommend recommend) {
		this.recommend = recommend;
	}

	public ArrayList<ContentSimple> getContents() {
		return contents;
	}

	public void setContents(ArrayList<ContentSimple> contents) {
		this.contents = contents;
	}
}
