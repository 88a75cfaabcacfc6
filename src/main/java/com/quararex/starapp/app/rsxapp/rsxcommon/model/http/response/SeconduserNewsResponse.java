package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Usernews;

import java.util.ArrayList;

/**
 * One page of the news of the authors the user follows, with the number of all of them.
 */
public class SeconduserNewsResponse extends BaseResponse {

	private ArrayList<Usernews> usernewslist;

	private int total;

	public ArrayList<Usernews> getUsernewslist() {
		return usernewslist;
	}

	public void setUsernewslist(ArrayList<Usernews> usernewslist) {
		this.usernewslist = usernewslist;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
