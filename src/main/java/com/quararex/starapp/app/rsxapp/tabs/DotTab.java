package com.quararex.starapp.app.rsxapp.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.TabItem;
import com.quararex.starapp.app.rsxapp.fragment.app.MyFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;

/**
 * The "mine" tab. Its title carries a red dot while there is a new message; MainActivity's dot
 * broadcast refreshes it.
 */
public class DotTab extends TabItem {

	public DotTab(FragmentActivity activity) {
		super(activity, R.string.app_tab_mine);
		refreshDot();
	}

	@Override
	protected Fragment createFragment() {
		return new MyFragment();
	}

	public void refreshDot() {
		int dot = AppConfig.hasNewMessage(activity) ? R.drawable.app_fragment_item_icon_msg_dot : 0;
		((TextView) getTabView()).setCompoundDrawablesWithIntrinsicBounds(0, 0, dot, 0);
	}
}
