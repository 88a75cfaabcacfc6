/*
 * Starts the topic screen by class name, with a serialized H5 request and the topic's id and name
 * as extras. It then taps the share icon and checks that an alert dialog is showing with WEIXIN as
 * its first list entry.
 */
package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.teldatix.nn.R;
import com.teldatix.nn.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older version's topic page (usersys OpenTopic2Activity), as a message opens a topic: its share action. */
@RunWith(RobolectricTestRunner.class)
public class UserTopicTest {

	@Test
	public void theShareActionOffersThePlatforms() throws Exception {
		// The query carries the same r_id (7) as the extra put on the intent below, so the page
		// and the screen name one topic.
		H5Service.H5Request request = new H5Service.H5Request.Builder("topic-detail.html?r_id=7&mod_id=3&r_title=%E5%A4%9C%E8%AF%BB").build();
		// The activity is named by a string rather than a class literal; the request goes in as
		// fastjson text under "webviewconfig".
		Activity topic = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.usersys.activity.OpenTopic2Activity")
				.putExtra("webviewconfig", JSON.toJSONString(request)).putExtra("r_id", 7).putExtra("r_name", "夜读"));
		topic.findViewById(R.id.iv_action).performClick();
		// Robolectric keeps the most recently created AlertDialog, which here is the share panel
		// the tap opened.
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(panel.isShowing());
		// String.valueOf compares the first item's text, whatever type the adapter holds.
		assertEquals("WEIXIN", String.valueOf(panel.getListView().getAdapter().getItem(0)));
	}
}
