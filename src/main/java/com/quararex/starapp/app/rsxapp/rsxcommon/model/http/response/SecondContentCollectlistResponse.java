/*
 * Answer bean on BaseResponse; total is kept apart from contents and is not derived from its size,
 * and contents stays null until setContents is called.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

import java.util.ArrayList;

/**
 * The pieces a user has collected: their count and the list.
 */
public class SecondContentCollectlistResponse extends BaseResponse {

	private int total;

	private ArrayList<ContentSimple> contents;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<ContentSimple> getContents() {
		return contents;
	}

	public void setContents(ArrayList<ContentSimple> contents) {
		this.contents = contents;
	}
}
