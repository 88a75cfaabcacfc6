/*
 * Serializable entry of BoardPushsResponse's pushs list: a User, a content reference (c_id,
 * c_type, c_image), a title, message text and lasttime. Each accessor reads or writes its field
 * directly with no checks; c_type is an int that reads 0 when unset, user is held by reference,
 * and lasttime stays an unparsed string.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

public class Push implements Serializable {

	private User user;
	private String c_id;
	private int c_type;
	private String c_image;
	private String title;
	private String msg;
	private String lasttime;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public int getC_type() {
		return c_type;
	}

	public void setC_type(int c_type) {
		this.c_type = c_type;
	}

	public String getC_image() {
		return c_image;
	}

	public void setC_image(String c_image) {
		this.c_image = c_image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
}
