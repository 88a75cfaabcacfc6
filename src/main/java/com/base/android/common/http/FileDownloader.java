/*
 * Downloads one url to a file on an OkHttp background thread and reports progress, failure or
 * completion through DownloadCallback on the main thread. The url goes through HttpConfig.resolve
 * before it is requested, but the saved file takes its name from the url as passed in. Each
 * download call builds a new client and stores it in the shared client field.
 */
package com.base.android.common.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import com.base.android.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {

	private static FileDownloader instance;
	private Handler handler;
	private Call call;
	private OkHttpClient client;

	public static FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloader();
		}
		return instance;
	}

	public FileDownloader() {
		// Bound to the main looper, so every callback runs on the UI thread in the order it was
		// posted.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 下载文件
	 * 
	 * @param filePath
	 *            下载到本地的路径
	 * @param urlStr
	 *            文件的网络路径
	 * @param callback
	 *            回调，在主线程执行
	 */
	public void download(final String filePath, final String urlStr, final DownloadCallback callback) {
		Logger.debug("downLoadFile path:" + filePath);
		Logger.debug("downLoadFile url:" + urlStr);
		client = new OkHttpClient.Builder().build();
		final Request request = new Request.Builder().url(HttpConfig.resolve(urlStr)).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postError(urlStr, callback);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				InputStream is = null;
				byte[] buf = new byte[2048];
				int len = 0;
				long curLen = 0;
				FileOutputStream fos = null;
				try {
					is = response.body().byteStream();
					// The stream is opened before this check, so the finally block still closes it
					// when a non-success response returns early.
					if (!response.isSuccessful()) {
						postError(urlStr, callback);
						return;
					}
					final long total = response.body().contentLength();
					String fileName = urlStr.split("/")[urlStr.split("/").length - 1];
					final File file = new File(filePath, fileName);
					// Overwrites an existing file of that name. A missing directory throws here,
					// which the catch below turns into onError.
					fos = new FileOutputStream(file);
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						curLen += len;
						if (total <= 0) {
							continue;
						}
						// Computed in float: 512 of 2048 bytes gives 25. When the length is
						// unknown (total of -1 or 0), no progress is posted at all.
						final int progress = (int) (curLen * 1.0f / total * 100);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onProgress(urlStr, progress);
								}
							}
						});
					}
					fos.flush();
					// Posted after every progress post, so the main thread runs onComplete last;
					// the result string is filePath joined with the file name.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onComplete(urlStr, file.getPath(), null);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					postError(urlStr, callback);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		});
	}

	/** A failed connection or write is reported once, and never after onComplete. */
	private void postError(final String urlStr, final DownloadCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(urlStr, null);
				}
			}
		});
	}
}
