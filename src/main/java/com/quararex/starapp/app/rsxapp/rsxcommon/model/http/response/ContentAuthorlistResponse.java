package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

import java.util.List;

/**
 * One page of an author's works, with the number of all of them.
 */
public class ContentAuthorlistResponse extends BaseResponse {

	private List<ContentSimple> contents;

	private int total;

	public List<ContentSimple> getContents() {
		return contents;
	}

	public void setContents(List<ContentSimple> contents) {
		this.contents = contents;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
