/*
 * Builds a two-tab pager screen from two arrays that list the tabs in the same order: 消息 with
 * MyMsgCheckPager, then 推送 with MyMsgPushPager. When adding a tab, extend both arrays together so
 * each header still lines up with its fragment.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.CommPagerActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.ViewPagerHeader;
import com.quararex.starapp.app.rsxapp.usersys.fragment.MyMsgCheckPager;
import com.quararex.starapp.app.rsxapp.usersys.fragment.MyMsgPushPager;

/**
 * 我的消息: the messages about the user's pieces (MyMsgCheckPager) and the pushed notices
 * (MyMsgPushPager), as MessageService.openMessages opens them.
 */
public class MyMsgActivity extends CommPagerActivity {

	@Override
	public ViewPagerHeader.ViewPagerHeaderItem[] getHeaderItems() {
		// Both headers use the same colour pair, common_666666 and common_blue, and pass 0 for the
		// two numeric arguments.
		return new ViewPagerHeader.ViewPagerHeaderItem[] {
				new ViewPagerHeader.ViewPagerHeaderItem("消息", 0, 0, R.color.common_666666, R.color.common_blue),
				new ViewPagerHeader.ViewPagerHeaderItem("推送", 0, 0, R.color.common_666666, R.color.common_blue) };
	}

	@Override
	public CommPagerFragment[] getFragments() {
		return new CommPagerFragment[] { new MyMsgCheckPager(), new MyMsgPushPager() };
	}

	@Override
	public String getTitleText() {
		// No title text is given here; the screen's name is supplied through getLeftTitleText
		// instead.
		return null;
	}

	@Override
	public String getLeftTitleText() {
		return "我的消息";
	}
}
