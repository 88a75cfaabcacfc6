/*
 * Carries the push records of a board push reply; pushs is null until setPushs runs, so check it
 * before iterating.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Push;

import java.util.ArrayList;

public class BoardPushResponse extends BaseResponse {

	/**
	 * 推送数据
	 */
	private ArrayList<Push> pushs;

	public ArrayList<Push> getPushs() {
		return pushs;
	}

	public void setPushs(ArrayList<Push> pushs) {
		this.pushs = pushs;
	}
}
