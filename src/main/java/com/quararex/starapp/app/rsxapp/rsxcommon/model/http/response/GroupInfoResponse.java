package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Twitter;

import java.util.ArrayList;

/**
 * A page of a group's posts, the group's post count, and whether the user is in the group (1) or not (0).
 */
public class GroupInfoResponse extends BaseResponse {
	private int is_in_group;
	private int total;
	private ArrayList<Twitter> twitters;

	public int getIs_in_group() {
		return is_in_group;
	}

	public void setIs_in_group(int is_in_group) {
		this.is_in_group = is_in_group;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<Twitter> getTwitters() {
		return twitters;
	}

	public void setTwitters(ArrayList<Twitter> twitters) {
		this.twitters = twitters;
	}
}
