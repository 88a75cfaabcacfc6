/*
 * Checks that RequestManager and HttpManager send requests to HttpConfig.server, not to the host
 * in the request url, encode form fields from a RequestParams subclass, add the device cookie, and
 * hand results and errors to a RegisterListener on the main thread. The stub logs each call to
 * /V2user/info and below as method, path, params and Cookie header in seen. Recorder stores, for
 * each callback, whether it ran on the main looper followed by its arguments, so one list such as
 * [true, 7, body] checks both thread and content.
 */
package com.base.android.common.http;

import com.base.android.common.device.ScreenConfig;

import android.os.Looper;

import com.base.android.common.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	/** Form fields as the app's request classes declare them. */
	public static class PageParams extends RequestParams {
		/**
		 * The fields cover a set string, an int left at zero and a string left null; the first
		 * test's assertion shows which of them are sent.
		 */
		private String md5_token = "t0k";
		private int page;
		private String keyword;
	}

	/** What reached the listener, and whether it came on the main thread. */
	static class Recorder implements RegisterListener {
		final List<Object> results = new ArrayList<Object>();

		@Override
		public void onResult(int tag, String body, Object response) {
			record(tag, body);
		}

		@Override
		public void onError(int tag, int code, Object message) {
			record(tag, code, message);
		}

		private void record(Object... values) {
			// Under Robolectric the test thread owns the main looper, so true here means the
			// answer was posted to it, not delivered on a worker thread.
			results.add(Looper.myLooper() == Looper.getMainLooper());
			for (Object v : values) {
				results.add(v);
			}
		}
	}

	private StubServer server;
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.route("/V2user/info", new StubServer.Handler() {
			@Override
			public Object handle(StubServer.Call call) {
				// The Cookie header is logged so the tests can check the device values sent with
				// every request.
				seen.add(call.method + " " + call.path + " " + call.params + " " + call.headers.get("Cookie"));
				return "{\"datastate\":1}";
			}
		});
		HttpConfig.server = server.baseUrl();
	}

	@After
	public void tearDown() {
		HttpConfig.server = null;
		server.stop();
	}

	@Test
	public void postSendsParamsToResolvedAddressAndAnswersOnMainThread() throws Exception {
		final Recorder recorder = new Recorder();
		RequestManager.getInstance().submit(
				new SearchTabFragment(7, "http://api.example:83/V2user/info/key/0", new PageParams(), recorder));
		awaitResult(recorder);
		assertEquals("[true, 7, {\"datastate\":1}]", recorder.results.toString());
		// null fields are left out, an unset int is sent as 0; the device cookie goes with it
		assertEquals("[POST /V2user/info/key/0 {md5_token=t0k, page=0} [imei=; channel=" + ScreenConfig.getInstance().channel + "]]", seen.toString());
	}

	@Test
	public void getAnswersOnMainThread() throws Exception {
		Recorder recorder = new Recorder();
		RequestManager.getInstance().submit(new GetRequest(8, "http://api.example:83/V2user/info/pic", recorder));
		awaitResult(recorder);
		assertEquals("[true, 8, {\"datastate\":1}]", recorder.results.toString());
		assertEquals("GET /V2user/info/pic {} [imei=; channel=" + ScreenConfig.getInstance().channel + "]", seen.get(0));
	}

	@Test
	public void non2xxAnswerReachesOnErrorWithItsCode() throws Exception {
		Recorder recorder = new Recorder();
		RequestManager.getInstance().submit(new GetRequest(9, "http://api.example:83/no/such/path", recorder));
		awaitResult(recorder);
		// No route covers /no/such/path, so the stub answers 404, and onError receives the status
		// code and the reason text "Not Found".
		assertEquals("[true, 9, 404, Not Found]", recorder.results.toString());
	}

	@Test
	public void transportFailureReachesOnErrorWithCodeZero() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		HttpConfig.server = "http://127.0.0.1:" + closedPort;
		Recorder recorder = new Recorder();
		// Null params are accepted; the list of seen calls stays empty because the closed port
		// means the stub is never reached.
		RequestManager.getInstance().submit(new SearchTabFragment(10, "http://api.example:83/V2user/info", null, recorder));
		awaitResult(recorder);
		assertEquals("[true, 10, 0, null]", recorder.results.toString());
		assertTrue(seen.isEmpty());
	}

	@Test
	public void aServerThatDoesNotAnswerTimesOutAfterTheSetMilliseconds() throws Exception {
		// The handler sleeps 5000 ms, far past the 300 ms read timeout set below, so the client
		// gives up first.
		server.route("/V2user/slow", call -> {
			Thread.sleep(5000);
			return "{}";
		});
		int readTimeout = HttpConfig.READ_TIMEOUT;
		// The static is restored before sendRequest yet the timeout still applies, so the test
		// relies on HttpManager taking READ_TIMEOUT when it is built; restoring it at once keeps
		// the default for later tests.
		HttpConfig.READ_TIMEOUT = 300;
		HttpManager manager = new HttpManager();
		HttpConfig.READ_TIMEOUT = readTimeout;
		Recorder recorder = new Recorder();
		manager.sendRequest(new GetRequest(11, "http://api.example:83/V2user/slow", recorder));
		awaitResult(recorder);
		// A read timeout is reported like a refused connection: code 0 and a null message.
		assertEquals("[true, 11, 0, null]", recorder.results.toString());
	}

	/**
	 * record runs whole on the main thread while this wait also runs there, so once the list is
	 * non-empty every value of that callback is already in it.
	 */
	private static void awaitResult(final Recorder recorder) throws InterruptedException {
		Await.until(new Await.Condition() {
			@Override
			public boolean met() {
				return !recorder.results.isEmpty();
			}
		});
	}
}
