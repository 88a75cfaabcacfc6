/*
 * Keeps bitmaps for URLs in two tiers: a caller-supplied map of soft references, and JPEG files
 * named by the URL's MD5 hex digest under a settable directory. downloadBitmap fetches the address
 * returned by HttpConfig.resolve, decodes it, and, when asked to cache, fills the map and then the
 * file. The two read methods only look up and never fill another tier. Reads and writes of the map
 * take its own lock, since AsyncImageLoader shares one map across all its instances.
 */
package com.base.android.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.android.common.http.HttpConfig;
import com.base.android.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/***
 * 
 * 图片处理
 * 
 */
public class BitmapCache {
	/**
	 * Keys are the URL as passed in, not the resolved address.
	 */
	private Map<String, SoftReference<Bitmap>> memoryCache;
	/**
	 * Files are written only when the caller also asks for memory caching.
	 */
	private boolean fileCacheEnabled = true;
	private String cacheDir;

	public BitmapCache(Map<String, SoftReference<Bitmap>> memoryCache) {
		this.memoryCache = memoryCache;
	}

	public void setFileCacheEnabled(boolean fileCacheEnabled) {
		this.fileCacheEnabled = fileCacheEnabled;
	}

	public void setCacheDir(String dir) {
		this.cacheDir = dir;
	}

	/**
	 * 
	 * 
	 * @param url
	 * 
	 * @param cache2Memory
	 *            是否缓存在内存中
	 * @return
	 */
	public Bitmap downloadBitmap(String url, boolean cache2Memory) {
		Logger.verbose("getBitmapFromUrl--cache2Memory:" + cache2Memory);
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(HttpConfig.resolve(url)).openConnection();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (cache2Memory && bitmap != null) {
				synchronized (memoryCache) {
					memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
				}
				if (fileCacheEnabled) {
					try {
					String name = md5(url);
					String path = cacheDir + "/" + name;
					Logger.verbose("getBitmapFromUrl--cache2File:" + path);
					File file = new File(path);
					// Any earlier file for the same URL is removed before the new one is written.
					if (file.isFile() && file.exists()) {
						file.delete();
					}
					FileOutputStream fos = new FileOutputStream(path);
					try {
						// Files are always JPEG at quality 100, whatever the source format, so
						// transparency is lost in the file tier.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} finally {
						fos.close();
					}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	/**
	 * 
	 * 
	 * 从内存中读取Bitmap
	 * 
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromMemory(String url) {
		// Returns null both when the key is absent and when its bitmap was reclaimed. A reclaimed
		// entry is left in the map.
		if (memoryCache.containsKey(url)) {
			synchronized (memoryCache) {
				SoftReference<Bitmap> bitmapRef = memoryCache.get(url);
				if (bitmapRef != null) {
					return bitmapRef.get();
				}
			}
		}
		return null;
	}

	/***
	 * 
	 * 从文件中读取Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapFromFile(String url) {
		InputStream fis = null;
		String path;
		// The name is null only when MD5 or UTF-8 is unavailable, and then the method returns
		// null.
		String name = md5(url);
		Bitmap bitmap = null;
		if (name != null) {
			path = cacheDir + "/" + name;
			Logger.debug("getBitmapFromFile:" + path);
			try {
				fis = new FileInputStream(path);
				bitmap = BitmapFactory.decodeStream(fis);
			} catch (OutOfMemoryError e) {
				Logger.debug("OutOfMemoryError");
				return null;
			} catch (Exception e) {
				Logger.debug( "图片不存在文件缓存");
				bitmap = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Hex-encodes the 16-byte MD5 digest of the UTF-8 bytes as 32 lowercase characters. Returns
	 * null if the algorithm or the encoding is missing.
	 */
	public static String md5(String s) {
		String result = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(s.getBytes("UTF-8"));
			byte[] resultByte = messageDigest.digest();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < resultByte.length; i++) {
				// Single-digit bytes are zero-padded, so 0x0a becomes "0a" rather than "a" and
				// every name stays 32 characters long.
				if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
					buffer.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
				} else {
					buffer.append(Integer.toHexString(0xFF & resultByte[i]));
				}
			}
			result = buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
