package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Notice;

import java.util.List;

/**
 * One page of the pushed notices, and how many there are in all.
 */
public class MsgNoticeResponse extends BaseResponse {

	private List<Notice> notices_push;

	private int total_push;

	public List<Notice> getNotices_push() {
		return notices_push;
	}

	public void setNotices_push(List<Notice> notices_push) {
		this.notices_push = notices_push;
	}

	public int getTotal_push() {
		return total_push;
	}

	public void setTotal_push(int total_push) {
		this.total_push = total_push;
	}
}
