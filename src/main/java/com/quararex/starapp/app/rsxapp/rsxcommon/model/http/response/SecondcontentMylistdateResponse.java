/*
 * Carries a list of DateMap entries from the reply; the list is null until setDateMaps runs, so
 * check it before iterating.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.DateMap;

import java.util.ArrayList;

public class SecondcontentMylistdateResponse extends BaseResponse {

	private ArrayList<DateMap> dateMaps;

	public ArrayList<DateMap> getDateMaps() {
		return dateMaps;
	}

	public void setDateMaps(ArrayList<DateMap> dateMaps) {
		this.dateMaps = dateMaps;
	}

}
