/*
 * Exercises the app's Application class and its H5Service under Robolectric. It checks which
 * services are registered at startup, builds H5 views, and hosts the every-day and read fragments
 * in a BaseFragmentActivity. Results are read through Robolectric shadows: the last URL a WebView
 * loaded, the JS interfaces registered on it, and the next started Intent. That Intent's
 * webviewconfig extra is H5Request JSON, parsed back with fastjson. findFirst searches a view tree
 * depth-first for a view of a given type.
 */
package com.quararex.starapp.app.rsxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.fragment.app.EveryDayFragment;
import com.quararex.starapp.app.rsxapp.fragment.app.ReadFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.h5sys.core.service.impl.H5ServiceImpl;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.RsxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAApplicationTest {

	@Test
	public void theAppsApplicationRegistersTheOlderVersionsServices() {
		assertTrue(RsxApplication.getInstance() instanceof RSAApplication);
		// Services are looked up both through getServiceManager() and through getInstance().
		// ChatService is only checked to be present.
		assertTrue(ACBaseApplication.getServiceManager().getService(AccountService.class) instanceof UserSession);
		assertTrue(ACBaseApplication.getInstance().getService(H5Service.class) instanceof H5ServiceImpl);
		assertTrue(ACBaseApplication.getServiceManager().getService(ChatService.class) != null);
	}

	@Test
	public void anH5PageViewLoadsItsAddressAndACommentPageOpensInItsScreen() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		H5Service h5 = ACBaseApplication.getServiceManager().getService(H5Service.class);
		H5Service.H5Request request = new H5Service.H5Request.Builder("file:///android_asset/index.html").build();

		// The album view gets no title bar, so getTitleBar returns null for it.
		View page = h5.createAlbumView(activity, request, null);
		assertEquals("file:///android_asset/index.html", shadowOf(h5.getWebView(page)).getLastLoadedUrl());
		assertNull(h5.getTitleBar(page));

		// A page's title comes from its address's title parameter.
		View comment = h5.createCommentView(activity, request, null);
		// The title parameter is percent-encoded UTF-8, and the comment view's title bar must show
		// it decoded.
		h5.setTitle2(comment, "http://pages.app.example/topic-detail.html?mod_id=6&title=%E6%88%91%E7%9A%84%E5%96%9C%E6%AC%A2");
		assertEquals("我的喜欢", ((TextView) h5.getTitleBar(comment).findViewById(R.id.tv_title)).getText().toString());

		// The title is set on the request after the views are built, so only the screen started by
		// openH5 can show it.
		request.setTitle("评论");
		h5.openH5(activity, request, H5Service.H5Mode.comment, false);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		// The request reaches the new screen as JSON in the webviewconfig extra, and parsing it
		// back must give the title that was set.
		assertEquals("评论", JSON.parseObject(started.getStringExtra("webviewconfig"), H5Service.H5Request.class).getTitle());
	}

	@Test
	public void theDaysTabShowsItsPageUnderItsTitleAndOpensATopicThePageAsksFor() {
		BaseFragmentActivity host = Robolectric.setupActivity(BaseFragmentActivity.class);
		// commitNow makes the fragment's view exist right away, so it can be looked up on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EveryDayFragment(), "day")
				.commitNow();
		View page = host.getSupportFragmentManager().findFragmentByTag("day").getView();
		H5Service h5 = ACBaseApplication.getServiceManager().getService(H5Service.class);
		assertEquals("一千零一页", ((TextView) h5.getTitleBar(page).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://h5.example/pages/today.html", shadowOf(h5.getWebView(page)).getLastLoadedUrl());

		// The page calls OPEN_TOPIC_VIEW through the JS interface registered under that name.
		Object handler = shadowOf(h5.getWebView(page)).getJavascriptInterface("OPEN_TOPIC_VIEW");
		try {
			java.lang.reflect.Method invoke = handler.getClass().getMethod("invoke", String.class);
			invoke.setAccessible(true);
			invoke.invoke(handler, "topic.html?t_id=3");
		} catch (Exception e) {
			// Checked reflection errors are wrapped, so any failure inside the handler fails the
			// test.
			throw new AssertionError(e);
		}
		Intent started = shadowOf(host).getNextStartedActivity();
		// The target screen is compared by class name as a string.
		assertEquals("com.quararex.starapp.app.rsxapp.activity.OpenTopicActivity", started.getComponent().getClassName());
		assertEquals("topic.html?t_id=3",
				JSON.parseObject(started.getStringExtra("webviewconfig"), H5Service.H5Request.class).getUrl());
	}

	@Test
	public void theReadTabShowsItsThreePagesAndTurnsToTheOneItsHeaderNames() {
		BaseFragmentActivity host = Robolectric.setupActivity(BaseFragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReadFragment(), "read")
				.commitNow();
		View tab = host.getSupportFragmentManager().findFragmentByTag("read").getView();
		ViewGroup header = (ViewGroup) tab.findViewById(R.id.readsys_read_vpheader);
		// The header has one child per pager page: 精选 first and 最新 third.
		assertEquals(3, header.getChildCount());
		assertEquals("精选", ((TextView) header.getChildAt(0).findViewById(R.id.comm_viewpager_header_tv_title)).getText());
		ViewPager pager = (ViewPager) tab.findViewById(R.id.vp_read_webview);
		// The first WebView found in depth-first order is taken as the first page's.
		WebView best = (WebView) findFirst(pager, WebView.class);
		assertEquals("http://pages.example/app/excellent.html", shadowOf(best).getLastLoadedUrl());

		// Clicking the third header child must turn the pager to index 2.
		header.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("最新", ((TextView) header.getChildAt(2).findViewById(R.id.comm_viewpager_header_tv_title)).getText());
	}

	/**
	 * Returns the view itself if it is of the type. Otherwise it recurses into the children in
	 * index order and returns the first match, or null when none is found. Example: for a group
	 * whose child 0 is a layout holding a WebView, it returns that WebView before looking at child
	 * 1.
	 */
	private static View findFirst(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findFirst(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
