/*
 * Hands CommPagerActivity two arrays, header items and fragments, whose entries pair up by index:
 * 文字 goes with MyLoveBookPager and 图片 with MyLovePicPager.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.CommPagerActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;
import com.quararex.starapp.app.rsxapp.usersys.fragment.MyLoveBookPager;
import com.quararex.starapp.app.rsxapp.usersys.fragment.MyLovePicPager;

/**
 * 我的喜欢: the pieces the user likes (MyLoveBookPager's page) and the collected pictures
 * (MyLovePicPager), as MessageService.openLikes opens them.
 */
public class MyLoveActivity extends CommPagerActivity {

	@Override
	public ViewPagerHeader.ViewPagerHeaderItem[] getHeaderItems() {
		// Both items take the same two colour resources; keep this array's length and order
		// matched with getFragments.
		return new ViewPagerHeader.ViewPagerHeaderItem[] {
				new ViewPagerHeader.ViewPagerHeaderItem("文字", 0, 0, R.color.common_666666, R.color.common_blue),
				new ViewPagerHeader.ViewPagerHeaderItem("图片", 0, 0, R.color.common_666666, R.color.common_blue) };
	}

	@Override
	public CommPagerFragment[] getFragments() {
		// Returns new fragments on every call, in the same order as the header items.
		return new CommPagerFragment[] { new MyLoveBookPager(), new MyLovePicPager() };
	}

	@Override
	public String getTitleText() {
		// No centre title is given; the page's name is supplied as the left title instead.
		return null;
	}

	@Override
	public String getLeftTitleText() {
		return "我的喜欢";
	}
}
