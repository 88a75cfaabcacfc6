/*
 * Exercises the download manager against a local stub server. setUp routes every path under /files
 * to a text body and points HttpConfig.server at the stub and the download directory at a
 * temporary folder. Each test asks for a url on another host and port, so a completed download
 * with the stub's body shows the request went to HttpConfig.server. Callback events collect in a
 * list, and the wait runs the main looper so answers posted to it are delivered. tearDown clears
 * HttpConfig.server so later tests in the JVM do not reach a stopped server.
 */
package com.base.android.common.http;

import android.os.Looper;

import com.base.android.common.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private final List<String> events = new ArrayList<String>();
	/**
	 * onProgress records nothing, so the list holds only completions and errors, which is what the
	 * "once" assertion counts.
	 */
	private final DownloadCallback callback = new DownloadCallback() {
		@Override
		public void onProgress(String url, int progress) {
		}

		@Override
		public void onError(String url, Object obj) {
			events.add("error " + url);
		}

		@Override
		public void onComplete(String url, String result, Object obj) {
			// Only the file name is kept because the full path includes the random temporary
			// folder; "a1.txt" shows the file is named after the url's last segment.
			events.add("complete " + url + " " + new File(result).getName());
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.route("/files", new StubServer.Handler() {
			@Override
			public Object handle(StubServer.Call call) {
				// For /files/a1.txt, rest(0) is "a1.txt", so the body is "第一章 text of a1.txt"; the
				// non-ASCII text checks that UTF-8 bytes survive the save.
				return "第一章 text of " + call.rest(0);
			}
		});
		HttpConfig.server = server.baseUrl();
		DownloadManager.downloadDir = folder.getRoot().getPath();
	}

	@After
	public void tearDown() {
		HttpConfig.server = null;
		server.stop();
	}

	@Test
	public void downloadSavesTheFileAndReportsItsPathOnce() throws Exception {
		String url = "http://api.example:83/files/a1.txt";
		DownloadManager.getInstance().download("token", url, callback);
		awaitEvents(1);
		// nothing more may follow the completion
		Thread.sleep(100);
		// After the sleep, idling again delivers any duplicate completion or late error, so a
		// single entry proves the path is reported once.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[complete " + url + " a1.txt]", events.toString());
		assertEquals("第一章 text of a1.txt",
				new String(Files.readAllBytes(new File(folder.getRoot(), "a1.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void unreachableServerReportsAnError() throws Exception {
		int closedPort;
		// Binding port 0 and closing at once yields a port nothing listens on, so the connection
		// is refused quickly and the manager takes its error path.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		HttpConfig.server = "http://127.0.0.1:" + closedPort;
		DownloadManager.getInstance().download("token", "http://api.example:83/files/a2.txt", callback);
		awaitEvents(1);
		assertEquals("[error http://api.example:83/files/a2.txt]", events.toString());
	}

	private void awaitEvents(final int count) throws InterruptedException {
		Await.until(new Await.Condition() {
			@Override
			public boolean met() {
				return events.size() >= count;
			}
		});
	}
}
