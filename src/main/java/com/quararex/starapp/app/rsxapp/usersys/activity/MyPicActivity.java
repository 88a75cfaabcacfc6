/*
 * Two-tab pager screen for photos: the common pager activity takes its tab labels and their colors
 * from getHeaderItems and one fragment per tab from getFragments, matched by index. It sets a left
 * title instead of a center title and reports its page name to analytics when it is shown and
 * hidden.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.googlecode.androidannotations.annotations.EActivity;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.CommPagerActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;
import com.quararex.starapp.app.rsxapp.usersys.widget.MyPicCheckPage;
import com.quararex.starapp.app.rsxapp.usersys.widget.MyPicPublishPage;
import com.umeng.analytics.MobclickAgent;

@EActivity
public class MyPicActivity extends CommPagerActivity {

	@Override
	public ViewPagerHeader.ViewPagerHeaderItem[] getHeaderItems() {
		// Index 0 pairs with MyPicPublishPage and index 1 with MyPicCheckPage, so both arrays must
		// keep the same order and length.
		return new ViewPagerHeader.ViewPagerHeaderItem[] {
				new ViewPagerHeader.ViewPagerHeaderItem("已发布",0,0,R.color.common_666666,R.color.common_blue),
				new ViewPagerHeader.ViewPagerHeaderItem("审核中",0,0,R.color.common_666666,R.color.common_blue) };
	}

	@Override
	public CommPagerFragment[] getFragments() {
		return new CommPagerFragment[] {
				new MyPicPublishPage(), new MyPicCheckPage() };
	}

	@Override
	public String getTitleText() {
		// A null center title, with the left title text set below.
		return null;
	}

	@Override
	public String getLeftTitleText() {
		return "我的相片";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的相片");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的相片");
		MobclickAgent.onPause(this);
	}
	
	
}
