package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.ui.activity.AllGroupActivity;
import com.teldatix.nn.ui.activity.MyGroupActivity;

/**
 * The two links of GroupMainHeadView: "all my groups" opens the user's own group list, "all
 * groups" the list of every group.
 */
class HeadClickListener implements View.OnClickListener {
	private GroupMainHeadView headView;

	HeadClickListener(GroupMainHeadView headView) {
		this.headView = headView;
	}

	@Override
	public void onClick(View v) {
		Context context = headView.getContext();
		switch (v.getId()) {
		case R.id.all_my_group_txt:
			Intent myIntent = new Intent(context, MyGroupActivity.class);
			myIntent.putExtra(MyGroupActivity.KEY_USER_ID, AccountManager.getInstance().getUserId());
			myIntent.putExtra(MyGroupActivity.KEY_WHOSE, MyGroupActivity.WHOSE_SELF);
			context.startActivity(myIntent);
			break;
		case R.id.all_group_txt:
			context.startActivity(new Intent(context, AllGroupActivity.class));
			break;
		}
	}
}
