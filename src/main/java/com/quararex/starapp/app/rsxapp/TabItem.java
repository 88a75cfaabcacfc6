package com.quararex.starapp.app.rsxapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One entry of MainActivity's bottom tab bar: its view in the bar and the fragment it shows,
 * found again under its tag.
 */
public abstract class TabItem {

	protected final FragmentActivity activity;
	private final int titleRes;
	private TextView tabView;
	private Fragment fragment;

	protected TabItem(FragmentActivity activity, int titleRes) {
		this.activity = activity;
		this.titleRes = titleRes;
	}

	/** The fragment this tab shows, made once. */
	protected abstract Fragment createFragment();

	public View getTabView() {
		if (tabView == null) {
			tabView = new TextView(activity);
			tabView.setGravity(Gravity.CENTER);
			tabView.setPadding(0, 24, 0, 24);
			tabView.setText(titleRes);
		}
		return tabView;
	}

	public void setSelected(boolean selected) {
		getTabView().setSelected(selected);
		tabView.setTextColor(activity.getResources().getColor(
				selected ? R.color.rsx_read_tab_selected : R.color.rsx_read_tab_normal));
	}

	public String getFragmentTag() {
		return getClass().getName();
	}

	public Fragment getFragment() {
		if (fragment == null) {
			Fragment found = activity.getSupportFragmentManager().findFragmentByTag(getFragmentTag());
			fragment = found != null ? found : createFragment();
		}
		return fragment;
	}
}
