package com.teldatix.nn.ui.view;

import android.view.View;

import com.teldatix.nn.model.vo.GroupInfo;

/**
 * The join/exit button of an OmnibusGroupView row. Key 2 means not joined, so the tap joins;
 * any other key exits. The row index is kept on the view for the response.
 */
class JoinClickListener implements View.OnClickListener {
	private OmnibusGroupView groupView;
	private int position;
	private GroupInfo group;

	JoinClickListener(OmnibusGroupView groupView, int position, GroupInfo group) {
		this.groupView = groupView;
		this.position = position;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		groupView.position = position;
		if (group.getKey() == 2) {
			groupView.joinGroup(group.getId());
		} else {
			groupView.exitGroup(group.getId());
		}
	}
}
