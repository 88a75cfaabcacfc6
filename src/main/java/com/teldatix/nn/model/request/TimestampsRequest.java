/*
 * Request carrying six long timestamps plus md5_token on top of BaseRequest: time, msgtime,
 * systime, talktime, lovetime and attentiontime. Each setter stores its value unchanged, and every
 * timestamp is 0 until set. The time and msgtime pair matches MsgTimeRequest, but here the
 * accessor is spelled Msgtime, so getter-based mapping names it msgtime.
 */
package com.teldatix.nn.model.request;

public class TimestampsRequest extends BaseRequest {
	private long time;
	private long msgtime;
	private long systime;
	private String md5_token;
	private long talktime;
	private long lovetime;
	private long attentiontime;

	public long getTalktime() {
		return talktime;
	}

	public void setTalktime(long talktime) {
		this.talktime = talktime;
	}

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getMsgtime() {
		return msgtime;
	}

	public void setMsgtime(long msgtime) {
		this.msgtime = msgtime;
	}

	public long getSystime() {
		return systime;
	}

	public void setSystime(long systime) {
		this.systime = systime;
	}

	public long getLovetime() {
		return lovetime;
	}

	public void setLovetime(long lovetime) {
		this.lovetime = lovetime;
	}

	public long getAttentiontime() {
		return attentiontime;
	}

	public void setAttentiontime(long attentiontime) {
		this.attentiontime = attentiontime;
	}
}
