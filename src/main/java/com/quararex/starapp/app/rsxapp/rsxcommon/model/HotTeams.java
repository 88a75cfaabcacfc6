package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

/**
 * A group of the hot groups list, as the older API's group/hotgroup answer gives it: its icon,
 * name, creator, member count and newest post.
 */
public class HotTeams implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String group_icon;
	private String group_name;
	private String creator_name;
	private int group_member_num;
	private NewPost new_post;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGroup_icon() {
		return group_icon;
	}
	public void setGroup_icon(String group_icon) {
		this.group_icon = group_icon;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getCreator_name() {
		return creator_name;
	}
	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}
	public int getGroup_member_num() {
		return group_member_num;
	}
	public void setGroup_member_num(int group_member_num) {
		this.group_member_num = group_member_num;
	}
	public NewPost getNew_post() {
		return new_post;
	}
	public void setNew_post(NewPost new_post) {
		this.new_post = new_post;
	}
}
