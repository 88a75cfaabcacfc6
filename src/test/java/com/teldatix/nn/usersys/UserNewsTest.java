package com.teldatix.nn.usersys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.base.android.common.http.HttpConfig;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The older version's news of the followed authors (usersys MyNewsActivity_), as the 动态 item opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserNewsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		UserRegisterTest.session().setUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Activity openNews() throws Exception {
		Activity news = Screens.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.quararex.starapp.app.rsxapp.usersys.activity.MyNewsActivity_"));
		Screens.settle(news, 15, 100);
		return news;
	}

	/** The works of the followed author, newest first; 取消关注 removes the follow from the store and the row. */
	@Test
	public void listsTheNewsAndUnfollows() throws Exception {
		UserRegisterTest.signIn("yehang", "123456");
		Activity news = openNews();
		List<String> texts = Screens.texts(news.getWindow().getDecorView());
		assertEquals(texts.toString(), Arrays.asList("发布了《雨夜小巷》", "2016-06-11 21:00:00", "取消关注",
				"发布了《外婆的院子》", "2016-06-10 09:00:00", "取消关注"), texts);
		int follows = server.store.table("follows").size();
		Screens.clickableWithText(news.getWindow().getDecorView(), "取消关注").performClick();
		Screens.settle(news, 15, 100);
		assertEquals(follows - 1, server.store.table("follows").size());
		assertFalse(Screens.texts(news.getWindow().getDecorView()).contains("发布了《雨夜小巷》"));
	}

	/** Signed out nothing is asked and the page says there is no news; without the server it offers a retry, which loads them. */
	@Test
	public void signedOutOrServerDown() throws Exception {
		assertTrue(Screens.texts(openNews().getWindow().getDecorView()).contains("你关注的作者还没有更新状态"));
		UserRegisterTest.signIn("yehang", "123456");
		HttpConfig.server = "http://127.0.0.1:9";
		Activity news = openNews();
		assertTrue(Screens.texts(news.getWindow().getDecorView()).contains("网络不给力，请检查网络后重试"));
		HttpConfig.server = server.baseUrl();
		Screens.clickableWithText(news.getWindow().getDecorView(), "重试").performClick();
		Screens.settle(news, 15, 100);
		assertTrue(Screens.texts(news.getWindow().getDecorView()).contains("发布了《外婆的院子》"));
	}
}
