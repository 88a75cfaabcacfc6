/*
 * Serializable summary of a post: numeric post and user ids, a title, posting and latest-reply
 * date strings, the poster's icon and name, and a reply count. It has plain getters and setters
 * only and does no parsing or checks.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

public class NewPost  implements Serializable{
	private static final long serialVersionUID = -6743468732374891513L;
	/**
	 * Post id as an int; it stays zero until set.
	 */
	private int id;
	/**
	 * Numeric user id, kept apart from u_name and u_icon, which are set separately.
	 */
	private int uid;
	private String title;
	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	private String put_date;
	public String getPut_date() {
		return put_date;
	}
	public void setPut_date(String put_date) {
		this.put_date = put_date;
	}
	/**
	 * Raw string like put_date, with no ordering check against it.
	 */
	private String new_reply_date;
	private String u_icon;
	private String u_name;
	/**
	 * Set independently of any reply list, so it is only as accurate as its source.
	 */
	private int reply_post_num;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNew_reply_date() {
		return new_reply_date;
	}
	public void setNew_reply_date(String new_reply_date) {
		this.new_reply_date = new_reply_date;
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
	public int getReply_post_num() {
		return reply_post_num;
	}
	public void setReply_post_num(int reply_post_num) {
		this.reply_post_num = reply_post_num;
	}
	
	
	
}
