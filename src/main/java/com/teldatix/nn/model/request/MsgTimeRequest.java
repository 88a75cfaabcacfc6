/*
 * Adds two long times and md5_token to BaseRequest. Both times stay 0 until set.
 */
package com.teldatix.nn.model.request;

public class MsgTimeRequest extends BaseRequest {
	private long time;
	private long msgtime;
	private String md5_token;

	public String getMd5_token() {return this.md5_token;}

	public void setMd5_token(String value) { this.md5_token = value; }

	public long getTime() {return this.time;}

	public void setTime(long value) { this.time = value; }

	/**
	 * The accessors are spelled MsgTime while the field is msgtime, so getter-based mapping names
	 * this property msgTime.
	 */
	public long getMsgTime() {return this.msgtime;}

	public void setMsgTime(long value) { this.msgtime = value; }
}
