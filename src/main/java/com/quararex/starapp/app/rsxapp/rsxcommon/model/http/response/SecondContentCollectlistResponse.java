package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

import java.util.ArrayList;

/**
 * A user's collected pieces (datastate "1" when there are some).
 */
public class SecondContentCollectlistResponse extends BaseResponse {

	private ArrayList<ContentSimple> contents;

	public ArrayList<ContentSimple> getContents() {
		return contents;
	}

	public void setContents(ArrayList<ContentSimple> contents) {
		this.contents = contents;
	}
}
