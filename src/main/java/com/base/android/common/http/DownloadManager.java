package com.base.android.common.http;

import android.os.Environment;

import java.io.File;

/**
 * Saves what an address serves into the download folder, through FileDownloader, and reports to
 * the callback on the main thread: onComplete carries the saved file's path.
 */
public class DownloadManager {

	private static DownloadManager instance;

	/** The folder downloads go to; nn/download on the external storage unless set. */
	public static String downloadDir = new File(Environment.getExternalStorageDirectory(), "nn/download").getPath();

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * The token is not sent: FileDownloader fetches the address as it is. The file is named after
	 * the address's last segment.
	 */
	public void download(String accessToken, String url, DownloadCallback callback) {
		File dir = new File(downloadDir);
		dir.mkdirs();
		FileDownloader.getInstance().download(dir.getPath(), url, callback);
	}
}
