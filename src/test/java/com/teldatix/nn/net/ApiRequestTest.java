/*
 * Calls ApiRequest against a StubServer bound to a free port, with its base URL put in
 * HttpConfig.server. Each test checks the request id, success flag and parsed result that the call
 * hands to its ResultCallback. The call helper builds a request around an Answer collector and
 * pumps the main looper until the callback fires. Tests then compare the answer with the server's
 * store tables. Session state is cleared in setUp and is set either by signIn or from a login
 * answer, so calls made as a user can be checked.
 */
package com.teldatix.nn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.android.common.http.HttpConfig;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AimuActionRequest;
import com.teldatix.nn.model.request.ArticleQueryRequest;
import com.teldatix.nn.model.request.ChannelLoginRequest;
import com.teldatix.nn.model.request.ContentRequest;
import com.teldatix.nn.model.request.MomentListRequest2;
import com.teldatix.nn.model.request.MomentPublishRequest;
import com.teldatix.nn.model.vo.BaseItem;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.model.vo.LoginResponse;
import com.teldatix.nn.model.vo.Moment;
import com.teldatix.nn.model.vo.MomentPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** ApiRequest's calls against the stub server, each answer as its caller gets it. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
	private StubServer server;

	/** One answer of onResult2. */
	private static class Answer implements ResultCallback {
		/**
		 * Holds the last callback's values, and ok stays null until onResult2 runs, which is what
		 * call waits on.
		 */
		int id;
		Boolean ok;
		Object result;

		@Override
		public void onResult2(int requestId, boolean isSuccess, Object result) {
			this.id = requestId;
			this.ok = isSuccess;
			this.result = result;
		}
	}

	/**
	 * Lets each test pass the one ApiRequest method to invoke as a lambda.
	 */
	private interface Call {
		void on(ApiRequest request);
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick any free port.
		server = StubServer.start(0);
		HttpConfig.server = server.baseUrl();
		SessionState.getInstance().setLoggedIn(false);
		SessionState.getInstance().setFlags(null);
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so that a later test cannot reach this stopped server through the static field.
		HttpConfig.server = null;
	}

	private Answer call(Call call) throws InterruptedException {
		Answer answer = new Answer();
		call.on(new ApiRequest(RuntimeEnvironment.getApplication(), answer));
		// Polls for up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
		// round so any answer posted there runs. If no answer arrives, the test fails with the
		// message no answer.
		for (int i = 0; i < 500 && answer.ok == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no answer", answer.ok);
		return answer;
	}

	private void signIn(String userId) {
		SessionState.getInstance().setLoggedIn(true);
		SessionState.getInstance().setFlags(userId);
	}

	@Test
	public void listComesFromTheStore() throws Exception {
		Answer answer = call(r -> r.getContentList(new ContentRequest()));
		assertEquals(ApiCodes.CONTENT_LIST, answer.id);
		assertTrue(answer.ok);
		BaseItem page = (BaseItem) answer.result;
		List<Map<String, Object>> rows = server.store.table("contents");
		// The page total must equal the size of the whole contents table, and the first row's
		// title must match the store.
		assertEquals(rows.size(), page.getTotal());
		assertEquals(rows.get(0).get("c_title"), page.getList().get(0).getTitle());
		assertEquals("林深", page.getList().get(0).getAuthor().getUserName());
	}

	@Test
	public void detailOfAnArticle() throws Exception {
		Answer answer = call(r -> r.getContentInfo("1", "0", new ArticleQueryRequest()));
		assertTrue(answer.ok);
		ContentResponse response = (ContentResponse) answer.result;
		assertEquals("外婆的院子", response.getContent().getTitle());
		assertTrue(response.getContent().getInfo().startsWith("院子里的枣树"));
		// related articles: the other ones of its category
		assertEquals("雨夜小巷", response.getContents().get(0).getTitle());
	}

	@Test
	public void publishedMomentShowsInTheList() throws Exception {
		// Signs in as user 2 before publishing, and the list below asks for user 2's moments and
		// expects that user's name on the new one.
		signIn("2");
		MomentPublishRequest publish = new MomentPublishRequest();
		publish.setTitle("新的一天");
		Answer published = call(r -> r.saveBbsNote(publish));
		assertEquals(ApiCodes.PUBLISH_MOMENT, published.id);
		assertTrue(published.ok);

		MomentListRequest2 list = new MomentListRequest2();
		list.setAimu_id("2");
		list.setPage(1);
		list.setNumber(10);
		MomentPage page = (MomentPage) call(r -> r.getMyBbsList(list)).result;
		Moment first = page.getList().get(0);
		assertEquals("新的一天", first.getTitle());
		assertEquals("青禾", first.getCreator().getUserName());
		// The total of 2 counts the new moment together with whatever the store already held for
		// user 2.
		assertEquals(2, page.getTotal());
	}

	@Test
	public void loginSignsLaterCalls() throws Exception {
		ChannelLoginRequest login = new ChannelLoginRequest();
		login.setChannel_id("qq-42");
		login.setChannel_name("qq");
		login.setChannel_nickname("小鱼");
		Answer answer = call(r -> r.subscribeChannel(login));
		assertEquals(ApiCodes.LOGIN, answer.id);
		LoginResponse response = (LoginResponse) answer.result;
		assertEquals(LoginResponse.STATE_SUCCESS, response.getState());
		assertEquals("小鱼", response.getUser().getUserName());
		assertNotNull(response.getMd5Token());

		// what the login screen keeps of the answer
		SessionState.getInstance().setSessionKey(response.getMd5Token());
		SessionState.getInstance().setUser(response.getUser());
		SessionState.getInstance().setLoggedIn(true);
		SessionState.getInstance().setFlags(response.getUser().getUserId());

		// The follow call after login is checked in the store: a follows row from the new user's
		// id to 1 shows the call went out as that user.
		AimuActionRequest follow = new AimuActionRequest();
		follow.setAimu_id("1");
		assertTrue(call(r -> r.attentUser(follow)).ok);
		boolean followed = false;
		for (Map<String, Object> row : server.store.table("follows")) {
			followed |= response.getUser().getUserId().equals(row.get("from")) && "1".equals(row.get("to"));
		}
		assertTrue(followed);
	}

	@Test
	public void refusedCallFails() throws Exception {
		// Article 999 is refused by the server, and the failure carries the server's message as a
		// String result.
		Answer answer = call(r -> r.getContentInfo("999", "0", new ArticleQueryRequest()));
		assertEquals(ApiCodes.CONTENT_INFO, answer.id);
		assertFalse(answer.ok);
		assertTrue(((String) answer.result).contains("文章不存在"));
	}

	@Test
	public void unreachableServerFails() throws Exception {
		// Binding port 0 and closing the socket at once yields a port with nothing listening, so
		// the call fails to connect.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		HttpConfig.server = "http://127.0.0.1:" + closedPort;
		Answer answer = call(r -> r.getContentList(new ContentRequest()));
		assertEquals(ApiCodes.CONTENT_LIST, answer.id);
		assertFalse(answer.ok);
	}
}
