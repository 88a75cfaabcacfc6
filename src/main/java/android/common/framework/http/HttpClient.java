/*
 * Sends each HttpRequest through this object's OkHttpClient on a thread pool shared by every
 * HttpClient. It returns at once with a Future that later yields the status code and the whole
 * body. Any failure, whether in the call or in reading the body, is thrown from the Future's get.
 */
package android.common.framework.http;

import android.content.Context;

import com.base.android.common.http.HttpConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The framework's HTTP client, on okhttp: execute sends a request on its own thread and the
 * Future gives its HttpResponse.
 */
public class HttpClient {

	/**
	 * Static, so every HttpClient shares it; a cached pool starts a new thread whenever no idle
	 * one is free.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private final OkHttpClient client = new OkHttpClient();

	public HttpClient(Context context) {
	}

	public Future<HttpResponse> execute(final HttpRequest request) {
		return executor.submit(new Callable<HttpResponse>() {

			@Override
			public HttpResponse call() throws Exception {
				Request.Builder builder = new Request.Builder().url(HttpConfig.resolve(request.getUrl()));
				if ("post".equalsIgnoreCase(request.getMethod())) {
					// Any method but post, in any case, goes out as a GET; a post carries an empty
					// body with no content type.
					builder.post(RequestBody.create(null, new byte[0]));
				}
				Response response = client.newCall(builder.build()).execute();
				try {
					// An error status such as 404 comes back as an HttpResponse, not as an
					// exception; the finally block frees the connection even when reading the body
					// fails.
					return new HttpResponse(response.code(), response.body().bytes());
				} finally {
					response.close();
				}
			}
		});
	}
}
