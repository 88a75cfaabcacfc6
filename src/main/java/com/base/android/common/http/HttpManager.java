/*
 * Sends prepared HttpRequest objects on one shared OkHttp client and posts each outcome to the
 * request's RequestListener on the main thread. Before sending, it rewrites the url through
 * HttpConfig.resolve and sets a Cookie header built from ScreenConfig. The Call is stored on the
 * request so cancel can reach it later.
 */
package com.base.android.common.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HttpManager {
	private static HttpManager instance;
	private OkHttpClient client;
	private Handler handler;
	public static final long TIMEOUT_MILLIS = 10 * 1000;

	public static HttpManager getInstance() {
		if (instance == null) {
			synchronized (HttpManager.class) {
				if (instance == null) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	public HttpManager() {
		// Connect timeout uses CONNECT_TIMEOUT, while write and read both use READ_TIMEOUT. They
		// are read once here, so later changes to HttpConfig affect only a newly built manager.
		OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(HttpConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
				.writeTimeout(HttpConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS).readTimeout(HttpConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS);
		client = builder.build();
		handler = new Handler(Looper.getMainLooper());
	}

	private String buildCookieHeader(List<Cookie> cookies) {
		StringBuilder cookieValue = new StringBuilder();
		int size = cookies.size();
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				cookieValue.append("; ");
			}
			Cookie cookie = cookies.get(i);
			cookieValue.append(cookie.name()).append('=').append(cookie.value());
		}
		Logger.info("cookieHeader----" + cookieValue.toString());
		return cookieValue.toString();
	}

	public void sendRequest(final HttpRequest request) {
		String channel = "channel", imeiLabel = "imei";
		// A null imei or channel becomes empty, so imei "abc" with channel null gives "imei=abc;
		// channel=".
		String cookieValue = new StringBuilder().append(imeiLabel).append('=')
				.append(ScreenConfig.getInstance().imei != null ? ScreenConfig.getInstance().imei : "").append("; ")
				.append(channel).append('=')
				.append(ScreenConfig.getInstance().channel != null ? ScreenConfig.getInstance().channel : "").toString();
		// newBuilder keeps the method, body, tag and User-Agent the subclass set; header replaces
		// any Cookie already on the request.
		final Request okRequest = request.request.newBuilder().url(HttpConfig.resolve(request.url)).header("Cookie", cookieValue).build();
		request.call = client.newCall(okRequest);
		request.call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A connection failure reaches the int overload of onResult with code 0 and no
				// response object.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (request.listener != null)
							request.listener.onResult(request.tag, 0, null);
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				try {
					if (response.isSuccessful()) {
						// The body is read fully on the background thread, then handed to the
						// String overload on the main thread.
						final String body = response.body().string();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (request.listener != null)
									request.listener.onResult(request.tag, body, null);
							}
						});
					} else {
						// For a non-success status the listener gets the HTTP code and message
						// through the int overload, for example 404 and its reason text.
						response.close();
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (request.listener != null)
									request.listener.onResult(request.tag, response.code(), response.message());
							}
						});
					}
				} catch (IOException e) {
					// A failure while reading a successful body is reported the same way as a
					// connection failure: code 0.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (request.listener != null)
								request.listener.onResult(request.tag, 0, null);
						}
					});
				}
			}
		});
	}

	/**
	 * Does nothing for a request that was never sent. A cancelled call still ends in onFailure, so
	 * the listener receives code 0.
	 */
	public void cancel(HttpRequest request) {
		if (request.call != null)
			request.call.cancel();
	}
}
