package com.base.android.common.http;

import a.ab;
import a.ad;
import a.y;

import android.os.Handler;
import android.os.Looper;

import com.base.android.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams a URL into a local file and posts progress and results through a main-looper handler.
 */
public class FileDownloader {

	private static FileDownloader instance;
	private Handler handler;
	private a.e call;
	private y client;

	public static FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloader();
		}
		return instance;
	}

	public FileDownloader() {
		// Callbacks are posted to the main looper, so listeners may touch views.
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
		// A new client is built on each download and replaces the one held in the field.
		client = new y.a_2().c();
		final ab request = new ab.a_2().a(urlStr).d();
		client.a(request).a(new a.f() {
			@Override
			public void a(a.e call, IOException e) {
			}

			@Override
			public void a(a.e call, ad response) throws IOException {
				InputStream is = null;
				byte[] buf = new byte[2048];
				int len = 0;
				long curLen = 0;
				FileOutputStream fos = null;
				try {
					is = response.h().d();
					final long total = response.h().b();
					// The local name is the last "/" segment of the URL, query included; a URL
					// ending in "/files/app.bin" saves as "app.bin" under filePath.
					String fileName = urlStr.split("/")[urlStr.split("/").length - 1];
					final File file = new File(filePath, fileName);
					fos = new FileOutputStream(file);
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						curLen += len;
						// Truncated toward zero, e.g. 1500 of 4000 bytes gives 37. One post is
						// made per read of up to 2048 bytes.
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
		});
	}
}
