package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.HotTeams;

import java.util.ArrayList;

/** The older API's group/querygroupid answer: the groups the signed-in user belongs to. */
public class GroupMygroupResponse extends BaseResponse {

	private ArrayList<HotTeams> group;

	public ArrayList<HotTeams> getGroup() {
		return group;
	}
	public void setGroup(ArrayList<HotTeams> group) {
		this.group = group;
	}
}
