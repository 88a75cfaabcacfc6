package com.quararex.starapp.app.rsxapp.rsxcommon.model;

/**
 * A content's author: a user (u_id, u_name, u_icon, u_size) and whether the reader follows them.
 */
public class Author extends User {

	private int isAttention;

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
}
