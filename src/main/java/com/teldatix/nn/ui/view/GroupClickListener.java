/*
 * Opens GroupDetailActivity for one group, passing the group's id under key_group_id. The host
 * view is used only for its Context when starting the activity, and the id is read at click time.
 */
package com.teldatix.nn.ui.view;

import android.content.Intent;
import android.view.View;

import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.ui.activity.GroupDetailActivity;

/**
 * A group row (OmnibusGroupView, GroupMainHeadView) opens its group's detail screen.
 */
class GroupClickListener implements View.OnClickListener {
	private View host;
	private GroupInfo group;

	GroupClickListener(View host, GroupInfo group) {
		this.host = host;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.getContext(), GroupDetailActivity.class);
		intent.putExtra("key_group_id", group.getId());
		host.getContext().startActivity(intent);
	}
}
