package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.HotTeams;

import java.util.ArrayList;

/** The older API's group/hotgroup answer: one page of hot groups, with the page size and count. */
public class GroupHotResponse extends BaseResponse {

	private ArrayList<HotTeams> group;
	private int page_size;
	private int page_count;

	public ArrayList<HotTeams> getGroup() {
		return group;
	}
	public void setGroup(ArrayList<HotTeams> group) {
		this.group = group;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
	public int pageSize() {
		return page_size;
	}
	public int pageCount() {
		return page_count;
	}
}
