package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;

import java.util.ArrayList;

/**
 * One page of the signed-in user's own pieces in the asked state, and how many there are in all.
 */
public class SecondcontentSleflistResponse extends BaseResponse {

	private ArrayList<Contentall> contents;

	private int total;

	public ArrayList<Contentall> getContents() {
		return contents;
	}

	public void setContents(ArrayList<Contentall> contents) {
		this.contents = contents;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
