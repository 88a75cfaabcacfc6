/*
 * Serializable entry of SeconduserNewsResponse's usernewslist with plain accessors. u_id and
 * u_size are strings, where Twitter and HotTeams use int ids, so compare and show them as text;
 * createtime is likewise kept as an unparsed string.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

/**
 * 关注的作者的一条动态：作者id、名字、头像、作品数，动态的内容和时间
 */
public class Usernews implements Serializable {

	/**
	 * Fixed so Java serialization does not derive a version from the field layout.
	 */
	private static final long serialVersionUID = 1L;

	private String u_id;
	private String u_name;
	private String u_icon;
	private String u_size;
	private String msg;
	private String createtime;

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getU_icon() {
		return u_icon;
	}

	public void setU_icon(String u_icon) {
		this.u_icon = u_icon;
	}

	public String getU_size() {
		return u_size;
	}

	public void setU_size(String u_size) {
		this.u_size = u_size;
	}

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
