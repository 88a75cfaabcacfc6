/*
 * Three-tab pager screen for the user's writings, built on the common pager activity:
 * getHeaderItems gives the tab labels and colors, and getFragments gives one page per tab, matched
 * by index. After the parent's onCreate has set up the title bar, it replaces the action button
 * with a back icon whose listener finishes the activity. It uses a left title instead of a center
 * title and reports the page name to analytics on resume and pause.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.CommPagerActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;
import com.quararex.starapp.app.rsxapp.usersys.widget.MyWriteCheckPage;
import com.quararex.starapp.app.rsxapp.usersys.widget.MyWriteDraftPage;
import com.quararex.starapp.app.rsxapp.usersys.widget.MyWritePublishPage;
import com.umeng.analytics.MobclickAgent;

public class MyWriteActivity extends CommPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// titleBar is used only after super.onCreate, where the parent class gives it a value.
		titleBar.setActionIcon(R.drawable.usersys_mywrite_action_btn_back);
		titleBar.setActionClickListener(new BackClickListener(this));
	}

	private class BackClickListener implements View.OnClickListener {

		/**
		 * Holds the activity that a click closes.
		 */
		private Activity activity;

		BackClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The isFinishing check stops repeated taps from calling finish on an activity that is
			// already closing.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	@Override
	public ViewPagerHeader.ViewPagerHeaderItem[] getHeaderItems() {
		// Order must match getFragments: "草稿箱" is MyWriteDraftPage, "已发布" is
		// MyWritePublishPage and "审核中" is MyWriteCheckPage.
		return new ViewPagerHeader.ViewPagerHeaderItem[] { new ViewPagerHeader.ViewPagerHeaderItem("草稿箱",0,0,R.color.common_666666,R.color.common_blue),
				new ViewPagerHeader.ViewPagerHeaderItem("已发布",0,0,R.color.common_666666,R.color.common_blue),
				new ViewPagerHeader.ViewPagerHeaderItem("审核中",0,0,R.color.common_666666,R.color.common_blue) };
	}

	@Override
	public CommPagerFragment[] getFragments() {
		// The length and order of this array must match the three header items.
		return new CommPagerFragment[] {
				new MyWriteDraftPage(), new MyWritePublishPage(), new MyWriteCheckPage() };
	}

	@Override
	public String getTitleText() {
		// A null center title, with the left title text set below.
		return null;
	}

	@Override
	public String getLeftTitleText() {
		return "我的创作";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的创作");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的创作");
		MobclickAgent.onPause(this);
	}
	
	
}
