package com.quararex.starapp.app.rsxapp.readsys.cache;

import android.common.framework.util.ErrorLogger;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The pieces the reader has loaded, kept as files in the cache folder by content id, so that a
 * piece read again opens without the server.
 */
public class ContentCache {

	private static File folder(Context context) {
		return new File(context.getCacheDir(), "content");
	}

	public static void init(Context context) {
		folder(context).mkdirs();
	}

	/** The cached answer for content c_id, or null. */
	public static SecondContentInfoResponse get(Context context, String c_id) {
		File file = new File(folder(context), String.valueOf(c_id));
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					read += in.read(data, read, data.length - read);
				}
				return JSON.parseObject(new String(data, "utf-8"), SecondContentInfoResponse.class);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public static void put(Context context, SecondContentInfoResponse response, String c_id) {
		try {
			OutputStream out = new FileOutputStream(new File(folder(context), String.valueOf(c_id)));
			try {
				out.write(JSON.toJSONString(response).getBytes("utf-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
	}
}
