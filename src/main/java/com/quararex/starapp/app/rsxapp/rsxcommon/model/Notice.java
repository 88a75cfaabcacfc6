package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

/**
 * A pushed notice: its text and when it was sent.
 */
public class Notice implements Serializable {

	private String msg;
	private String createtime;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
