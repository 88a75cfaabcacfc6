/*
 * Tests AsyncImageLoader and BitmapCache against a JDK HttpServer on a loopback port that serves a
 * 4x3 red PNG for any /img path ending in .png and 404 otherwise, counting each request in
 * fetches. NATIVE graphics mode makes Bitmap compress, decode and getPixel work on real pixels.
 * The callback appends each delivered bitmap, null on failure, to loaded, and awaitLoaded runs the
 * main looper until enough have arrived.
 */
package com.base.android.common.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.base.android.common.Await;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.base.android.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

	private HttpServer http;
	private final AtomicInteger fetches = new AtomicInteger();
	private final List<Bitmap> loaded = new ArrayList<Bitmap>();
	private final AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
		@Override
		public void onImageLoaded(Bitmap bitmap, String url) {
			loaded.add(bitmap);
		}
	};

	@Before
	public void setUp() throws IOException {
		// the addresses stay as given, whatever server an earlier test in this JVM pointed them at
		HttpConfig.server = null;
		// The PNG is encoded once per test and captured by the handler, so every successful fetch
		// returns the same bytes.
		Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/img", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				fetches.incrementAndGet();
				boolean found = exchange.getRequestURI().getPath().endsWith(".png");
				// A length of -1 tells HttpExchange that no body follows, which is what a 404
				// sends here.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
				// Closing the body stream ends the exchange, for both found and missing images.
				try (OutputStream out = exchange.getResponseBody()) {
					if (found) {
						out.write(bytes);
					}
				}
			}
		});
		http.start();
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	/**
	 * The server was bound to port 0, so the real port is read back to build each url.
	 */
	private String url(String name) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/img/" + name;
	}

	private void awaitLoaded(final int count) throws InterruptedException {
		Await.until(new Await.Condition() {
			@Override
			public boolean met() {
				return loaded.size() >= count;
			}
		});
	}

	@Test
	public void fetchedImageIsKeptInMemoryAndInTheFileCache() throws Exception {
		AsyncImageLoader loader = new AsyncImageLoader(RuntimeEnvironment.getApplication());
		String url = url("cover.png");
		assertFalse(loader.isCached(url));
		loader.loadImage(url, callback);
		awaitLoaded(1);
		// A height of 3 matches the 4x3 image, showing the bitmap was decoded from the server's
		// bytes.
		assertEquals(3, loaded.get(0).getHeight());

		// a second load is answered from memory at once, without fetching again
		loader.loadImage(url, callback);
		// Checked without waiting, so the memory hit is delivered to the callback during loadImage
		// itself.
		assertEquals(2, loaded.size());
		assertEquals(1, fetches.get());

		// the file copy, named by the url's MD5, is found with an empty memory cache
		String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
		// A new cache with an empty map has nothing in memory, so a hit must come from the file
		// directory the loader wrote to.
		BitmapCache fileOnly = new BitmapCache(new HashMap<String, SoftReference<Bitmap>>());
		fileOnly.setCacheDir(dir);
		assertNull(fileOnly.getBitmapFromMemory(url));
		Bitmap fromFile = fileOnly.getBitmapFromFile(url);
		assertNotNull(fromFile);
		// kept as JPEG, so the red comes back nearly exact
		int pixel = fromFile.getPixel(1, 1);
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
		// The file exists under the MD5 of the url, with no extension added.
		assertTrue(new File(dir, BitmapCache.md5(url)).isFile());
	}

	@Test
	public void failedFetchGivesNullAndCachesNothing() throws Exception {
		AsyncImageLoader loader = new AsyncImageLoader(RuntimeEnvironment.getApplication());
		String url = url("missing.jpg");
		// The server answers 404 because the name does not end in .png.
		loader.loadImage(url, callback);
		awaitLoaded(1);
		assertNull(loaded.get(0));
		// Not cached after the failure, so neither memory nor the file directory kept a null or
		// partial image.
		assertFalse(loader.isCached(url));
	}
}
