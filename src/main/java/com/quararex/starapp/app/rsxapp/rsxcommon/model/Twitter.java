/*
 * Serializable row of GroupInfoResponse's twitters list; each accessor reads or writes its field
 * as is, and create_date stays the server's string, never parsed into a date here.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

/**
 * A post (帖子) in a group's list: its author, when it was posted, its title and its reply count.
 */
public class Twitter implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
	 * adding a field does not by itself stop older serialized posts from being read.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String u_icon;
	private String u_name;
	private String create_date;
	private int reply_num;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getU_icon() {
		return u_icon;
	}

	public void setU_icon(String u_icon) {
		this.u_icon = u_icon;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getReply_num() {
		return reply_num;
	}

	public void setReply_num(int reply_num) {
		this.reply_num = reply_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
