package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Push;

import java.util.ArrayList;

/**
 * One page of the messages sent to the signed-in user, and how many there are in all.
 */
public class BoardPushsResponse extends BaseResponse {

	private ArrayList<Push> pushs;

	private int total;

	public ArrayList<Push> getPushs() {
		return pushs;
	}

	public void setPushs(ArrayList<Push> pushs) {
		this.pushs = pushs;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
