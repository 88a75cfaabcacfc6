package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

public class Author implements Serializable {

	private String u_id;
	private String u_name;
	private String u_icon;
	private String u_size;
	private int isAttention;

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

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
}
