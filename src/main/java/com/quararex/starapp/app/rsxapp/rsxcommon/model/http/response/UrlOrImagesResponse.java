/*
 * Carries two UrlAndImage entries, one for today and one for the next day, on top of BaseResponse;
 * either may be null until its setter runs.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.UrlAndImage;

public class UrlOrImagesResponse extends BaseResponse {

	/**
	 * 今天
	 */
	private UrlAndImage today;

	/**
	 * 明天
	 */
	private UrlAndImage nextday;

	public UrlAndImage getToday() {
		return today;
	}

	public void setToday(UrlAndImage today) {
		this.today = today;
	}

	public UrlAndImage getNextday() {
		return nextday;
	}

	public void setNextday(UrlAndImage nextday) {
		this.nextday = nextday;
	}
}
